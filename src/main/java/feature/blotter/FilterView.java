package feature.blotter;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import feature.destination.DestinationType;

import jalrotor.models.Callback;

import jclient.Order;

import jfix.FixCharUtil;

import talrenex.DataRow;

import jutils.StringUtils;

/**
 * The filter section of a blotter window: it holds the filter settings the window applies and
 * decides which orders, trades and routed entities pass them. Subclasses lay the filter fields out
 * (floating or docked).
 */
public abstract class FilterView extends JPanel {
    private static final long serialVersionUID = 1L;

    private final BlotterTicketView owner;
    private final JLabel summary = new JLabel();
    /** On while the view shows only the selected orders; history resets turn it off. */
    private final JToggleButton selectionToggle = new JToggleButton(trader.common.tag.Tags.SHOW_SELECTED.getText());
    private final FilterHolder filterHolder = new FilterHolder(this);
    private final DestinationSelectorPanel destinationSelector = new DestinationSelectorPanel(this);
    private final Map<Order, Runnable> waiting = new ConcurrentHashMap<>();
    private volatile FilterSettings settings = new FilterSettings();
    private final BlotterPageConfig pageConfig = new BlotterPageConfig();
    private volatile long portfolioId;
    private boolean collapsed;
    private boolean disposed;

    protected FilterView(BlotterTicketView owner) {
        super(new BorderLayout());
        this.owner = owner;
        add(summary, BorderLayout.CENTER);
        add(selectionToggle, BorderLayout.EAST);
    }

    /** What the view offers the history pages built on it. */
    public BlotterPageConfig getConfig() {
        return pageConfig;
    }

    /** The toggle that limits the view to the selected orders. */
    static JToggleButton selectionToggle(FilterView view) {
        return view.selectionToggle;
    }

    /** What holds the component the view's filter fields are shown in. */
    static FilterHolder getFilterHolder(FilterView view) {
        return view.filterHolder;
    }

    /** Whether the view is docked inside its window. */
    static boolean isDockedView(FilterView view) {
        return view instanceof DockedFilterView;
    }

    /** The component a docked view sits in; null while it is in none. */
    static java.awt.Component getDockedOwner(FilterView view) {
        return view.getParent();
    }

    /** The destination selector of the view. */
    static DestinationSelectorPanel selectorOf(FilterView view) {
        return view.destinationSelector;
    }

    /** The session the views filter for, with its selected account. */
    static BlotterSession getContext() {
        return client();
    }

    /** The blotter side of the application session the views work in. */
    static BlotterSession client() {
        return BlotterSession.of(jclient.ClientContext.getInstance());
    }

    /** Whether the view still waits for order updates: some orders wait to pass its filter. */
    public boolean needsUpdates() {
        return !disposed && !waiting.isEmpty();
    }

    /** Shows the orders again after the updates it waited for came in. */
    public void refreshView() {
        if (!disposed) {
            javax.swing.SwingUtilities.invokeLater(this::refresh);
        }
    }

    public BlotterTicketView getOwner() {
        return owner;
    }

    /** Starts from the saved filter (none gives empty settings) and tells the callback it is ready. */
    public void initialize(FilterSettings saved, Callback<Void> ready) {
        applySettings(saved);
        if (ready != null) {
            ready.execute(null);
        }
    }

    /** Takes the settings and shows them. */
    public void applySettings(FilterSettings newSettings) {
        settings = newSettings != null ? newSettings : new FilterSettings();
        refresh();
    }

    public FilterSettings getSettings() {
        return settings;
    }

    /**
     * Whether the order passes the filter; the related order (its source or cross order) passes
     * for it when the order itself does not. check adds the account test.
     */
    public boolean accepts(Order order, Order related, boolean check) {
        if (order == null) {
            return false;
        }
        if (passes(order, check)) {
            return true;
        }
        return related != null && related != order && passes(related, check);
    }

    /** Whether the order passes the filter and is routed to an entity of the kind named. */
    public boolean accepts(Order order, String entityType) {
        if (!accepts(order, null, true)) {
            return false;
        }
        return entityType == null || entityType.isEmpty() || entityType.equals(order.getRouting().getEntityType());
    }

    /** Whether the trade passes the symbol, side and (strictly) account filters. */
    public boolean accepts(DataRow row, boolean strictMode) {
        if (row == null) {
            return false;
        }
        if (!matches(settings.getSymbol(), row.getSymbol())) {
            return false;
        }
        if (!matchesAction(row.getSide())) {
            return false;
        }
        return !strictMode || matches(settings.getAccount(), row.getAccountText());
    }

    /** Whether an order routed to the named entity of the type is shown: the submitter filter decides. */
    public boolean acceptsEntity(String entityName, DestinationType type) {
        String submitter = settings.getSubmitter();
        if (StringUtils.isEmpty(submitter)) {
            return true;
        }
        return submitter.equalsIgnoreCase(entityName);
    }

    private boolean passes(Order order, boolean check) {
        if (!settings.isShowCompletedOrders() && !order.isWorking() && order.getStatus().isFinal()) {
            return false;
        }
        if (!matches(settings.getSymbol(), order.getSymbol())) {
            return false;
        }
        if (!matchesAction(order.getSide())) {
            return false;
        }
        return !check || matches(settings.getAccount(), order.getAccount());
    }

    private boolean matches(String filter, String value) {
        if (StringUtils.isEmpty(filter)) {
            return true;
        }
        if (value == null) {
            return false;
        }
        return settings.isSymbolUseExactMatch() ? filter.equalsIgnoreCase(value) : value.toUpperCase().contains(filter.toUpperCase());
    }

    private boolean matchesAction(char side) {
        String action = settings.getAction();
        if (StringUtils.isEmpty(action)) {
            return true;
        }
        return action.equalsIgnoreCase(FixCharUtil.actionText(side, true));
    }

    /** Clears the symbol, action and account filters. */
    public void resetFilters() {
        settings.setSymbol(null);
        settings.setAction(null);
        settings.setAccount(null);
        refresh();
    }

    public void clearFilters() {
        applySettings(new FilterSettings());
    }

    public boolean hasActiveFilters() {
        return StringUtils.isNotEmpty(settings.getSymbol()) || StringUtils.isNotEmpty(settings.getAction())
                || StringUtils.isNotEmpty(settings.getAccount()) || StringUtils.isNotEmpty(settings.getSubmitter());
    }

    public boolean isFilterEditable() {
        return !disposed;
    }

    /** Whether dispose() has run. */
    public boolean isDisposed() {
        return disposed;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        summary.setVisible(!collapsed);
    }

    public long getPortfolioId() {
        return portfolioId;
    }

    public void setPortfolioId(long portfolioId) {
        this.portfolioId = portfolioId;
    }

    /** Runs the action at once when the order passes the filter, else once it does (see refresh). */
    public void runForOrder(Order order, Runnable action) {
        if (order == null || action == null) {
            return;
        }
        if (accepts(order, null, false)) {
            action.run();
        } else {
            waiting.put(order, action);
        }
    }

    public void setSmallFont(Font font) {
        summary.setFont(font);
    }

    /** Shows the filter in force. */
    public void refresh() {
        for (Map.Entry<Order, Runnable> entry : waiting.entrySet()) {
            if (accepts(entry.getKey(), null, false) && waiting.remove(entry.getKey()) != null) {
                entry.getValue().run();
            }
        }
        summary.setText(describe());
        revalidate();
        repaint();
    }

    /** The filter in force as text, e.g. "AAPL, BUY, U123"; empty when nothing is filtered. */
    protected String describe() {
        StringBuilder text = new StringBuilder();
        for (String part : new String[] { settings.getSymbol(), settings.getAction(), settings.getAccount(), settings.getSubmitter() }) {
            if (StringUtils.isNotEmpty(part)) {
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(part);
            }
        }
        return text.toString();
    }

    /** Whether the view is limited to the selected orders. */
    public boolean hasSelection() {
        return selectionToggle.isSelected();
    }

    /** Whether the view is limited to the selected orders and no other filter narrows them. */
    public boolean hasSelectionAll() {
        return hasSelection() && !hasActiveFilters();
    }

    /** Writes the settings in force into the target, so another view can start from them. */
    public void syncSettings(FilterSettings target) {
        if (target == null) {
            return;
        }
        FilterSettings source = settings;
        target.setSymbol(source.getSymbol());
        target.setAction(source.getAction());
        target.setAccount(source.getAccount());
        target.setSubmitter(source.getSubmitter());
        target.setSubmitterId(source.getSubmitterId());
        target.setSubmitterType(source.getSubmitterType());
        target.setLegs(source.getLegs());
        target.setCrosses(source.getCrosses());
        target.setShowCompletedOrders(source.isShowCompletedOrders());
        target.setCompletedOrderSettings(source.getCompletedOrderSettings());
        target.setRoutedFilters(source.getRoutedFilters());
        target.setOwnerSettings(source.getOwnerSettings());
        target.setShowWorking(source.isShowWorking());
        target.setShowCompletedRoutes(source.isShowCompletedRoutes());
        target.setColorOrderStatus(source.isColorOrderStatus());
        target.setBlinkTab(source.isBlinkTab());
        target.setHideCompletedTickets(source.isHideCompletedTickets());
        target.setPlaySound(source.isPlaySound());
        target.setPopupUnreviewedTickets(source.isPopupUnreviewedTickets());
        target.setLastSelectedDays(source.getLastSelectedDays());
    }

    /** Same as initialize: starts from the saved filter and tells the callback it is ready. */
    public void init(FilterSettings saved, Callback<Void> ready) {
        initialize(saved, ready);
    }

    /** Whether the filter fields are shown open. */
    public boolean isExpanded() {
        return !collapsed;
    }

    /** Whether the filter applies: the view is in use and not folded away. */
    public boolean isActive() {
        return !disposed && !collapsed;
    }

    /** Whether completed orders are held back by the filter. */
    public boolean isCompletedFiltered() {
        return !settings.isShowCompletedOrders() || settings.isHideCompletedTickets();
    }

    /** Whether working orders are held back by the filter. */
    public boolean isPendingFiltered() {
        return !settings.isShowWorking();
    }

    /** Shows the filter fields in the font. */
    public void applyFont(Font font) {
        setSmallFont(font);
    }

    private boolean undocked;

    /** Whether the window the view filters for is out of its dock, floating on its own. */
    public boolean isUndocked() {
        return undocked;
    }

    public void setUndocked(boolean undocked) {
        if (this.undocked != undocked) {
            this.undocked = undocked;
            refresh();
        }
    }

    private volatile trader.order.OrderOptions orderSource = trader.order.OrderOptions.DEFAULT;
    private volatile talrenex.history.OrderHistory history;

    /** Where the orders the view filters come from. */
    public void setOrderSource(trader.order.OrderOptions source) {
        orderSource = source != null ? source : trader.order.OrderOptions.DEFAULT;
        refresh();
    }

    public trader.order.OrderOptions getOrderSource() {
        return orderSource;
    }

    /** The order history the view filters. */
    public void setHistory(talrenex.history.OrderHistory history) {
        this.history = history;
        refresh();
    }

    public talrenex.history.OrderHistory getHistory() {
        return history;
    }

    public void dispose() {
        disposed = true;
        waiting.clear();
        removeAll();
    }
}
