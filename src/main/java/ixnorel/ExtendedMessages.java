package ixnorel;

import java.text.MessageFormat;

/**
 * Messages shown when order defaults or sizes are rejected; some take arguments for their text.
 */
public enum ExtendedMessages {
    SIZE_LIMIT_EXCEEDS_SIZE("The size limit must be between 0 and the order size"),
    FRACTION_TOO_SMALL("The fractional size {0} is not a multiple of the smallest fraction {1}");

    private final String template;

    ExtendedMessages(String template) {
        this.template = template;
    }

    /** The message text, with any placeholders left as they are. */
    public String text() {
        return template;
    }

    /** This message with its arguments filled in, in order. */
    public Formatted with(String[] args) {
        return new Formatted(MessageFormat.format(template, (Object[]) args));
    }

    /** A message whose arguments are filled in. */
    public static final class Formatted {
        private final String text;

        Formatted(String text) {
            this.text = text;
        }

        public String text() {
            return text;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
