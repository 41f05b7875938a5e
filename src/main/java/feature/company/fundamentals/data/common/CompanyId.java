package feature.company.fundamentals.data.common;

import mivalia.Util;

import org.w3c.dom.Element;

/**
 * One identifier of the company in a financials document (a CoID element): its type, such as
 * "CompanyName" or "RepNo", and its value.
 */
public class CompanyId {
    private final String type;
    private final String value;

    public CompanyId(Element element) {
        this.type = Util.getAttribute(element, "Type");
        this.value = Util.getText(element);
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return type + "=" + value;
    }
}
