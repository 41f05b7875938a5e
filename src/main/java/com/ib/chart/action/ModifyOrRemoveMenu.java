/*
 * Lists one entry per graph and one per study of the chart window's current panel, and records two
 * flags that hasFlag checks. The first graph gets a QuoteService entry, each later graph a
 * CompareAction, and each study an IndicatorEnableAction that holds this menu. Every refresh
 * clears the list and repopulates it from scratch.
 */
package com.ib.chart.action;

import com.ib.chart.ChartFrame;

import java.util.Iterator;
import java.util.List;

import ji18n.Language;

import belvalio.chart.GraphKey;

import jutils.StringUtils;

import trader.action.MenuButton;
import trader.action.ToolbarAction;
import trader.action.WindowAction;
import trader.common.ContextKey;
import trader.common.Icons;

/**
 * Menu for modifying or removing the graphs and studies of the current chart.
 */
class ModifyOrRemoveMenu extends RefreshableActionList<WindowAction> {
    public static final String TITLE_KEY = "Modify_or_Remove";
    public static final ContextKey ICON = Icons.MODIFY;
    public static final String LABEL = Language.translate("Modify_or_Remove");

    private final ChartFrame window;
    /**
     * flags[0] becomes 1 once a second graph exists, and flags[1] holds the graph count when
     * studies exist; both are reset to -1 at the start of each populate.
     */
    private final int[] flags = new int[2];

    public ModifyOrRemoveMenu(final ChartFrame parent) {
        this.window = parent;
    }

    @Override
    protected MenuButton createMenu() {
        final MenuButton b = new MenuButton(TITLE_KEY, this);
        b.setIcon(ICON.getIcon());
        return b;
    }

    @Override
    protected ToolbarAction createAction() {
        return ActionHelper.createToolbarAction(ICON, LABEL, this, false);
    }

    /**
     * Returns true when either slot equals flag. For example, with two graphs and one study flags
     * is {1, 2}, so hasFlag(1) and hasFlag(2) are true and hasFlag(-1) is false. With a non-null
     * filter only the low bit of flags[0] is tested.
     */
    public boolean hasFlag(final int flag) {
        final StringUtils[] filter = ActionHelper.getFilter();

        for (int i = 0; i < flags.length; i++) {
            if (filter != null) {
                return (flags[i] & 1) != 0;
            }
            if (flags[i] == flag) {
                return true;
            }
        }

        return false;
    }

    /**
     * Adds an entry for each graph and each study of the current panel.
     */
    @Override
    protected void onPopulate() {
        // flags checked by hasFlag(int)
        flags[0] = -1;
        final StringUtils[] filter = ActionHelper.getFilter();
        flags[1] = -1;

        // series counts the graph entries added so far; it is 0 for the first graph, which selects
        // the QuoteService entry type.
        int series = 0;

        final Iterator iterator = window.getCurrentPanel().getGraphKeys().iterator();
        while (iterator.hasNext()) {
            final GraphKey key = (GraphKey) iterator.next();
            if (filter != null) {
                break;
            }
            // This is reached when the loop comes to the second graph.
            if (series == 1) {
                flags[0] = 1;
            }

            // the first graph gets its own entry type
            final GraphAction item = series == 0 ? new QuoteService(window, key) : new CompareAction(window, key);
            addItem(item);
            series++;
        }

        // flags[1] is set only when at least one graph was listed or a filter is set, so a panel
        // with studies but no graphs keeps -1.
        if (filter != null || series > 0) {
            final List spl = window.getCurrentPanel().getStudyKeys();
            if (filter != null || (!spl.isEmpty())) {
                // this study button is enabled only if some exist.
                flags[1] = series;
            }
        }

        // Study entries are added after all graph entries.
        for (final GraphKey study : window.getCurrentPanel().getStudyKeys()) {
            addItem(new IndicatorEnableAction(this, window, study));
            if (filter != null) {
                break;
            }
        }
        if (StringUtils.isActive()) {
            ActionHelper.setFilter(new StringUtils[3]);
        }
    }

    @Override
    protected void onRefresh() {
        // The list is cleared first because onPopulate only appends, so repopulating without
        // clearing would duplicate every entry; populate also sets populated again.
        clearItems();
        populate();
    }
}
