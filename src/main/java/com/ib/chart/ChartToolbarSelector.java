/*
 * Toolbar selector for chart windows. It offers every chart action as available, seeds the default
 * chart toolbar under the Charts category, and maps toolbar entries back to chart actions. The
 * add, remove, insert and count hooks do nothing and report zero items, so this selector never
 * edits the component itself.
 */
package com.ib.chart;

import com.ib.chart.action.ChartActionList;

import feature.selector.SelectorCategory;
import feature.selector.ToolbarSelector;

import javax.swing.JComponent;

import jclient.ClientContext;

import cybezo.settings.ChartAction;
import cybezo.settings.ChartToolbarItem;

import jtoolbar.ToolbarButton;

import trader.action.TwsAction;

public class ChartToolbarSelector extends ToolbarSelector {

    @Override
    public Object[] getAvailableActions() {// all chart actions

        return ChartActionList.ALL_ACTIONS;
    }

    @Override
    public void removeItem(JComponent comp, Object action) {}

    @Override
    public void addItem(JComponent comp, Object action) {}

    @Override
    public void insertItem(JComponent comp, Object action, int location) {}

    @Override
    public int getItemCount(JComponent comp) {return 0;}

    public ChartToolbarSelector(ClientContext ctrl) {
        super(ctrl, false);
        init();
    }

    @Override
    public void setupDefaults() {
        addDefaults(SelectorCategory.CHARTS, ChartActionList.DEFAULT_TOOLBAR);
    }

    /**
     * Maps a toolbar entry to its chart action, if there is one.
     */
    @Override
    protected Object resolveAction(Object action) {
        if (ChartWindow.isGuardFlag()) {
            if (action instanceof ToolbarButton) {
                return ((ChartToolbarItem) action).getChartAction();
            }
            return action;
        }
        
        // A button whose Swing action is a TwsAction is matched against the chart actions in list
        // order, and the first match wins. A button with no match falls through to the checks
        // below.
        if (action instanceof ToolbarButton) {
            ToolbarButton tb = (ToolbarButton) action;
            if (tb.getButton() != null && tb.getButton().getAction() instanceof TwsAction) {
                TwsAction itm = (TwsAction) tb.getButton().getAction();
                for (ChartAction a : ChartActionList.ALL_ACTIONS) {
                    if (a.matches(itm))
                    return a;
                }
            }
        }
        
        // Toolbar items carry their chart action directly; any other object is returned as given.
        if (action instanceof ChartToolbarItem)
            return ((ChartToolbarItem) action).getChartAction();

        return action;
    }
}
