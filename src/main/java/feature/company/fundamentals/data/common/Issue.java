package feature.company.fundamentals.data.common;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import mivalia.Util;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One security the company issued, as a financials document lists it (an Issue element): its
 * id, type, description and its identifiers (IssueID elements) by type, such as "Ticker" or
 * "ISIN".
 */
public class Issue {
    private final String id;
    private final String type;
    private final String description;
    private final Map<String, String> issueIds = new LinkedHashMap<>();

    public Issue(Element element) {
        this.id = Util.getAttribute(element, "ID");
        this.type = Util.getAttribute(element, "Type");
        this.description = Util.getAttribute(element, "Desc");
        NodeList idNodes = element.getElementsByTagName("IssueID");
        for (int i = 0; i < idNodes.getLength(); i++) {
            Element idElement = (Element) idNodes.item(i);
            String idType = Util.getAttribute(idElement, "Type");
            if (idType != null) {
                issueIds.putIfAbsent(idType, Util.getText(idElement));
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    /** The identifier of the type, such as the ticker; null when the issue has none. */
    public String getIssueId(String idType) {
        return issueIds.get(idType);
    }

    public Map<String, String> getIssueIds() {
        return Collections.unmodifiableMap(issueIds);
    }
}
