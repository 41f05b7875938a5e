package trader.permticket.embed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The panel a ticket window shows: it holds the embedded order ticket, its content and the
 * actions on its order. Also places embedded popups (flow line messages) against their anchors.
 */
public class EmbedPanel extends JPanel implements veldaren.table.sparse.SparseForm {
    /** Colour of the hint texts shown in the ticket. */
    public static final java.awt.Color HINT_FOREGROUND = java.awt.Color.GRAY;

    private final PersistentOrderTicket ticket;
    private final OrderActions orderActions;

    public EmbedPanel(PersistentOrderTicket ticket, OrderActions orderActions, Component content) {
        super(new BorderLayout());
        this.ticket = ticket;
        this.orderActions = orderActions != null ? orderActions : new OrderActions();
        if (content != null) {
            add(content, BorderLayout.CENTER);
        }
    }

    private java.awt.Component view;
    private veldaren.wintab.TabListener tabListener;
    private feature.font.FontType fontType = feature.font.FontType.GLOBAL;
    private trader.order.OrderOptions options;
    private trader.common.quote.TicketQuote quote;
    private java.awt.Component model;

    /**
     * The panel of a ticket window: the view it is shown in, the controller whose ticket it holds,
     * the listener told when what it shows changes, its font type and the defaults of new orders.
     */
    public EmbedPanel(java.awt.Component view, trader.permticket.PositionEntry controller, veldaren.wintab.TabListener tabListener,
            feature.font.FontType fontType, trader.order.OrderOptions options) {
        this(controller.getTicketModel(), controller.getTicketModel().getOrderActions(), null);
        this.view = view;
        // the controller shows its ticket in this view from now on
        controller.setView(view);
        this.tabListener = tabListener;
        this.fontType = fontType == null ? feature.font.FontType.GLOBAL : fontType;
        this.options = options;
    }

    /** Shows the ticket's order entry panel in place of the one shown before. */
    public void setModel(trader.permticket.TicketPanel panel) {
        Container host = contentHost();
        if (model != null) {
            host.remove(model);
        }
        model = panel;
        if (panel != null) {
            host.add(panel, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
        fireTabChanged();
    }

    private veldaren.table.sparse.SparseTable table;
    private Component sideComponent;
    private Component primaryComponent;
    private Component secondaryComponent;
    private OverlayPane overlay;

    /**
     * Lays the ticket's table and the side component beside it out under an overlay pane, which
     * shows e.g. the interactive bid/ask cell over them. The primary and secondary components are
     * the ticket's two entry parts; while neither shows, the overlay takes no extra width.
     */
    public void setTicketParts(veldaren.table.sparse.SparseTable table, Component side, Component primary, Component secondary) {
        this.table = table;
        this.sideComponent = side;
        this.primaryComponent = primary;
        this.secondaryComponent = secondary;
        Container host = contentHost();
        if (overlay != null) {
            host.remove(overlay);
        }
        overlay = new OverlayPane(this);
        overlay.add(side, javax.swing.JLayeredPane.DEFAULT_LAYER);
        overlay.add(table, javax.swing.JLayeredPane.DEFAULT_LAYER);
        host.add(overlay, BorderLayout.CENTER);
        revalidate();
    }

    /** The overlay pane over the ticket's table; null until the ticket's parts are set. */
    public OverlayPane getOverlay() {
        return overlay;
    }

    /** The session the panel's ticket trades in. */
    static jclient.ClientContext getContext(EmbedPanel panel) {
        return jclient.ClientContext.getInstance();
    }

    static veldaren.table.sparse.SparseTable getTable(EmbedPanel panel) {
        return panel.table;
    }

    static Component getSideComponent(EmbedPanel panel) {
        return panel.sideComponent;
    }

    static Component getPrimaryComponent(EmbedPanel panel) {
        return panel.primaryComponent;
    }

    static Component getSecondaryComponent(EmbedPanel panel) {
        return panel.secondaryComponent;
    }

    /** The order ticket settings of the panel's session: they say how orders are entered. */
    static trader.permticket.PersistentOrderTicketConfig orderEntryOf(EmbedPanel panel) {
        return getContext(panel).getSettings().getPersistentOrderTicketConfig();
    }

    /** The panel whose primary and secondary entry fields take the focus. */
    static EmbedPanel getFocusTarget(EmbedPanel panel) {
        return panel;
    }

    /** The first entry part of the ticket; the panel itself until the parts are set. */
    Component primaryField() {
        return primaryComponent != null ? primaryComponent : this;
    }

    /** The second entry part of the ticket; the panel itself until the parts are set. */
    Component secondaryField() {
        return secondaryComponent != null ? secondaryComponent : this;
    }

    /** The field focused when the entry mode names neither entry part: the side component. */
    static final class OptionalField {
        private final Component component;

        OptionalField(Component component) {
            this.component = component;
        }

        Component getComponent() {
            return component;
        }
    }

    static OptionalField getOptionalField(EmbedPanel panel) {
        return new OptionalField(panel.sideComponent != null ? panel.sideComponent : panel);
    }

    /** The order entry panel the panel shows; null while none is set. */
    static trader.permticket.TicketPanel getOrderEntryPanel(EmbedPanel panel) {
        return panel.model instanceof trader.permticket.TicketPanel ? (trader.permticket.TicketPanel) panel.model : null;
    }

    /** The quote the ticket shows for its contract. */
    public void setQuote(trader.common.quote.TicketQuote quote) {
        this.quote = quote;
        fireTabChanged();
    }

    public trader.common.quote.TicketQuote getQuote() {
        return quote;
    }

    private final veldaren.table.sparse.ActionBinder actionBinder = new veldaren.table.sparse.ActionBinder(this);

    /** Binds the actions of the ticket's popups to the panel. */
    public veldaren.table.sparse.ActionBinder getActionBinder() {
        return actionBinder;
    }

    /** The panel's size; its preferred size before it is laid out. */
    @Override
    public Dimension getFormSize() {
        Dimension size = getSize();
        return size.width > 0 && size.height > 0 ? size : getPreferredSize();
    }

    /** The side the user picked with the ticket's buttons. */
    public ThreadStateGuard getSideSelector() {
        return orderActions;
    }

    public java.awt.Component getView() {
        return view;
    }

    public feature.font.FontType getFontType() {
        return fontType;
    }

    public trader.order.OrderOptions getOptions() {
        return options;
    }

    private void fireTabChanged() {
        if (tabListener != null) {
            tabListener.onTabChanged();
        }
    }

    private boolean readOnly;

    /** Read-only shows the ticket without letting it be edited: every part is disabled. */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        setEnabledAll(this, !readOnly);
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    private static void setEnabledAll(Container container, boolean enabled) {
        for (Component child : container.getComponents()) {
            child.setEnabled(enabled);
            if (child instanceof Container) {
                setEnabledAll((Container) child, enabled);
            }
        }
    }

    /** Brings the ticket up to date with its order. */
    public void reload() {
        if (ticket != null) {
            ticket.refresh();
        }
    }

    /** Refreshes the ticket and lays the panel out again. */
    public void rebuild() {
        reload();
        revalidate();
    }

    /** Lays the panel out at once, so its size is known before it is placed. */
    public void validateLayout() {
        invalidate();
        validate();
        repaint();
    }

    /** Tears the ticket down and empties the panel. */
    public void dispose() {
        if (ticket != null) {
            ticket.destroy();
        }
        removeAll();
    }

    public PersistentOrderTicket getTicket() {
        return ticket;
    }

    /** Same as getTicket: the ticket model the panel shows. */
    public PersistentOrderTicket getTicketModel() {
        return ticket;
    }

    public OrderActions getOrderActions() {
        return orderActions;
    }

    /**
     * Shows the popup (a flow line message) in the host's layered pane, placed below the anchor,
     * or hides it when either is not showing.
     */
    public static void show(Container host, Component popup, Component anchor, Component editor) {
        if (host == null || popup == null) {
            return;
        }
        Component target = anchor != null && anchor.isShowing() ? anchor : editor;
        if (target == null || !target.isShowing()) {
            popup.setVisible(false);
            return;
        }
        javax.swing.JRootPane root = SwingUtilities.getRootPane(host);
        if (root == null) {
            return;
        }
        if (popup.getParent() != root.getLayeredPane()) {
            root.getLayeredPane().add(popup, javax.swing.JLayeredPane.POPUP_LAYER);
        }
        reposition(host, popup, target, SwingConstants.LEFT);
        popup.setVisible(true);
    }

    /**
     * Places the popup just below the anchor, aligned to its left edge, centre or right edge
     * (SwingConstants.LEFT, CENTER, RIGHT), kept inside the host's root pane.
     */
    public static void reposition(Container host, Component popup, Component anchor, int alignment) {
        if (host == null || popup == null || anchor == null || !anchor.isShowing() || popup.getParent() == null) {
            return;
        }
        Container layer = popup.getParent();
        Dimension size = popup.getPreferredSize();
        Point at = SwingUtilities.convertPoint(anchor, 0, anchor.getHeight(), layer);
        int x = at.x;
        if (alignment == SwingConstants.CENTER) {
            x += (anchor.getWidth() - size.width) / 2;
        } else if (alignment == SwingConstants.RIGHT) {
            x += anchor.getWidth() - size.width;
        }
        x = Math.max(0, Math.min(x, layer.getWidth() - size.width));
        int y = Math.max(0, Math.min(at.y, layer.getHeight() - size.height));
        popup.setBounds(x, y, size.width, size.height);
        layer.revalidate();
        layer.repaint();
    }

    /** Card of the card panel that shows the order entry. */
    static final String ENTRY_CARD = "oe";
    /** Card of the card panel that shows the answer of the query engine. */
    static final String QUERY_CARD = "tp";

    private JPanel cardPanel;
    private JPanel entryCard;
    private QueryClient queryClient;
    private Popup popup;
    private volatile boolean interactiveMode;

    /** The container the ticket's content goes in: the entry card once the card panel exists. */
    private Container contentHost() {
        return entryCard != null ? entryCard : this;
    }

    /**
     * The panel switching between the order entry card and the query card; made on first use, it
     * takes over the content the panel showed.
     */
    static synchronized JPanel getCardPanel(EmbedPanel panel) {
        if (panel.cardPanel == null) {
            JPanel entry = new JPanel(new BorderLayout());
            entry.setOpaque(false);
            Component center = ((BorderLayout) panel.getLayout()).getLayoutComponent(BorderLayout.CENTER);
            if (center != null) {
                panel.remove(center);
                entry.add(center, BorderLayout.CENTER);
            }
            JPanel cards = new JPanel(new java.awt.CardLayout());
            cards.setOpaque(false);
            cards.add(entry, ENTRY_CARD);
            cards.add(getQueryClient(panel), QUERY_CARD);
            panel.entryCard = entry;
            panel.cardPanel = cards;
            panel.add(cards, BorderLayout.CENTER);
            panel.revalidate();
        }
        return panel.cardPanel;
    }

    /** The client showing the query engine's answers in the query card. */
    static synchronized QueryClient getQueryClient(EmbedPanel panel) {
        if (panel.queryClient == null) {
            panel.queryClient = new QueryClient();
        }
        return panel.queryClient;
    }

    /** The actions on the panel's order; resetting them starts the ticket over. */
    static OrderActions getController(EmbedPanel panel) {
        return panel.orderActions;
    }

    /** The ticket the panel shows. */
    static PersistentOrderTicket getTicket(EmbedPanel panel) {
        return panel.ticket;
    }

    /** The order entry of the panel: its ticket, which knows the contract and the entry mode. */
    public PersistentOrderTicket getOrderEntry() {
        return ticket;
    }

    /** The popup shown over the ticket; null while none is set. */
    static Popup getPopup(EmbedPanel panel) {
        return panel.popup;
    }

    public void setPopup(Popup popup) {
        this.popup = popup;
    }

    /** Lays the panel out again after its content changed. */
    static void updateLayout(EmbedPanel panel) {
        panel.validateLayout();
    }

    /**
     * Switches the panel into or out of the interactive mode: the popup shows only in it, and the
     * listener is told the panel changed.
     */
    static void updateMode(EmbedPanel panel, boolean interactive) {
        panel.interactiveMode = interactive;
        if (panel.popup != null && panel.popup.getComponent() != null) {
            panel.popup.getComponent().setVisible(interactive);
        }
        panel.fireTabChanged();
        panel.revalidate();
        panel.repaint();
    }

    /** Whether the panel is in the interactive entry mode. */
    public boolean isInteractiveMode() {
        return interactiveMode;
    }

    /**
     * A popup the panel shows over the ticket's cells, e.g. in the interactive entry mode;
     * refreshing brings it up to date with the ticket.
     */
    public interface Popup extends TicketHost {

        /** The component the popup is shown in. */
        Component getComponent();
    }

    /**
     * The card of the panel that shows the answer of the client query engine, e.g. why no order
     * can be created for the ticket's contract. Clearing drops the shown answer; the next query
     * fills a fresh result panel.
     */
    public static class QueryClient extends JPanel {
        private static final long serialVersionUID = 1L;

        private feature.clientqueryengine.QueryResultPanel results;

        public QueryClient() {
            super(new BorderLayout());
            setOpaque(false);
        }

        /** Drops the results of earlier queries. */
        public void clear() {
            if (results != null) {
                remove(results);
            }
            results = new feature.clientqueryengine.QueryResultPanel(this::onShown);
            add(results, BorderLayout.CENTER);
            revalidate();
            repaint();
        }

        /** Runs the query; its answer is shown in this card, and the future (may be null) gets it too. */
        public void query(feature.clientqueryengine.CQEServices.QueryType type,
                feature.clientqueryengine.ClientQueryPayload parameters,
                java.util.concurrent.CompletableFuture<feature.clientqueryengine.PendingTasksResponse> onNavTasks) {
            if (results == null) {
                clear();
            }
            results.query(type, parameters, onNavTasks);
        }

        private void onShown() {
            revalidate();
            repaint();
        }
    }
}
