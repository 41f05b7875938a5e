/*
 * Lists, as a chart action group, the indicators that the plugin indicator registry reports for
 * one column, each as an IndicatorAction for the host window. The menu button is a SelectorButton
 * titled by the column's title key, enabled per isGroupEnabled and tracked through a weak
 * reference. Title key and label both come from the column, and the default selection is the first
 * entry.
 */
package com.ib.chart.action;

import com.ib.chart.ChartHost;
import com.ib.chart.settings.gui.SelectorButton;

import solleza.indicator.IndicatorDescriptor;

import java.lang.ref.WeakReference;
import java.util.List;

import jclient.ClientContext;

import jcolumn.SortableNameValue;

import ji18n.Language;

import jplugin.IndicatorRegistry;

import veldaren.HotkeySelection;

import jutils.StringUtils;

/**
 * Menu group listing the indicators available for a column.
 */
public class ColumnIndicatorGroup extends ChartActionGroup {
    private final ChartHost window;
    private final SortableNameValue   column;

    /** {@inheritDoc} */
    @Override
    public HotkeySelection createMenuButton() {
        // The button is stored in the inherited checkItem and also in weakChecks, where the
        // WeakReference does not by itself keep the button reachable.
        checkItem = new SelectorButton(getTitleKey(), this, false);
        checkItem.setEnabled(isGroupEnabled());
        weakChecks.add(new WeakReference(checkItem));
        refreshIcon();
        return checkItem;
    }

    public ColumnIndicatorGroup(final ChartHost parent, final SortableNameValue column) {
        this.window = parent;
        this.column = column;
    }

    @Override
    protected void populate() {
        final IndicatorRegistry registry = ClientContext.getInstance().getPlugins().getIndicatorRegistry();
        final StringUtils[] filter = ActionHelper.getFilter();
        final List indicators = registry.getIndicators(column);
        // priority counts only the entries actually added, so hidden indicators leave no gap: with
        // the second of three hidden, the two visible ones get 0 and 1.
        int priority = 0;
        for (final IndicatorDescriptor d
                : (List<IndicatorDescriptor>) indicators) {
            // hidden indicators get no entry
            if (!registry.getStatus(d.getId()).isHidden()) {
                addItem(new IndicatorAction(window, d, priority++));
            }
            // A non-null filter stops after the first descriptor, whether or not that one was
            // hidden.
            if (filter != null) {
                break;
            }
        }
    }

    @Override
    protected String getTitleKey() {
        return column.getTitleKey();
    }

    @Override
    protected int getDefaultIndex() {
        return 0;
    }

    @Override
    protected String getLabel() {
        return Language.translate(getTitleKey());
    }
}
