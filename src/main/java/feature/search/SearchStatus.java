package feature.search;

/** The state of a running search as the results view shows it: a line of text. */
public class SearchStatus {
    private final String text;

    public SearchStatus(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }
}
