package com.obnorio.logic.model;

import lombok.Data;

/**
 * The counts are Integer wrappers, so each is null until set, not 0.
 */
@Data
public class Tokens {
    private Integer question_tokens;
    private Integer answer_tokens;
}
