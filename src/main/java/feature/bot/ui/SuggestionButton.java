package feature.bot.ui;

/**
 * A button offered with a follow-up suggestion: its id, its label and the command it sends, if
 * any.
 */
public class SuggestionButton {
    private final String id;
    private final String label;
    private final String command;

    public SuggestionButton(String id, String label, String command) {
        this.id = id;
        this.label = label;
        this.command = command;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    /** The command the button sends; null when picking it sends its id. */
    public String getCommand() {
        return command;
    }
}
