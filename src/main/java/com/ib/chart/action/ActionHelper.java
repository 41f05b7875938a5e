package com.ib.chart.action;

import java.util.ArrayList;
import java.util.List;

import com.ib.chart.ChartFrame;

import jtoolbar.ToolbarMenuEntry;
import jtoolbar.ToolbarButton;

import jutils.StringUtils;

import trader.action.ActionListProvider;
import trader.action.ToolbarAction;
import trader.common.ContextKey;

/**
 * Owner of the window menu actions of one chart window, and the toolbar buttons of the chart
 * action lists.
 */
class ActionHelper {

    /**
     * Static, so one value is shared by every chart action.
     */
    private static StringUtils[] filterArray;

    private final ChartFrame host;

    ActionHelper(ChartFrame host) {
        this.host = host;
    }

    public static void setFilter(StringUtils[] filter) {
        filterArray = filter;
    }

    public static StringUtils[] getFilter() {
        return filterArray;
    }

    /** The same shared value as {@link #getFilter()}. */
    public static StringUtils[] stringArray() {
        return filterArray;
    }

    /** The chart window the owner's actions work on. */
    public static ChartFrame getHost(ActionHelper owner) {
        return owner.host;
    }

    /**
     * A toolbar button showing the key's icon and the label; its main button drops down the
     * entries of the list. useEffect turns on the hover effect.
     */
    public static ToolbarButton createButton(ContextKey key, String label, ActionListProvider owner,
            boolean useEffect) {
        ToolbarButton button = new ToolbarButton(null, key, label, label, entriesOf(owner), null);
        button.setEffectEnabled(useEffect);
        return button;
    }

    /**
     * The toolbar action of the list: the icon and label, the list's entries in the drop-down, and
     * enabled while the list is. useEffect turns on the hover effect.
     */
    public static ToolbarAction createToolbarAction(ContextKey icon, String label, ActionListProvider owner,
            boolean useEffect) {
        ToolbarAction action = new ToolbarAction(icon, label, entriesOf(owner), owner);
        action.setEffectEnabled(useEffect);
        return action;
    }

    /** The list's items that can be shown in a drop-down menu, in list order. */
    private static ToolbarMenuEntry[] entriesOf(ActionListProvider owner) {
        List<ToolbarMenuEntry> entries = new ArrayList<>();
        List<?> items = owner.getItems();
        if (items != null) {
            for (Object item : items) {
                if (item instanceof ToolbarMenuEntry) {
                    entries.add((ToolbarMenuEntry) item);
                }
            }
        }
        return entries.toArray(new ToolbarMenuEntry[0]);
    }
}
