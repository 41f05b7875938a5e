package feature.company.fundamentals.data;

import mivalia.Util;

import org.w3c.dom.Element;

/**
 * The source a statement was filed in, read from its Source element: a code and its text.
 */
public class QuoteService
{
    private final String code;
    private final String text;

    public QuoteService(final Element element) {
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
