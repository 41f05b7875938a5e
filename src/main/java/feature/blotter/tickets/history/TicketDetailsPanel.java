package feature.blotter.tickets.history;

import feature.blotter.BlotterConfig;
import feature.blotter.BlotterSettings;
import feature.blotter.BlotterWindowTracker;
import feature.blotter.lighttile.BlotterLightTilePanel;
import feature.desktop.tiles.TileContent;
import feature.font.FontType;

import jclient.ClientContext;

/**
 * The tile of a ticket details window: the blotter tile showing the ticket history its content
 * keeps, with the blotter settings of the session.
 */
public class TicketDetailsPanel extends BlotterLightTilePanel<TicketDetailsContent, TileContent> {

    /** Shared guard of the history views; unset in normal running, where they take their full path. */
    private static volatile String[] guard;

    private final BlotterWindowTracker windowTracker =
            new BlotterWindowTracker(BlotterWindowTracker.BlotterWindowType.TICKET_DETAILS);

    /**
     * Makes the tile of the content. Outside a layout change the tile builds its view at once;
     * while the window's layout is being changed, the layout builds it when it restores the tile.
     */
    public TicketDetailsPanel(TicketDetailsContent content, boolean updating) {
        super(content);
        if (!updating) {
            initialize();
        }
    }

    /** The blotter settings of the session, which the ticket details window shares. */
    @Override
    public BlotterConfig getConfig() {
        return ClientContext.getInstance().getSettings().getBlotterSettings().getBlotterConfig();
    }

    /** A ticket details window. */
    @Override
    public BlotterWindowTracker getWindowTracker() {
        return windowTracker;
    }

    /** The blotter settings of the session, as getSettings. */
    public BlotterSettings getBlotterSettings() {
        return getSettings();
    }

    /** The font of the tile's tables, as getFontType. */
    public FontType getTableFontType() {
        return getFontType();
    }

    /** Lays the tile out and paints it again, as its history table's action row asks. */
    public void forceRefresh() {
        onRefresh();
    }

    /** The weekdays whose history the tile shows. */
    private final java.util.Set<java.time.DayOfWeek> days = java.util.EnumSet.noneOf(java.time.DayOfWeek.class);
    private final java.util.List<DetailsListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private volatile boolean decoratorVisible;

    /** The ticket history the tile shows. */
    @Override
    protected TileContent createTileContent() {
        return new TicketHistoryPanel(this);
    }

    /** The content's settings the history's columns are taken from. */
    public TicketDetailsContent getPageSettings() {
        return getContent();
    }

    /** The weekdays whose history the tile shows: the live set, which the history panel adds to. */
    public java.util.Set<java.time.DayOfWeek> getDays() {
        return days;
    }

    /** The history panel's view is built: with no weekday chosen yet, the content's day range is taken, counting back from today. */
    public void onLoaded() {
        if (days.isEmpty()) {
            java.time.LocalDate day = java.time.LocalDate.now();
            for (int i = 0; i < Math.min(getContent().getDayRange(), 7); i++, day = day.minusDays(1)) {
                days.add(day.getDayOfWeek());
            }
        }
    }

    /** Shows the history of the order's ticket: tells the listeners the ticket chosen. */
    public void showTicket(jclient.Order order) {
        for (DetailsListener listener : listeners) {
            listener.onTicketSelected(order);
        }
    }

    public void addListener(DetailsListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DetailsListener listener) {
        listeners.remove(listener);
    }

    /** Shows or hides the mark of a ticket whose history is complete (it no longer works). */
    public void setDecoratorVisible(boolean visible) {
        if (decoratorVisible != visible) {
            decoratorVisible = visible;
            repaint();
        }
    }

    public boolean isDecoratorVisible() {
        return decoratorVisible;
    }

    /** Whether the tile's window is linked with others in a window group. */
    public boolean isGrouped() {
        return getContainer() != null && getWindowGroup().isGroup();
    }

    static String[] guard() {
        return guard;
    }

    static void setGuard(String[] value) {
        guard = value;
    }
}
