/*
 * Search result set built from an XML reply. Title, summary, source and code are fixed at
 * construction, and parse6 adds one item per R element read from the stream. Each R element needs
 * non-empty U, UE, T and S text, or parsing stops with a BotException and items already added stay
 * in the list. The error field is only stored and read back; parse6 does not set it.
 */
package feature.bot;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import twslaunch.jutils.CollectionUtils2;

public class XmlResultSet implements ResultSet2 {
    private final String title;
    private final String summary;

    private Throwable error;

    public Throwable getError() {
        return error;
    }
    @Override
    public String getTitle() {
        return title;
    }
    @Override
    public String getSummary() {
        return summary;
    }
    @Override
    public String getSource() {
        return source;
    }
    @Override
    public int getCode() {
        return code;
    }
    private final String source;
    private final int code;

    private final List<XmlResultItem> items = new ArrayList<>();

    private void addItem(XmlResultItem item) {
        items.add(item);
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    public XmlResultSet(String title, String summary, String source, int code) {
        this.title = title;
        this.summary = summary;
        this.source = source;
        this.code = code;
    }

    @Override
    public List<? extends ResultItem> getItems() {
        // Returns the live list, so items added by a later parse6 call show through a list
        // obtained earlier.
        return items;
    }

    public boolean hasItems() {
        return CollectionUtils2.isNotEmpty((Collection<?>) items);
    }

    /**
     * A second call appends to the existing items rather than replacing them.
     */
    public void parse6(InputStream is) throws SAXException, IOException, ParserConfigurationException, BotException {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // do not resolve external entities or DTDs
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        dbf.setXIncludeAware(false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.parse(is);
        // normalize merges adjacent text nodes, so an element's first child holds its whole text
        // when nothing else splits that text.
        doc.getDocumentElement().normalize();

        // Finds R elements at any depth in the document, not only directly under the root.
        NodeList nodeList = doc.getElementsByTagName("R");

        // With no R elements the set stays empty and no error is raised.
        if (nodeList == null || nodeList.getLength() <= 0)
            return;

        // iterate the records
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node1 = nodeList.item(i);
            if (node1.getNodeType() != Node.ELEMENT_NODE)
                continue;

            Element element = (Element) node1;

            XmlResultItem item = new XmlResultItem();

            item.setU(getElementText(element, "U"));
            item.setUe(getElementText(element, "UE"));
            item.setT(getElementText(element, "T"));
            item.setS(getElementText(element, "S"));

            // A single bad record aborts the whole parse.
            if (item.isValid())
                addItem(item);
            else
                throw BotException.invalidSearchResult();
        }
    }

    private static String getElementText(Element parentElement, String childName) {
        // Searches descendants at any depth and takes the first match in document order; a missing
        // child gives null, which isValid rejects.
        NodeList nodeList = parentElement.getElementsByTagName(childName);

        if (nodeList.getLength() == 0)
            return null;

        Element element = (Element) nodeList.item(0);
        // With no child, or an element rather than text as first child, val is null, and isValid
        // rejects the record.
        Node first = element.getChildNodes().item(0);
        String val = first == null ? null : first.getNodeValue();

        return val;
    }
}
