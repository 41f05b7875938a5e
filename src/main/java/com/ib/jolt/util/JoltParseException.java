package com.ib.jolt.util;

/**
 * A stored or received text could not be parsed. Carries the text for the log.
 */
public class JoltParseException extends java.text.ParseException {

    private static final long serialVersionUID = 1L;

    private final String text;

    public JoltParseException(Throwable cause, String text) {
        super("cannot parse: " + text, 0);
        initCause(cause);
        this.text = text;
    }

    public JoltParseException(String message, String text) {
        super(message + ": " + text, 0);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
