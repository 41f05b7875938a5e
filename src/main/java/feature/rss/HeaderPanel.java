/*
 * Fetches a supplier link and parses it as XML. It accepts an RSS or Atom root, collects the title
 * of every item or entry and passes them to the receiver as a DateFormatContext. Read and parse
 * failures become an AggregationException, and the receiver is not called.
 */
package feature.rss;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BiConsumer;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.filter.ElementFilter;
import org.jdom.input.SAXBuilder;

/**
 * Reads a news supplier link and hands the headlines it lists (RSS items or Atom entries) to the
 * receiver.
 */
public class HeaderPanel {
    /**
     * Fifteen seconds, used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT_MS = 15000;

    private final BiConsumer<SupplierLookup, DateFormatContext> receiver;

    public HeaderPanel(BiConsumer<SupplierLookup, DateFormatContext> receiver) {
        this.receiver = receiver;
    }

    /** Reads the link of the lookup; fails when it cannot be read or holds no feed. */
    public void check(SupplierLookup lookup) throws AggregationException {
        String url = lookup.getUrl();
        Document document;
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            try (InputStream in = connection.getInputStream()) {
                SAXBuilder builder = new SAXBuilder();
                // Entity references in the feed are left unexpanded.
                builder.setExpandEntities(false);
                document = builder.build(in);
            }
        } catch (IOException e) {
            // A network or read failure is worded differently from a document that is not a feed,
            // so the two cases can be told apart.
            throw new AggregationException("Cannot read " + url + ": " + e.getMessage(), e);
        } catch (JDOMException e) {
            throw new AggregationException("No news feed at " + url + ": " + e.getMessage(), e);
        }
        this.receiver.accept(lookup, new DateFormatContext(lookup.getSource(), headlines(document, url)));
    }

    /** Titles of the feed's items or entries, in feed order. */
    private static List<String> headlines(Document document, String url) throws AggregationException {
        Element root = document.getRootElement();
        String kind = root.getName();
        // getName is the local name without a prefix, so an rdf:RDF root passes as "RDF"; the
        // check ignores case.
        if (!"rss".equalsIgnoreCase(kind) && !"feed".equalsIgnoreCase(kind) && !"RDF".equalsIgnoreCase(kind)) {
            throw new AggregationException("No news feed at " + url + ": root element " + kind);
        }
        List<String> titles = new ArrayList<>();
        // Every descendant is walked, so items are found whether they sit inside channel or beside
        // it; an empty feed gives an empty list rather than an error.
        Iterator<?> items = root.getDescendants(new ElementFilter());
        while (items.hasNext()) {
            Element item = (Element) items.next();
            if ("item".equals(item.getName()) || "entry".equals(item.getName())) {
                // The title is looked up in the item's own namespace; items without a title are
                // skipped.
                Element title = item.getChild("title", item.getNamespace());
                if (title != null) {
                    titles.add(title.getTextTrim());
                }
            }
        }
        return titles;
    }
}
