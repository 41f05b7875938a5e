package feature.blotter;

import jclient.BlotterComponent;

import jcolumn.Layout;

/** The services the session's blotters share: the order lookups and the applying of layouts. */
public class BlotterServices {

    private final BlotterManager blotterManager = new BlotterManager();
    private final LayoutApplier layoutApplier = new LayoutApplier();
    private final BlotterConfig config = new BlotterConfig();

    /** Keeps the pending order lookups and questions of the blotters. */
    public BlotterManager getBlotterManager() {
        return blotterManager;
    }

    /** The blotter settings of the session, such as the receipt time format. */
    public BlotterConfig getConfig() {
        return config;
    }

    public LayoutApplier getLayoutApplier() {
        return layoutApplier;
    }

    private BlotterTabManager tabManager;

    /** The blotter side of the session's tab manager. */
    public synchronized BlotterTabManager getTabManager() {
        if (tabManager == null) {
            tabManager = new BlotterTabManager(jclient.ClientContext.getInstance().getTabManager());
        }
        return tabManager;
    }

    /** The destinations of the session: the desk tree and the routes its entities use. */
    public feature.destination.DestinationService getDestinationService() {
        return jclient.ClientContext.getInstance().getDestinationService();
    }

    private final UserService userService = new UserService();
    private final BlotterService blotterService = new BlotterService();

    /** The users blotters may be shown for. */
    public UserService getUserService() {
        return userService;
    }

    /** Whether blotters can be set up now. */
    public BlotterService getBlotterService() {
        return blotterService;
    }

    /** The users of the session's desk tree. */
    public static class UserService {

        /** The names of the users in the desk tree; empty until the tree arrives. */
        public java.util.Set<String> getUsers() {
            return jclient.ClientContext.getInstance().getDestinations().getUserNames();
        }

        private final java.util.Map<Long, norrivio.Attributes> attributes = new java.util.concurrent.ConcurrentHashMap<>();
        private final NameFormatter nameFormatter = new NameFormatter();

        /** The attributes the server gave for the trader; null until they arrive. */
        public norrivio.Attributes getAttributes(long traderId) {
            return attributes.get(traderId);
        }

        public void setAttributes(long traderId, norrivio.Attributes traderAttributes) {
            if (traderAttributes == null) {
                attributes.remove(traderId);
            } else {
                attributes.put(traderId, traderAttributes);
            }
        }

        public NameFormatter getNameFormatter() {
            return nameFormatter;
        }
    }

    /** Shows users by the names of the desk tree. */
    public static class NameFormatter {

        /** FIX field of the report naming the user who submitted the order (SenderSubID). */
        private static final int SUBMITTER = 50;

        /**
         * The full name of the user who submitted the row's order, as the desk tree gives it; the
         * user name when the tree does not know the user, empty when the report names none.
         */
        public String formatSubmitter(talrenex.DataRow row) {
            String user = talrenex.ExecutionRecord.getText(SUBMITTER, row);
            if (user.isEmpty()) {
                return "";
            }
            feature.destination.RouteDestination entity = jclient.ClientContext.getInstance().getDestinations()
                    .find(user, feature.destination.DestinationType.USER);
            String name = entity == null ? null : entity.getFullName();
            return name == null || name.isEmpty() ? user : name;
        }
    }

    /** Whether the blotters of the session can be set up. */
    public static class BlotterService {

        /** True once the desk tree the blotters' entities come from has arrived. */
        public boolean isEnabled() {
            return jclient.ClientContext.getInstance().getDestinations().isAvailable();
        }
    }

    private final TicketHistory history = new TicketHistory();

    /** Who took which incoming ticket in this session. */
    public TicketHistory history() {
        return history;
    }

    /** The tickets users took in this session, one entry per take, oldest first per ticket. */
    public static class TicketHistory {

        /** One take of a ticket: the user, what the take came from and when. */
        public record Entry(String userId, Object source, java.time.Instant time) {
        }

        private final java.util.Map<Long, java.util.List<Entry>> entries = new java.util.concurrent.ConcurrentHashMap<>();

        /** Records that the user took the ticket of the order, through the source. */
        public void record(String userId, Object source, jclient.Order order) {
            if (order == null) {
                return;
            }
            Entry entry = new Entry(userId, source, java.time.Instant.now());
            entries.computeIfAbsent(order.getId(), id -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(entry);
            BlotterManager.getLogger().info("ticket {} taken by {}", jfix.TicketKey.format(order.ticketKey()), userId);
        }

        /** The takes of the order's ticket, oldest first; empty when none was recorded. */
        public java.util.List<Entry> entriesOf(jclient.Order order) {
            java.util.List<Entry> list = order == null ? null : entries.get(order.getId());
            return list == null ? java.util.List.of() : java.util.List.copyOf(list);
        }
    }

    /** Puts a column layout on a blotter's table model. */
    public static class LayoutApplier {

        /**
         * The model takes the layout when it shows another one; its columns and rows are
         * refreshed either way.
         */
        public void apply(BlotterComponent model, Layout layout) {
            if (model == null || layout == null) {
                return;
            }
            if (model.getLayout() != layout) {
                model.setColumnLayout(layout);
            }
            model.fireTableStructureChanged();
        }
    }
}
