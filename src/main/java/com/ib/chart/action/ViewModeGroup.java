package com.ib.chart.action;

import com.ib.chart.ChartFrame;
import com.ib.chart.gui.ChartPanel2;

import ji18n.Language;

import jtoolbar.ToolbarButton;

import jutils.StringUtils;

import trader.action.ToolbarAction;
import trader.common.ContextKey;
import trader.common.Icons;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * {@link ChartActionGroup ChartActionGroup} choosing the view mode of the current chart.
 */
class ViewModeGroup extends ChartActionGroup {
    public static final String TITLE_KEY = Tags.VIEW_MODE.getKey();
    /**
     * LABEL is fixed when the class is initialised and is not translated again afterwards.
     */
    public static final String LABEL = Language.translate(ViewModeGroup.TITLE_KEY);
    private final ChartFrame window;

    /** {@inheritDoc} */
    @Override
    protected String getTitleKey() {
        return TITLE_KEY;
    }

    /** {@inheritDoc} */
    @Override
    protected String getLabel() {
        return LABEL;
    }

    public ViewModeGroup(final ChartFrame parent) {
        this.window = parent;
    }

    @Override
    protected void populate() {
        // Items must stay in this order, because positions 0, 1 and 2 are the indexes that
        // getDefaultIndex returns for these modes.
        addItem(new NameMatchPredicate(this, Tags.VIEW_MODE.getLabel(), Icons.VIEW_MODE, 0));
        addItem(new AccessPredicate(this, Tags.VIEW_MODE_EXTENDED.getLabel(), Icons.VIEW_MODE_EXTENDED, 1));
        addItem(new ParentPredicate(this, Tags.VIEW_MODE_FULL.getLabel(), Icons.VIEW_MODE_FULL, 2));
    }

    @Override
    protected ToolbarButton createButton(final ContextKey icon) {
        final ToolbarButton ret = ToolbarAction.create(getLabel(), getActions().toArray(ChartAction2.EMPTY), this);
        ret.setContextKey(icon);
        ret.getMenu().setVisibleRowCount(12);
        return ret;
    }

    /**
     * Index of the entry matching the view mode of the current chart; 0 when it cannot be read.
     */
    @Override
    public int getDefaultIndex() {
        final StringUtils[] filter = ActionHelper.getFilter();

        try {
            // Any exception along this chain, such as having no active window, makes the method
            // return 0, the plain view mode entry.
            final Tag p = window.chartMgr().getActiveWindow().getChartView().getViewMode();

            // The filter is checked after the read, so a failing read still gives 0 even when a
            // filter is set.
            if (filter != null) {
                return -1;
            }

            if (p == Tags.VIEW_MODE_FULL) {
                return 2;
            } else if (p == Tags.VIEW_MODE_EXTENDED) {
                return 1;
            } else {
                // An unrecognised mode gives -1, which matches no entry.
                return p == Tags.VIEW_MODE ? 0 : -1;
            }
        } catch (final Exception e) {
            return 0;
        }
    }

    /**
     * Switches the view of the window's current chart to the given mode; nothing happens while the
     * window shows no chart.
     */
    void setViewMode(final Tag mode) {
        final ChartPanel2 view = window.getChartView();
        if (view != null) {
            view.setViewMode(mode);
        }
    }

    /** Selects the entry matching the current view mode. */
    public void selectDefault() {
        // This may pass -1 when the current mode matches no entry.
        selectIndex(getDefaultIndex());
    }
}
