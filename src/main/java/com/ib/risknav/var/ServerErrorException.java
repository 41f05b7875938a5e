package com.ib.risknav.var;

/**
 * The risk server answered a request with an error; the message carries its code and reason.
 */
public class ServerErrorException extends Exception {

    private static final long serialVersionUID = 1L;

    public ServerErrorException(String message) {
        super(message);
    }
}
