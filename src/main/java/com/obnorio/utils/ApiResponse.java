package com.obnorio.utils;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * JSON body shared by the error handlers: status code, two flags, message and payload.
 */
@Data
@AllArgsConstructor
public class ApiResponse<T> {
    private int code;
    private boolean success;
    private boolean warning;
    private String message;
    private T data;
}
