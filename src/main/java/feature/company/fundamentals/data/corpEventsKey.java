package feature.company.fundamentals.data;

import mivalia.Util;

import org.w3c.dom.Element;

/**
 * The update type of a statement, read from its UpdateType element: a code and its text.
 */
public class corpEventsKey
{
    private final String code;
    private final String text;

    public corpEventsKey(final Element element) {
        this.code = Util.getAttribute(element, "Code");
        this.text = Util.getText(element);
    }

    /** The code attribute of the element, or null when it has none. */
    public String getCode() {
        return this.code;
    }

    /** The text of the element. */
    public String getText() {
        return this.text;
    }

    @Override
    public String toString() {
        return this.text;
    }
}
