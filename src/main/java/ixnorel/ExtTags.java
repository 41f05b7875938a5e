package ixnorel;

import java.text.MessageFormat;

/**
 * Texts attached to orders the application creates for the user, naming what they were made for.
 */
public enum ExtTags {
    /** An order closing a position; the template takes the position's contract. */
    CLOSE_POSITION("Close position {0}");

    private final String template;

    ExtTags(String template) {
        this.template = template;
    }

    /** The text with the argument filled in. */
    public String textWith(String argument) {
        return MessageFormat.format(template, argument == null ? "" : argument);
    }
}
