/*
 * Builds a blotter page whose header is a clickable plus-icon label inside a page holder, with a
 * day-of-week selector and the page view both built on the inherited type filter. initView must
 * run after construction. It lets the base class create the day and type filters first, then
 * builds the grid, label, selector and holder, and hooks a type-filter listener. Changes to the
 * type filter switch the day selector on or off and refresh the history. destroy tears down the
 * selector and the holder before the base class releases its filters and listeners.
 */
package feature.blotter;

import feature.font.FontType;

import jalrotor.models.Callback;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.page.PageHolder;
import jclient.page.PageView;

import jcolumn.PlusIcon;
import jcolumn.PlusIconStyle;

import veldaren.dayofweek.DayOfWeekSelector;
import veldaren.enumfilter.EnumFilterListener;

import trader.common.ComponentUtils;

public class SimpleBlotterPage extends AbstractBlotterPage {
    private PageHolder pageHolder;
    private CompletedOrderFilterPanel grid;
    private holdingsExpiriesKey holdingsState;
    private DayOfWeekSelector daySelectorView;

    DayOfWeekSelector getDaySelectorView() {
        return daySelectorView;
    }

    @Override
    protected PageView getPageView() {
        // Throws a NullPointerException before initView has built the holder and after destroy has
        // cleared it.
        return pageHolder.getPageView();
    }

    @Override
    public CompletedOrderFilterPanel getGrid() {
        // Null until initView runs; the base class's live-mode applySettings and saveSettings
        // check for that.
        return grid;
    }

    JComponent getLabelView() {
        return labelView;
    }

    /**
     * Blotter page label
     */
    private JComponent labelView;

    /**
     * Create a new blotter page
     *
     * @param context FilterView instance holding settings for the page
     */
    public SimpleBlotterPage(FilterView context) {
        super(context);

        holdingsState = new holdingsExpiriesKey();
    }

    @Override
    public void initView(Callback<Void> callback) {
        boolean simulated = BlotterManager.isSimulated();
        // Must come first: it creates the type filter that the selector and page holder below are
        // built on, and the day filter that onFilterChanged reads.
        super.initView(callback);
        grid = new CompletedOrderFilterPanel();
        // layout
        labelView = createLabelPanel();
        daySelectorView = new DayOfWeekSelector(typeFilter);
        pageHolder = PageView.create(labelView, false, typeFilter);
        initFilterPanel();

        if (!simulated) {

            // The day combo row is added only when the page config enables the day selector.
            if (hasDefaultDays()) pageHolder.getPageView().setDaySelector(getComboPanel());
            pageHolder.getPageView().setFilterPanel(getFilterPanel());

            pageHolder.addAncestorListener(new AncestorHandler(this));
        }
        EnumFilterListener enumListener = this::onFilterChanged;
        getFilterControl().addListener(enumListener);
        // Recorded so that the base class destroy can remove this listener from the type filter
        // when not simulated.
        getEnumFilters().add(enumListener);
    }

    @Override
    public void destroy() {
        if (daySelectorView != null) {
            // Torn down before super.destroy releases the type filter this selector was built on.
            daySelectorView.destroy();
        }
        if (pageHolder != null) {
            pageHolder.dispose();
            // Cleared so that a second destroy skips disposal; getPageView then fails until
            // initView runs again.
            pageHolder = null;
        }
        super.destroy();
    }

    /**
     * @return panel holding the page label
     */
    private JComponent createLabelPanel() {
        JLabel label = createLabel();
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(label, BorderLayout.CENTER);
        return panel;
    }

    /**
     * Create the page label
     *
     * @return clickable label with plus icon
     */
    private JLabel createLabel() {
        PlusIconStyle plusStyle = new PlusIconStyle(false, FontType.BLOTTER);
        plusStyle.setActive(true);
        PlusIcon icon = new BlotterPlusIcon(this, plusStyle);
        icon.setVerticalOffset(1);
        icon.setFontType(FontType.BLOTTER);
        FixedWidthLabel lab = new FixedWidthLabel(this, icon);

        // The label shows only the plus icon, in the blotter font.
        lab.setText(null);
        lab.setFont(FontType.BLOTTER.font());
        lab.setIcon(icon);
        lab.addMouseListener(new PageLabelMouseListener(this, icon, lab));
        return lab;
    }

    /**
     * Apply the blotter settings
     */
    @Override
    public void applySettings(FilterSettings settings) {
        // The holdings state is updated before the base class applies the settings to the filters,
        // checkboxes, day combo and grid.
        holdingsState.applySettings(settings);
        super.applySettings(settings);
    }

    @Override
    public void applyFont(Font font) {
        ComponentUtils.setFontRecursively(font, pageHolder);
    }

    /**
     * Called when the type filter changes. If types are selected while the day filter is off, the day selector gets
     * switched on; if no type is selected while the day filter is on, it gets switched off. Then the page is refreshed.
     */
    private void onFilterChanged() {
        boolean live = BlotterManager.isLiveMode();
        boolean enum_filters_selected = typeFilter.hasSelection();
        // Outside live mode neither branch toggles the selector, so a change only refreshes. For
        // example, ticking a first type while the day filter is off activates the selector and
        // refreshes once, returning before the second refresh below.
        if (live) {
            if (enum_filters_selected && !dayFilter.isEnabled()) {
                daySelectorView.setFilterActive(true);
                refresh();
                return;
            }
            enum_filters_selected = typeFilter.hasSelection();
        }
        if (!enum_filters_selected) {
            if (live) {
                if (dayFilter.isEnabled()) {
                    daySelectorView.setFilterActive(false);
                }
            }
        }
        refresh();
    }

    /**
     * Gives package code the holdings state that applySettings keeps updated.
     */
    static holdingsExpiriesKey getHoldingsState(SimpleBlotterPage page){
        return page.holdingsState;
    }
}
