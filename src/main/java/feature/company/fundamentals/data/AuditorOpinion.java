package feature.company.fundamentals.data;

import mivalia.Util;

import org.w3c.dom.Element;

/**
 * A code and its text read from an element of a statement: the auditor's opinion here, and the
 * other coded fields of a statement in its subclasses.
 */
public class AuditorOpinion
{
    private final String code;
    private final String text;

    public AuditorOpinion(final Element element) {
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
