package feature.blotter;

import feature.font.FontType;

import jalrotor.models.Callback;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import jclient.page.PageView;

import jtoolbar.ToolbarButton;

import veldaren.enumfilter.EnumFilterListener;

import trader.common.Icons;
import trader.common.tag.Tags;

import twslaunch.jutils.DayUtils;

public class ToolbarBlotterPage extends AbstractBlotterPage {
    /**
     * Blotter header page
     */
    private PageView pageView;
    /**
     * Blotter grid instance
     */
    private CompletedOrderFilterPanel grid;
    /**
     * Blotter panel wrapper
     */
    private JPanel toolbarPanel;

    @Override
    protected PageView getPageView() {
        return pageView;
    }

    @Override
    public CompletedOrderFilterPanel getGrid() {
        return grid;
    }

    public JPanel getToolbarPanel() {
        return toolbarPanel;
    }

    /**
     * Create a new blotter page
     *
     * @param context FilterView instance holding settings for the page
     */
    public ToolbarBlotterPage(FilterView context) {
        super(context);
    }

    @Override
    public void initView(Callback<Void> callback) {
        // super.initView comes first so the filters exist before the toolbar and listener use
        // them.
        super.initView(callback);
        toolbarPanel = createToolbarPanel();
        EnumFilterListener enumListener = this::onDayFilterChanged;
        // The listener is also recorded in getEnumFilters so the base destroy removes it from the
        // type filter.
        getFilterControl().addListener(enumListener);
        getEnumFilters().add(enumListener);
    }

    /**
     * Build toolbar-oriented UI layout
     *
     * @return JPanel container for blotter components
     */
    private JPanel createToolbarPanel() {
        boolean live = BlotterManager.isLiveMode();
        // Must be assigned before getPageView is used below and before initFilterPanel, whose
        // listener setup reads the page view.
        pageView = new PageView(FontType.BLOTTER, true);
        // Set the blotter label
        getPageView().setTitle(Tags.BLOTTER.text());
        // Create the config action
        ToolbarButton action = new ToolbarButton(new ConfigOrderAction(this, Tags.CONFIGURE, Icons.CONFIGURE), Icons.CONFIGURE);
        getPageView().getToolbar().add(action);
        if (live) {
            if (hasDefaultDays()) {
                getPageView().setDaySelector(getComboPanel());
            }
            initFilterPanel();
        }
        getPageView().setFilterPanel(getFilterPanel());
        // Layout
        JPanel rootPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        // Page view
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // Insets of 5 on each facing side leave a 10-pixel gap between page view and table.
        gbc.insets = new Insets(0, 0, 0, 5);
        rootPanel.add(getPageView(), gbc);
        // Table panel
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        // REMAINDER makes the table the last cell in its row.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 5, 0, 0);
        JPanel content = new JPanel();
        content.setLayout(new BoxLayout(content, BoxLayout.PAGE_AXIS));
        grid = new CompletedOrderFilterPanel();
        // The grid starts 20 pixels down until the page view reports its first offset.
        setGridOffset(content, 20);
        pageView.addOffsetListener(offset -> setGridOffsetValue(content, offset));
        rootPanel.add(content, gbc);
        return rootPanel;
    }

    /**
     * Adjust the vertical offset of the grid to the given height
     */
    private void updateGridOffset(int height, JPanel container) {
        boolean simulated = BlotterManager.isSimulated();
        // Calculate the vertical offset for the table panel
        int offset = grid.getY();
        int halfHeight = grid.getHeight() / 2;
        int value = height;
        if (!simulated) {
            // Live mode: when the header height exceeds half the grid height, the grid is pushed
            // down by the difference. For example, a grid of height 200 (half 100) with a header
            // of 130 gives a strut of 30. The container is rebuilt only when that differs from the
            // grid's current y.
            if (height > halfHeight) {
                int newOffset = height - halfHeight;
                if (newOffset != offset) {
                    setGridOffset(container, newOffset);
                }
                return;
            }
            // Otherwise the grid's current y is used, and a positive value resets the strut to 0.
            value = offset;
        }
        if (value > 0) {
            setGridOffset(container, 0);
        }
    }

    /**
     * The parameter named grid is the container; this.grid is the table panel placed inside it.
     */
    private void setGridOffset(JPanel grid, int offset) {
        boolean live = BlotterManager.isLiveMode();
        // The container is emptied first so struts never pile up. Outside live mode it stays
        // empty.
        grid.removeAll();
        if (live) {
            if (offset > 0) {
                grid.add(Box.createVerticalStrut(offset));
            }
            grid.add(this.grid);
        }
        grid.revalidate();
        grid.repaint();
    }

    @Override
    public void destroy() {
        if (pageView != null) {
            // The page view is disposed before the base class removes the filter listeners.
            pageView.dispose();
        }
        super.destroy();
    }

    /**
     * Not implemented
     */
    @Override
    public void applyFont(Font font) {}

    /**
     * Set and apply the grid offset
     */
    private void setGridOffsetValue(JPanel panel, Integer offset) {
        updateGridOffset(offset.intValue(), panel);
    }

    /**
     * Handle changes to the type filter
     */
    private void onDayFilterChanged() {
        boolean simulated = BlotterManager.isSimulated();
        // Enable the day filter if any of the status filters are selected
        boolean enum_filters_selected = typeFilter.hasSelection();
        boolean clearToday = !enum_filters_selected;
        if (!simulated) {
            // In live mode, selecting a type while the day filter is off turns on today only.
            if (enum_filters_selected && !dayFilter.isEnabled()) {
                // If the status filter is active, select the current day
                dayFilter.setDaySelected(DayUtils.today(), true);
                return;
            }
            // With types still selected nothing changes. With none selected, today is cleared only
            // if the day filter is enabled.
            enum_filters_selected = typeFilter.hasSelection();
            if (enum_filters_selected) {
                return;
            }
            clearToday = dayFilter.isEnabled();
        }
        if (clearToday) {
            // If no status filter is selected, deselect the current day
            dayFilter.setDaySelected(DayUtils.today(), false);
        }
    }
}
