package feature.company.fundamentals.data;

import mivalia.Util;

import org.w3c.dom.Element;

/**
 * The auditor of a statement, read from its AuditorName element: a code and the name.
 */
public class FinancialValue
{
    private final String code;
    private final String text;

    public FinancialValue(final Element element) {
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
