package com.ib.jolt.util;

/**
 * A stored or received text could not be parsed. Carries the text for the log.
 */
public class JoltParseException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final String text;

    public JoltParseException(Throwable cause, String text) {
        super("cannot parse: " + text, cause);
        this.text = text;
    }

    public JoltParseException(String message, String text) {
        super(message + ": " + text);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
