package com.obsatro.android.model;

import java.util.List;

/**
 * Result of a change request: success, or the field errors that prevented it.
 */
public class UpdateResult {

    private boolean success;

    private List<FieldError> errors;

    public boolean isSuccess() {
        return success;
    }

    public List<FieldError> getErrors() {
        return errors;
    }
}
