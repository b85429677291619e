/*
 * Holds what one execution returns: whether it succeeded, and whether the flow continues or
 * pauses. It can also carry optional properties, a cause, an error response body and error
 * response headers, which stay null until set.
 */
package com.quavifen.flow.execution;

import java.util.Map;

/**
 * The result of an execution.
 */
public class ExecutionResult {
    private final boolean success;
    private final Action action;
    private Map<String, String> properties;
    private Throwable cause;
    private String errorResponse;
    private Map<String, String> errorResponseHeaders;

    /**
     * Only success and action are fixed at construction; the other fields are filled in through
     * setters.
     */
    public ExecutionResult(boolean success, Action action) {
        this.success = success;
        this.action = action;
    }

    public boolean isSuccess() {
        return success;
    }

    public Action getAction() {
        return action;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    public Throwable getCause() {
        return cause;
    }

    public void setCause(Throwable cause) {
        this.cause = cause;
    }

    public String getErrorResponse() {
        return errorResponse;
    }

    public void setErrorResponse(String errorResponse) {
        this.errorResponse = errorResponse;
    }

    public Map<String, String> getErrorResponseHeaders() {
        return errorResponseHeaders;
    }

    public void setErrorResponseHeaders(Map<String, String> errorResponseHeaders) {
        this.errorResponseHeaders = errorResponseHeaders;
    }
}
