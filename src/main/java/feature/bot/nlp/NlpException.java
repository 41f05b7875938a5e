package feature.bot.nlp;

/**
 * A part of the user's request the bot could not understand, with the message the user is shown.
 */
public class NlpException extends Exception {
    private static final long serialVersionUID = 1L;

    private final String displayMessage;

    public NlpException(String displayMessage) {
        super(displayMessage);
        this.displayMessage = displayMessage;
    }

    /** What the user is told. */
    public String getDisplayMessage() {
        return displayMessage;
    }
}
