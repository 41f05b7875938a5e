package com.ib.chart.action;

import com.ib.chart.gui.ChartPanel2;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.Action;

/**
 * The actions of one chart window whose state follows the window's current panel. Each action is
 * registered with a test telling whether it is enabled for a panel. Bar width actions are kept
 * apart, as they change with the panel's zoom rather than with its settings.
 */
public class ChartActions {

    private final Map<Action, Predicate<? super ChartPanel2>> actions = new LinkedHashMap<>();
    private final Map<Action, Predicate<? super ChartPanel2>> barWidthActions = new LinkedHashMap<>();

    /** Registers an action enabled for the panels the test accepts. */
    public void add(Action action, Predicate<? super ChartPanel2> enabledFor) {
        actions.put(action, enabledFor);
    }

    /** Registers a bar width action enabled for the panels the test accepts. */
    public void addBarWidth(Action action, Predicate<? super ChartPanel2> enabledFor) {
        barWidthActions.put(action, enabledFor);
    }

    /** Enables or disables every registered action, the bar width ones included, for the panel. */
    public void update(ChartPanel2 panel) {
        apply(actions, panel);
        updateBarWidth(panel);
    }

    /** Enables or disables the bar width actions for the panel. */
    public void updateBarWidth(ChartPanel2 panel) {
        apply(barWidthActions, panel);
    }

    private static void apply(Map<Action, Predicate<? super ChartPanel2>> map, ChartPanel2 panel) {
        for (Map.Entry<Action, Predicate<? super ChartPanel2>> entry : map.entrySet()) {
            entry.getKey().setEnabled(entry.getValue().test(panel));
        }
    }
}
