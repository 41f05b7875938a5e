/*
 * Builds the toolbar and menu listing of the indicators held in the client's plugin indicator
 * registry, one IndicatorStudyAction per descriptor, each bound to the chart window passed in.
 * onPopulate fills the list and then calls onRefresh. onRefresh enables each entry only when its
 * descriptor is applicable to the primary graph settings of the window's current panel. The menu
 * button and the toolbar action both take their icon from ICON.
 */
package com.ib.chart.action;

import com.ib.chart.ChartFrame;
import com.ib.chart.gui.ChartPanel2;

import solleza.indicator.IndicatorDescriptor;

import java.util.Iterator;
import java.util.List;

import jclient.ClientContext;

import jplugin.IndicatorCollection;

import belvalio.chart.TwsGraphSettings;

import jutils.StringUtils;

import trader.action.MenuButton;
import trader.action.ToolbarAction;
import trader.common.ContextKey;
import trader.common.Icons;
import trader.common.tag.Tags;

/**
 * <code>AccountSpecs</code> is the toolbar menu listing the indicators that can be added to the current chart;
 * its entries are {@link IndicatorStudyAction}s.
 */
class AccountSpecs extends RefreshableActionList<IndicatorStudyAction> {
    public static final ContextKey ICON = Icons.INDICATORS;
    
    private final ChartFrame window;

    /**
     * @return the indicator entries of this menu
     */
    public List<IndicatorStudyAction> getItems() {
        return getActions();
    }

    /**
     * @return the chart window this menu belongs to
     */
    public ChartFrame getWindow() {
        return window;
    }

    public AccountSpecs(final ChartFrame window) {
        this.window = window;
    }

    @Override
    protected MenuButton createMenu() {
        final MenuButton b = new IndicativeDataColumn(this, Tags.INDICATORS.getKey(), this);
        b.setIcon(ICON.getIcon());
        return b;
    }

    @Override
    protected ToolbarAction createAction() {
        return ActionHelper.createToolbarAction(ICON, Tags.INDICATORS.getLabel(), this, false);
    }

    @Override
    protected void onPopulate() {
        // The registry is read on each populate, so the entries follow whatever it holds at that
        // moment.
        IndicatorCollection discoverer = ClientContext.getInstance().getPlugins().getIndicatorRegistry().getAll();
        final StringUtils[] filter = ActionHelper.getFilter();

        final Iterator iterator = discoverer.iterator();
        while (iterator.hasNext()) {
            final IndicatorDescriptor indicator = (IndicatorDescriptor) iterator.next();
            addItem(new IndicatorStudyAction(window, indicator));
            // With a non-null filter only the first descriptor gets an entry, and the method
            // returns before onRefresh, so no enabled state is set.
            if (filter != null) {
                return;
            }
        }

        // Called here so that new entries get their enabled state at once, instead of waiting for
        // the next refresh.
        onRefresh();
    }

    @Override
    protected void onRefresh() {
        final ChartPanel2 panel = window.getCurrentPanel();

        final StringUtils[] filter = ActionHelper.getFilter();
        // primary is null when both the filter and the current panel are null, and isApplicable
        // then receives null.
        final TwsGraphSettings primary = filter != null || panel != null ? panel.getSettings().getPrimarySettings() : null;

        // only indicators that apply to the primary graph are enabled
        for (final IndicatorStudyAction action : getActions()) {
            // Entries are only updated in place, never added or removed, so the list built by
            // onPopulate is reused.
            action.setEnabled(action.getIndicatorDescriptor().isApplicable(primary));
            if (filter != null) {
                return;
            }
        }
    }
}
