package com.ib.chart.action;

import jtoolbar.ToolbarButton;

import veldaren.HotkeySelection;

import jutils.StringUtils;

import trader.action.ActionBase;
import trader.common.ContextKey;

/**
 * Menu with one entry for each of the levels 1 to 4.
 */
abstract class AccessMarkerB extends ActionList<ActionBase> {
    /**
     * Entries appear in this order, and createEntry receives each value from 1 to 4.
     */
    private static final int[] LEVELS = { 1, 2, 3, 4, };
    private final String name;
    private final ContextKey icon;

    /**
     * @param name title of the menu button
     * @param icon icon of the menu button
     */
    public AccessMarkerB(final String name, final ContextKey icon) {
        this.name = name;
        this.icon = icon;
    }

    /**
     * This menu has no toolbar button.
     */
    @Override
    public ToolbarButton createToolbarButton() {
        // Callers of createToolbarButton must accept null.
        return null;
    }

    /** Adds an entry for each value in {@link #LEVELS}.
     */
    @Override
    protected void populate() {

        final StringUtils[] filter = ActionHelper.getFilter();
        for (final int level : LEVELS) {
            // With a filter set, only level 1 gets an entry.
            addItem(createEntry(level));
            if (filter != null) {
                break;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public HotkeySelection createMenuButton() {
        final HotkeySelection ret = new trader.action.MenuButton(name, this, true);
        ret.setIcon(icon.getIcon());
        return ret;
    }

    /**
     * Creates the entry for one level.
     *
     * @param level the level of the entry
     * @return the entry
     */
    protected abstract CtciLoginThread createEntry(int level);
}
