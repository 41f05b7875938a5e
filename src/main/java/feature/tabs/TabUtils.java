package feature.tabs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import belvalio.AbstractContent;
import belvalio.Settings;
import belvalio.WindowConfiguration;
import belvalio.WindowsSettings;
import belvalio.desktoptab.DesktopTabConfiguration;

import feature.desktop.DesktopConfiguration;

import jclient.ClientContext;
import jclient.TickerEntry;

import jfix.ConidExchangePair;

import jcolumn.Layout;

import mivalia.parser.DomNodeWrapper;

import trader.configuration.data.QuoteElement;

/**
 * Builds predefined desktop tabs from their XML description: each window element of a Desktop
 * element goes to the tab builder registered for its element name. Also holds the helpers the
 * builders share (desktop lookup, column ids, contracts, client access and logging).
 */
public class TabUtils {

    private static final Logger LOG = LogManager.getLogger(TabUtils.class);

    /** Name of the element that describes one desktop tab. */
    public static final String DESKTOP_ELEMENT = "Desktop";

    private static int[] flags;

    private static final AtomicInteger nextSequence = new AtomicInteger();

    private final Map<String, TabBuilder> builders = new HashMap<>();

    /** The builder that makes the windows described by elements of the name. */
    public void register(String elementName, TabBuilder builder) {
        builders.put(elementName, builder);
    }

    /** The tab described by a Desktop element: its name, windows and main window. */
    public DesktopTabConfiguration parseDesktopTab(DomNodeWrapper desktopNode) {
        String name = desktopNode.getAttribute("name");
        DesktopConfiguration desktop = new DesktopConfiguration();
        desktop.setName(name);
        DesktopTabConfiguration tab = new DesktopTabConfiguration(desktop);
        WindowsSettings windows = new WindowsSettings();
        TabContext context = new TabContext(name);
        String mainWindowId = null;
        for (DomNodeWrapper element : desktopNode.getChildren()) {
            TabBuilder builder = builders.get(element.getName());
            if (builder == null) {
                LOG.warn("PTabs: no builder for window element " + element.getName() + " in desktop " + name);
                continue;
            }
            TabContent<AbstractContent> content = builder.build(element, context);
            if (TabContent.isValueNull(content)) {
                continue;
            }
            AbstractContent value = content.getValue();
            String key = name + "." + element.getName() + "." + nextSequence();
            WindowConfiguration window = new WindowConfiguration(element.getName(), key);
            window.setContent(value);
            // Listeners of the content finish the window once its configuration exists.
            for (java.util.function.Consumer<WindowConfiguration> listener : content.getListeners()) {
                listener.accept(window);
            }
            windows.addWindow(window);
            if (mainWindowId == null || "true".equalsIgnoreCase(element.getAttribute("main"))) {
                mainWindowId = key;
            }
        }
        tab.setWindowsSettings(windows);
        tab.setMainWindowId(mainWindowId);
        return tab;
    }

    /** The tab described by a Desktop element of a server response. */
    public DesktopTabConfiguration createTab(DomNodeWrapper element) {
        return parseDesktopTab(element);
    }

    /** Shared flags of the tab code; null in normal operation. */
    static int[] flags() {
        return flags;
    }

    static void setFlags(int[] value) {
        flags = value;
    }

    static Logger getLogger() {
        return LOG;
    }

    static Logger logger() {
        return LOG;
    }

    static TabContent<AbstractContent> toTabContent(AbstractContent content) {
        return TabBuilder.wrap(content);
    }

    static ClientContext context() {
        return ClientContext.instance();
    }

    static ClientContext client() {
        return ClientContext.instance();
    }

    static ClientContext getClient() {
        return ClientContext.instance();
    }

    static Settings getSettings() {
        return ClientContext.instance().getSettings();
    }

    /** A number for generated names, different on each call. */
    static int nextSequence() {
        return nextSequence.incrementAndGet();
    }

    /** The Desktop element the node sits in, null when there is none. */
    static DomNodeWrapper findDesktopElement(DomNodeWrapper node) {
        if (node == null) {
            return null;
        }
        return DESKTOP_ELEMENT.equals(node.getName()) ? node : node.findAncestor(DESKTOP_ELEMENT);
    }

    static DomNodeWrapper getDesktopElement(DomNodeWrapper node) {
        return findDesktopElement(node);
    }

    /**
     * The column ids of the element's Layout child, one per Column child (its colId), in document
     * order; null without a Layout child.
     */
    static int[] parseColumnIds(DomNodeWrapper element) {
        DomNodeWrapper layout = element.getFirstChild("Layout");
        if (layout == null) {
            return null;
        }
        List<DomNodeWrapper> columns = layout.getChildrenNamed("Column");
        int[] ids = new int[columns.size()];
        int count = 0;
        for (DomNodeWrapper column : columns) {
            String id = column.getAttribute("colId");
            if (id == null || id.trim().isEmpty()) {
                continue;
            }
            try {
                int parsed = Integer.parseInt(id.trim());
                ids[count++] = parsed;
            } catch (NumberFormatException e) {
                LOG.error("PTabs: invalid column id " + id);
            }
        }
        return java.util.Arrays.copyOf(ids, count);
    }

    static int[] getColumnIds(DomNodeWrapper element) {
        return parseColumnIds(element);
    }

    /** The column settings new watchlist layouts start from: those of the default layout. */
    static Layout.Settings defaultLayoutSettings() {
        return Layout.DEFAULT.getSettings();
    }

    static int[] parseColumns(DomNodeWrapper element) {
        return parseColumnIds(element);
    }

    /** The contract of a Contract element: symbol, exchange, conid and security type. */
    static QuoteElement parseQuoteElement(DomNodeWrapper contractElement) {
        return new QuoteElement(contractElement.getAttribute("symbol"), contractElement.getAttribute("exchange"),
                                toInt(contractElement.getAttribute("conid")), contractElement.getAttribute("secType"));
    }

    /** The conid and exchange of a Contract element; null when it has no conid. */
    static ConidExchangePair toConidPair(DomNodeWrapper contractElement) {
        int conid = toInt(contractElement.getAttribute("conid"));
        if (conid <= 0) {
            return null;
        }
        String exchange = contractElement.getAttribute("exchange");
        return new ConidExchangePair(conid, exchange == null || exchange.isEmpty() ? "SMART" : exchange);
    }

    /** A watchlist row for a Contract element. */
    static TickerEntry toTickerEntry(DomNodeWrapper contractElement) {
        TickerEntry entry = new TickerEntry();
        entry.setConid(toInt(contractElement.getAttribute("conid")));
        entry.setSymbol(contractElement.getAttribute("symbol"));
        entry.setExchange(contractElement.getAttribute("exchange"));
        entry.setDescription(contractElement.getAttribute("description"));
        return entry;
    }

    private static int toInt(String s) {
        if (s == null || s.trim().isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
