package feature.company.fundamentals.data.common;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import mivalia.Util;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The general facts of the company in a financials document (a CoGeneralInfo element): its
 * status, type, latest available statements, employees and shares outstanding, each by the name
 * of its element.
 */
public class GeneralInfo {
    private final Map<String, String> values = new LinkedHashMap<>();

    public GeneralInfo(Element element) {
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child instanceof Element) {
                values.put(child.getNodeName(), Util.getText(child));
            }
        }
    }

    /** The text of the child element of that name; null when there is none. */
    public String getValue(String name) {
        return values.get(name);
    }

    public Map<String, String> getValues() {
        return Collections.unmodifiableMap(values);
    }

    public String getEmployees() {
        return getValue("Employees");
    }

    public String getSharesOutstanding() {
        return getValue("SharesOut");
    }

    public String getReportingCurrency() {
        return getValue("ReportingCurrency");
    }
}
