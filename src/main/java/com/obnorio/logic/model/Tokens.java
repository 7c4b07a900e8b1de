/*
 * A serializable holder for question and answer token counts; both counts are boxed, so either can
 * be null.
 */
package com.obnorio.logic.model;

import lombok.Data;

import java.io.Serializable;

@Data
public class Tokens implements Serializable {
    private Integer question_tokens;
    private Integer answer_tokens;
}
