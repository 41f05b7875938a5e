package feature.company.fundamentals.ui;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Builds the HTML text of a cell: plain text is appended as given, {@link #open()} starts a
 * smaller-type part and {@link #close()} ends the part last opened. toString gives the whole text
 * wrapped in html tags, with every part still open closed.
 */
public class HtmlBuilder {
    private static final String DEFAULT_TAG = "small";

    private final StringBuilder body = new StringBuilder();
    private final Deque<String> open = new ArrayDeque<>();

    /** Appends text, which must already be escaped. */
    public HtmlBuilder append(String text) {
        if (text != null) {
            body.append(text);
        }
        return this;
    }

    /** Starts a part in smaller type. */
    public HtmlBuilder open() {
        return open(DEFAULT_TAG);
    }

    /** Starts a part in the given element, for instance "b" or "sup". */
    public HtmlBuilder open(String tag) {
        body.append('<').append(tag).append('>');
        open.push(tag);
        return this;
    }

    /** Ends the part last opened; does nothing when none is open. */
    public HtmlBuilder close() {
        if (!open.isEmpty()) {
            body.append("</").append(open.pop()).append('>');
        }
        return this;
    }

    /** The text built so far, without the html wrapper. */
    public String getValue() {
        return body.toString();
    }

    /** Replaces the text built so far; parts still open stay open. */
    public void setValue(String value) {
        body.setLength(0);
        if (value != null) {
            body.append(value);
        }
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("<html>").append(body);
        for (String tag : open) {
            text.append("</").append(tag).append('>');
        }
        return text.append("</html>").toString();
    }
}
