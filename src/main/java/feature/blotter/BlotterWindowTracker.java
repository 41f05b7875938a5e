package feature.blotter;

import trader.common.tag.Tag;

/**
 * Kinds of blotter windows and of the parts shown in them.
 */
public class BlotterWindowTracker {
    private final BlotterWindowType windowType;

    /** A tracker of a plain blotter window. */
    public BlotterWindowTracker() {
        this(BlotterWindowType.BLOTTER);
    }

    public BlotterWindowTracker(BlotterWindowType windowType) {
        this.windowType = windowType == null ? BlotterWindowType.BLOTTER : windowType;
    }

    /** The kind of blotter window tracked. */
    public BlotterWindowType getWindowType() {
        return windowType;
    }

    private volatile FilterSettings savedFilter;
    private final java.util.concurrent.atomic.AtomicInteger restored = new java.util.concurrent.atomic.AtomicInteger();

    /** Counts a blotter window restored in the session; the count numbers later window titles. */
    public void onBlotterWindowRestored() {
        restored.incrementAndGet();
    }

    /** The title suffix of the next blotter window: none for the first, " n" for the n-th. */
    public String getSuffix() {
        final int count = restored.get();
        return count == 0 ? "" : " " + (count + 1);
    }

    /** The filter the window had when it was last saved; null when it saved none. */
    public FilterSettings getSavedFilter() {
        return savedFilter;
    }

    public void setSavedFilter(FilterSettings filter) {
        savedFilter = filter;
    }

    /** A kind of blotter window; each keeps its windows and layouts under its own settings tags. */
    public enum BlotterWindowType {
        BLOTTER("Blotter"),
        TICKETS("Tickets"),
        TRADES("Trades"),
        INCOMING_TICKETS("IncomingTickets"),
        CREATE_TICKET("CreateTicket"),
        TICKET_DETAILS("TicketDetails");

        private final String name;

        BlotterWindowType(String name) {
            this.name = name;
        }

        /** Tag of the settings node holding the windows of this kind. */
        public String windowsPluginTag() {
            return "ConfigBlotter" + name + "Windows";
        }

        /** Tag of the settings node holding the layouts of this kind. */
        public String layoutsPluginTag() {
            return "Blotter" + name + "Layouts";
        }

        /** The tag the settings dialog finds this kind's layouts node by, as layoutsPluginTag. */
        public String pluginNodeTag() {
            return layoutsPluginTag();
        }

        /** Builds the settings node of one saved layout of this kind. */
        public LayoutNodeFactory factory() {
            return feature.configure.plugins.custom.BlotterLayoutPlugin::new;
        }
    }

    /** Builds the settings node of a saved layout under the layouts node of its window kind. */
    public interface LayoutNodeFactory {
        feature.configure.plugins.generic.ConfigTreeNode create(
                feature.configure.plugins.custom.BlotterLayoutsPlugin owner, String layoutName);
    }

    /** A part of a blotter window. */
    public enum BlotterComponent {
        ORDERS("Orders"),
        TRADES("Trades"),
        TICKETS("Tickets"),
        FILTER("Filter"),
        ENTRY("Entry"),
        CROSS_ORDERS("Cross_Orders"),
        INCOMING_TICKETS("Incoming_Tickets");

        private final Tag tag;

        BlotterComponent(String key) {
            this.tag = new Tag(key);
        }

        /** The text key naming the part. */
        public Tag tag() {
            return tag;
        }
    }
}
