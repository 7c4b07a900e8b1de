package com.obnorio.exceptions;

import lombok.Getter;

import org.springframework.http.HttpStatus;

/**
 * An error that carries the status code GlobalExceptionHandler answers with and puts in its body.
 */
@Getter
public class CustomException extends RuntimeException {

    private final HttpStatus httpStatus;

    public CustomException(String message, HttpStatus httpStatus) {
        super(message);
        this.httpStatus = httpStatus;
    }
}
