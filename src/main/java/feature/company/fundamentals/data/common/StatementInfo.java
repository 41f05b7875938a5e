package feature.company.fundamentals.data.common;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import mivalia.Util;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * How the statements of a financials document are reported (a StatementInfo element): the chart
 * of accounts, the units and the currency, each by the name of its element.
 */
public class StatementInfo {
    private final Map<String, String> values = new LinkedHashMap<>();

    public StatementInfo(Element element) {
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

    /** The chart of accounts the statements follow. */
    public String getChartOfAccounts() {
        return getValue("COAType");
    }
}
