package feature.search;

/** The state of a running search as the results view shows it: a line of text. */
public class EdtTask {
    private final String text;

    public EdtTask(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }
}
