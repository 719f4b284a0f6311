/*
 * Holds a response's message, status, error code and error, but only status and message have
 * getters.
 */
package com.s2s.skil.model;

public class Request_Model {
    public String message;
    public String status;
    public String errorCode;
    public String error;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
