package feature.tabs;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import belvalio.AbstractContent;

import jclient.Contract2;

import mivalia.parser.DomNodeWrapper;

import trader.configuration.data.QuoteElement;

/**
 * Builds the content of one tab of a predefined desktop from its XML node. A builder either
 * overrides build, or createContent when the content is made by the factory it was given and
 * needs only the common settings and its own additions.
 */
abstract class TabBuilder {

    /** Makes an empty content of the builder's kind; null for builders that override build. */
    private final Supplier<? extends AbstractContent> factory;

    TabBuilder(Supplier<? extends AbstractContent> factory) {
        this.factory = factory;
    }

    /** For builders that make their contents themselves, overriding build or createContent. */
    TabBuilder() {
        this(null);
    }

    /** The tab for the node: its content, named after the node's window name when it has none. */
    public TabContent<AbstractContent> build(DomNodeWrapper node, TabContext context) {
        TabContent<AbstractContent> tab = createContent(node, context);
        AbstractContent content = tab.getValue();
        if (content != null && !content.hasName()) {
            content.setName(getWindowName(node));
        }
        return tab;
    }

    /** A content from the factory with the node's common settings read into it. */
    public TabContent<AbstractContent> createContent(DomNodeWrapper node, TabContext context) {
        if (factory == null) {
            throw new IllegalStateException(getClass().getSimpleName() + " builds its tabs itself");
        }
        AbstractContent content = factory.get();
        readCommonSettings(content, node);
        return wrap(content);
    }

    /** The tab holding the content. */
    static TabContent<AbstractContent> wrap(AbstractContent content) {
        TabContent<AbstractContent> tab = new TabContent<>();
        TabContent.setValue(tab, content);
        return tab;
    }

    /** The title of the tab: the node's title attribute, else its name. */
    protected String getTitle(DomNodeWrapper node) {
        String title = node.getAttribute("title");
        return isEmpty(title) ? node.getAttribute("name") : title;
    }

    /** The name of the window the content is shown in. */
    protected String getWindowName(DomNodeWrapper node) {
        String name = node.getAttribute("windowName");
        return isEmpty(name) ? getTitle(node) : name;
    }

    /** Reads the settings every content has: its name, whether it starts inactive, its bounds. */
    protected void readCommonSettings(AbstractContent content, DomNodeWrapper node) {
        String name = node.getAttribute("name");
        if (!isEmpty(name)) {
            content.setName(name);
        }
        content.setInactive("true".equalsIgnoreCase(node.getAttribute("inactive")));
        String x = node.getAttribute("x");
        String y = node.getAttribute("y");
        String w = node.getAttribute("width");
        String h = node.getAttribute("height");
        if (!isEmpty(w) && !isEmpty(h)) {
            content.setBounds(new Rectangle(toInt(x), toInt(y), toInt(w), toInt(h)));
        }
    }

    /** The content name the node gives, else its name. */
    protected String readContentName(DomNodeWrapper node) {
        String name = node.getAttribute("contentName");
        return isEmpty(name) ? node.getAttribute("name") : name;
    }

    /**
     * The quote the node names: its first Quote child, or the node itself when it has none, read
     * from the symbol, exchange, conid and secType attributes.
     */
    protected QuoteElement readQuoteElement(DomNodeWrapper node) {
        DomNodeWrapper quote = node.getFirstChild("Quote");
        return toQuoteElement(quote != null ? quote : node);
    }

    /** One quote per Quote child of the node, in order. */
    protected List<QuoteElement> readQuoteElements(DomNodeWrapper node) {
        List<QuoteElement> quotes = new ArrayList<>();
        for (DomNodeWrapper quote : node.getChildrenNamed("Quote")) {
            quotes.add(toQuoteElement(quote));
        }
        return quotes;
    }

    protected Contract2 parseContract(DomNodeWrapper node) {
        return readQuoteElement(node).getContract();
    }

    /** The contracts of the node's Quote children; those with neither symbol nor conid are left out. */
    protected List<Contract2> parseContracts(DomNodeWrapper node) {
        List<Contract2> contracts = new ArrayList<>();
        for (QuoteElement quote : readQuoteElements(node)) {
            if (!quote.isEmpty()) {
                contracts.add(quote.getContract());
            }
        }
        return contracts;
    }

    private static QuoteElement toQuoteElement(DomNodeWrapper node) {
        return new QuoteElement(node.getAttribute("symbol"), node.getAttribute("exchange"),
                                toInt(node.getAttribute("conid")), node.getAttribute("secType"));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static int toInt(String s) {
        if (isEmpty(s)) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
