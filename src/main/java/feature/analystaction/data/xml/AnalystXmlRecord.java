package feature.analystaction.data.xml;

import org.w3c.dom.Element;

/**
 * One record of the analyst actions XML: the action's id, the symbol it is about, its headline
 * and its details.
 */
public class AnalystXmlRecord {
    private final String id;
    private final String symbol;
    private final String headline;
    private final AnalystXmlDetails details;

    public AnalystXmlRecord(String id, String symbol, String headline, AnalystXmlDetails details) {
        this.id = id;
        this.symbol = symbol;
        this.headline = headline;
        this.details = details;
    }

    /** Reads a record element: id, symbol and headline attributes, the details from the same element. */
    public static AnalystXmlRecord fromElement(Element element) {
        return new AnalystXmlRecord(element.getAttribute("id"), element.getAttribute("symbol"),
                element.getAttribute("headline"), AnalystXmlDetails.fromElement(element));
    }

    public String getId() {
        return id;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getHeadline() {
        return headline;
    }

    public AnalystXmlDetails getDetails() {
        return details;
    }
}
