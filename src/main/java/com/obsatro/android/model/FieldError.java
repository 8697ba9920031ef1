package com.obsatro.android.model;

/**
 * A validation error of one request field: propertyPath names the field, message the error key.
 */
public class FieldError {

    private String message;

    private String propertyPath;

    public String getMessage() {
        return message;
    }

    public String getPropertyPath() {
        return propertyPath;
    }
}
