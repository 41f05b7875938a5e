package feature.blotter;

import feature.font.FontType;

import jalrotor.models.Callback;
import jalrotor.trades.ComboItem;
import jalrotor.trades.DaySelectorCombo;
import jalrotor.trades.DaySelectorComboModel;
import jalrotor.trades.IDaySelectorComboItem;
import jalrotor.trades.IDaySelectorComboItem$Type;
import jalrotor.trades.SelectorItem;
import jalrotor.trades.ShowTradesItem;
import jalrotor.trades.SpecialDayItem;

import norrivio.attribs.history.CompletedEventType;
import norrivio.attribs.history.CompletedStatus;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import jclient.Order;
import jclient.page.BasePage;
import jclient.page.PageView;

import talrenex.history.HistoryEntry;
import talrenex.history.HistoryRequest;
import talrenex.history.PatternMatch;

import belvalio.CompletedOrderSettings;

import veldaren.CheckList;
import veldaren.dayofweek.DayOfWeekFilter;
import veldaren.dayofweek.DayOfWeekListener;
import veldaren.enumfilter.EnumFilter;
import veldaren.enumfilter.EnumFilterListener;
import veldaren.plaf.FontTypeAwareCheckBoxUI;

import jutils.CalendarDate;

import trader.common.ComponentUtils;
import trader.common.tag.OptionCheckBox;
import trader.common.tag.Tags;

/**
 * Abstract parent class for blotter page implementations.
 */
public abstract class AbstractBlotterPage extends BasePage {
    /**
     * blotter page context
     */
    private final FilterView pageContext;
    private final JCheckBox includeAllBox = new OptionCheckBox(Tags.INCLUDE_ALL);
    private final JCheckBox hiddenBox = new OptionCheckBox(Tags.HIDDEN);
    private final JCheckBox openBox = new OptionCheckBox(Tags.OPEN);
    private JPanel comboPanel;
    /**
     * day selector combo box
     */
    private final DaySelectorCombo<SelectorItem> daySelector;
    /**
     * Panel containing checkboxes
     */
    private JPanel filterPanel;
    /**
     * Selected day mode
     */
    private int filterMode = 1;
    /**
     * Set by every day combo change and cleared only by reloadHistory, so it stays true until the
     * history is reloaded.
     */
    private boolean selectionChanged = false;
    /**
     * Listens for changes in selected days.
     */
    private DayOfWeekListener dayListener;
    /**
     * Holds every listener a subclass adds to the type filter, so destroy can remove them all from
     * typeFilter.
     */
    private List<EnumFilterListener> enumFilters = new ArrayList<>();
    /**
     * Listens for history updates.
     */
    private final PatternMatch historyListener = new PageHistoryListener(this);

    protected List<EnumFilterListener> getEnumFilters() {
        return enumFilters;
    }

    protected FilterView getPageContext() {
        return pageContext;
    }

    /**
     * @return the GUI container that holds all the filter checkboxes.
     */
    protected JComponent getFilterPanel() {
        return filterPanel;
    }

    protected abstract PageView getPageView();

    /**
     * @return the grid of this page
     */
    public abstract CompletedOrderFilterPanel getGrid();

    public boolean isSelectionChanged() {
        return selectionChanged;
    }

    /**
     * Create a new blotter page
     *
     * @param context FilterView instance holding settings for the page
     */
    public AbstractBlotterPage(FilterView context) {
        this.pageContext = context;
        // Built in the constructor so daySelector is never null in applySettings, updateDayChecks
        // or getComboPanel, even before initView.
        daySelector = createDaySelector();
    }

    /**
     * Creates the day filter and the type filter and listens to the day filter
     */
    public void initView(Callback<Void> callback) {
        // Must run before matchesFilter, applySettings, saveSettings or reloadHistory, which all
        // dereference dayFilter and typeFilter.
        dayFilter = new DayOfWeekFilter(true);
        typeFilter = new EnumFilter<>(CompletedEventType.FILTER);
        dayListener = new Checks(this, callback);
        dayFilter.addListener(dayListener);
    }

    protected void initFilterPanel() {
        filterPanel = createFilterPanel();
    }

    private HistoryEntry[] getSelectedDays() {
        boolean simulated = BlotterManager.isSimulated();
        // Outside simulated mode this returns null until initView has created the day filter.
        if (!simulated) {
            if (dayFilter == null) {
                return null;
            }
        }
        return dayFilter.getSelectedEntries();
    }

    /**
     * Checks the order against the day filter and, for finished or historical orders, against the type filter and
     * the selected days.
     */
    public boolean matchesFilter(Order order, String tradingClass) {
        boolean dayEnabled = dayFilter.isEnabled();
        // Outside live mode the result is just whether the day filter is enabled. In live mode a
        // disabled day filter rejects every order.
        if (!BlotterManager.isLiveMode() || !dayEnabled) {
            return dayEnabled;
        }
        // Filled or cancelled orders need both a selected completed type and a selected day.
        if (order.isFilled() || order.isCancelled()) {
            return hasCompletedType(order) && matchesAnyEntry(order);
        }
        // Working orders that are not historical always pass.
        if (!order.isHistorical()) {
            return true;
        }
        if (!matchesAnyEntry(order)) {
            return false;
        }
        // Since && binds tighter than ||, an inactive order with no completed event type passes
        // only when CANCELLED_BY_SYSTEM is selected.
        if (hasCompletedType(order)
            || order.isInactive() && CompletedStatus.eventType(order) == null
                && typeFilter.isSelected(CompletedEventType.CANCELLED_BY_SYSTEM)) {
            return true;
        }
        // Historical orders that passed the day check but no type check fall back to matching
        // against the client's trade store.
        return getClientContext().getTradeStore().getTrades().matches(new dividendsSplitsKey(this, order));
    }

    /**
     * Check if the completed event type for the order matches the filter settings.
     */
    private boolean hasCompletedType(Order order) {
        CompletedEventType type = CompletedStatus.eventType(order);
        // An order without a completed event type never matches, whatever the selection.
        return type != null && typeFilter.isSelected(type);
    }

    private boolean matchesAnyEntry(Order order) {
        // If no days are selected, anyMatch on the empty array is false, so the order is rejected.
        return Arrays.stream(getSelectedDays()).anyMatch(entry -> matchesHistoryEntry(order, entry));
    }

    boolean hasBlinkCompletion() {
        boolean simulated = BlotterManager.isSimulated();
        // In simulated mode only the first type in BLINK_COMPLETION_FILTER decides. Otherwise any
        // selected type gives true, and an empty filter set gives false.
        for (CompletedEventType type : CompletedEventType.BLINK_COMPLETION_FILTER) {
            boolean selected = typeFilter.isSelected(type);
            if (simulated) {
                return selected;
            }
            if (selected) {
                return true;
            }
        }
        return false;
    }

    /**
     *
     * @return true if the include-all checkbox is selected
     */
    public boolean isIncludeAllSelected() {
        return includeAllBox.isSelected();
    }

    /**
     *
     * @return true if the hidden checkbox is selected
     */
    public boolean isHiddenSelected() {
        return hiddenBox.isSelected();
    }

    public void refresh() {
        reloadHistory(null);
    }

    /**
     * Resubscribes to the history of the selected days and requests it when the day filter is enabled.
     */
    public void reloadHistory(HistoryRequest request) {
        boolean live = BlotterManager.isLiveMode();
        // The flag is cleared first, then the day checks are resynced from the combo, so the
        // subscription below uses the current combo choice.
        selectionChanged = false;
        updateDayChecks();
        // Subscribing happens on every reload; a request is only sent when the day filter is
        // enabled.
        sentinel().subscribe(getSelectedDays(), historyListener);
        if (live) {
            if (dayFilter == null) {
                return;
            }
        }
        if (dayFilter.isEnabled()) {
            sentinel().request(historyListener, request);
        }
    }

    /**
     * Removes the listeners and disposes the day and type filters
     */
    public void destroy() {
        sentinel().unsubscribe(historyListener);
        boolean simulated = BlotterManager.isSimulated();
        if (!simulated) {
            // The steps below run only outside simulated mode. In that mode only typeFilter is
            // disposed.
            if (filterListener != null) {
                sentinel().unsubscribe(filterListener);
            }
        }
        if (!simulated) {
            if (dayFilter != null) {
                dayFilter.removeListener(dayListener);
                dayFilter.dispose();
            }
        }
        if (!simulated) {
            // Returning here skips typeFilter.dispose, which therefore only runs on a non-null
            // filter outside simulated mode.
            if (typeFilter == null) return;
            // onEnumFilterChanged removes each recorded listener from the type filter before it is
            // disposed.
            enumFilters.stream().forEach(this::onEnumFilterChanged);
        }
        typeFilter.dispose();
    }

    @Override
    protected void onDestroyed() {
    }

    @Override
    protected boolean acceptsOrder(Order order) {
        // This page only takes completed orders; everything else is left to other pages.
        return order.isCompletedOrder();
    }

    /**
     * @return panel containing the checkboxes
     */
    private JPanel createFilterPanel() {
        JPanel panel = new JPanel();
        // PAGE_AXIS stacks the boxes top to bottom in the order they are added: include-all,
        // hidden, open.
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        // This also adds listeners, so the panel must be built only once per page or they are
        // registered twice.
        setupCheckBoxListeners();
        styleCheckBox(hiddenBox);
        styleCheckBox(openBox);
        panel.add(includeAllBox);
        panel.add(hiddenBox);
        panel.add(openBox);
        panel.setOpaque(false);
        return panel;
    }

    /**
     * Styles the include-all checkbox and registers its listener and the page view listener
     */
    private void setupCheckBoxListeners() {
        styleCheckBox(includeAllBox);
        includeAllBox.addItemListener(this::onIncludeAllChanged);
        getPageView().addPageListener(new PageViewListener(this));
    }

    /**
     * Applies the blotter font and the padding border to a checkbox
     */
    private void styleCheckBox(JCheckBox checkBox) {
        checkBox.setUI(new FontTypeAwareCheckBoxUI(FontType.BLOTTER));
        checkBox.setBorder(CheckList.paddingBorder);
    }

    protected boolean matches(holdingsExpiriesKey orderGroup) {
        // Argument order matters: include-all, hidden, open.
        return orderGroup.accepts(includeAllBox.isSelected(), hiddenBox.isSelected(), openBox.isSelected());
    }

    public void setupListeners() {
        // This is a second item listener on include-all, next to onIncludeAllChanged from
        // setupCheckBoxListeners.
        includeAllBox.addItemListener(this::onGridActiveChanged);
        getPageView().addPageListener(new ColumnListener(this));
    }

    private boolean isAnyCheckBoxSelected() {
        boolean live = BlotterManager.isLiveMode();
        boolean active = getPageView().isActive();
        // In live mode a checked include-all box keeps the grid active even while the page view is
        // inactive.
        if (live) {
            return active || includeAllBox.isSelected();
        }
        return active;
    }

    /**
     * Applies the given settings to the filters, the checkboxes, the day combo and the grid.
     */
    public void applySettings(FilterSettings settings) {
        boolean live = BlotterManager.isLiveMode();
        if (live) {
            if (settings == null) return;
        }
        boolean showCompleted = settings.isShowCompletedOrders();
        // Outside live mode, mode is 1 when completed orders are shown and 0 otherwise.
        int mode = showCompleted ? 1 : 0;
        if (live) {
            if (showCompleted) {
                CompletedOrderSettings completedSettings = settings.getCompletedOrderSettings();
                // An empty selection leaves the current types unchanged. EnumSet.copyOf also
                // throws IllegalArgumentException for an empty collection that is not an EnumSet.
                if (completedSettings != null && !completedSettings.isEmpty()) {
                    typeFilter.select(EnumSet.copyOf(settings.getCompletedOrderSettings()));
                }
            }
            // The same field-to-box mapping is written back in saveSettings; keep both in step.
            includeAllBox.setSelected(settings.isShowWorking());
            hiddenBox.setSelected(settings.isShowCompletedRoutes());
            openBox.setSelected(settings.isColorOrderStatus());
            // Without the day selector the stored day choice is ignored and mode falls back to 1.
            mode = hasDefaultDays() ? settings.getLastSelectedDays() : 1;
        }
        filterMode = mode;
        daySelector.getModel().selectDays(mode);
        // Re-selecting the model's item keeps the combo display in line with the days just
        // selected.
        daySelector.setSelectedItem(daySelector.getModel().getSelectedItem());
        if (live) {
            if (getGrid() != null) {
                getGrid().applySettings(settings);
            }
        }
        // Runs last so a page without the hidden filter forces the box back on, overriding the
        // value just restored.
        updateHiddenBox();
    }

    public abstract void applyFont(Font font);

    /**
     * Stores the state of this page's filters into the given settings.
     */
    public void saveSettings(FilterSettings settings) {
        boolean live = BlotterManager.isLiveMode();
        if (live) {
            if (settings == null) return;
            settings.setShowCompletedOrders(dayFilter.isEnabled());
            settings.setCompletedOrderSettings(new CompletedOrderSettings(typeFilter.getSelected()));
            settings.setShowWorking(includeAllBox.isSelected());
            settings.setShowCompletedRoutes(hiddenBox.isSelected());
            settings.setColorOrderStatus(openBox.isSelected());
        }
        // filterMode is saved in every mode, but only applySettings changes it.
        settings.setLastSelectedDays(filterMode);
        if (live) {
            if (getGrid() == null) return;
        }
        // The grid adds its own settings after the filter fields.
        getGrid().saveSettings(settings);
    }

    /**
     * Activates the grid when the page view is active or the include-all checkbox is selected.
     */
    private void onGridActiveChanged(ItemEvent e) {
        getGrid().setActive(isAnyCheckBoxSelected());
    }

    /**
     * Updates the page view when the include-all checkbox gets deselected
     *
     * @param e item event
     */
    private void onIncludeAllChanged(ItemEvent e) {
        if (!BlotterManager.isSimulated()) {
            // Outside simulated mode the page view is updated only when include-all is cleared; in
            // simulated mode on every change.
            if (includeAllBox.isSelected()) return;
        }
        getPageView().update();
    }

    /**
     * Removes the given listener from the type filter
     */
    private void onEnumFilterChanged(EnumFilterListener listener) {
        typeFilter.removeListener(listener);
    }

    /**
     * Forces the hidden box on and hides it when the page context doesn't offer it; shows it otherwise
     */
    public void updateHiddenBox() {
        boolean live = BlotterManager.isLiveMode();
        if (live) {
            // When the hidden filter is not offered, the box stays selected, so matches always
            // passes hidden as true.
            if (!getPageContext().getConfig().isHiddenFilterAvailable()) {
                hiddenBox.setSelected(true);
                hiddenBox.setVisible(false);
                return;
            }
        }
        hiddenBox.setVisible(true);
    }

    private static boolean matchesHistoryEntry(Order order, HistoryEntry entry) {
        return order.belongsTo(entry);
    }

    /**
     * Called when another item gets selected in the day combo.
     */
    private void onDaySelectorChanged(DaySelectorCombo<SelectorItem> combo, ComboItem old) {
        selectionChanged = true;
        // The history is not reloaded here; that waits for reloadHistory.
        combo.setAdjusting(false);
    }

    /**
     * Syncs the day filter with the item selected in the day combo.
     */
    public void updateDayChecks() {
        ComboItem item = daySelector.getSelectedItem();
        boolean simulated = BlotterManager.isSimulated();
        if (!simulated) {
            if (item instanceof SpecialDayItem) {
                // select the given number of days, counting back from today
                int today = new CalendarDate().get(Calendar.DAY_OF_WEEK);
                int days = ((SpecialDayItem) item).getDayCount();
                for (int i = 1; i <= 7; i++) {
                    int offset = today < i ? today + 7 : today;
                    int idx = offset - i;
                    dayFilter.setDaySelected(i, idx < days);
                }
                return;
            }
            // Items that are neither special-day nor show-trades leave the day filter untouched.
            if (item.getType() != IDaySelectorComboItem$Type.SHOW_TRADES) {
                return;
            }
        }
        // A disabled show-trades item leaves the day filter as it is.
        if (((ShowTradesItem) item).isEnabled()) {
            List days = daySelector.getModel().getDays();
            dayFilter.setSelectedDays(days);
        }
    }

    private DaySelectorCombo<SelectorItem> createDaySelector() {
        SelectorComboModel model = new SelectorComboModel(this, DaySelectorComboModel.Mode.DEFAULT);
        DaySelectorCombo<SelectorItem> combo = new DaySelectorComboImpl(model);
        combo.addSelectionListener((Consumer<ComboItem>) item -> onDaySelectorChanged(combo, item));
        return combo;
    }

    public JComponent getComboPanel() {
        boolean live = BlotterManager.isLiveMode();
        if (live) {
            // In live mode the row is built once and reused. Otherwise this returns whatever was
            // built before, possibly null.
            if (comboPanel == null) {
                comboPanel = ComponentUtils.createRow(5, 0, 10,
                    new Component[] {Tags.DAYS.createLabel(),
                        daySelector});
            }
        }
        return comboPanel;
    }

    /**
     * Checks the order against the page's boxes: include-all lets every order through, a hidden
     * order needs the hidden box and a working order the open box.
     */
    static boolean matchesFlags(AbstractBlotterPage page, Order order) {
        if (page.includeAllBox.isSelected()) {
            return true;
        }
        if (order.isHidden() && !page.hiddenBox.isSelected()) {
            return false;
        }
        return !order.isWorking() || page.openBox.isSelected();
    }

    /** Checks the order against the page's day and type filters. */
    static boolean matchesFilter(AbstractBlotterPage page, Order order) {
        return page.matchesFilter(order, order.getTradingHoursId());
    }

    /** The include-all box, which the page's list listeners keep ticked. */
    static JCheckBox boxOf(AbstractBlotterPage page) {
        return page.includeAllBox;
    }

    protected boolean hasDefaultDays() {
        return getPageContext().getConfig().isDaySelectorEnabled();
    }
}
