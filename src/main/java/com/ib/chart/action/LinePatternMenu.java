/*
 * Abstract menu with one entry per LinePattern constant, each built by the subclass's createEntry.
 * The entries sit under a MenuButton carrying the given name and icon, and the menu offers no
 * toolbar button.
 */
package com.ib.chart.action;

import belvalio.chart.LinePattern;

import jtoolbar.ToolbarButton;

import veldaren.HotkeySelection;

import jutils.StringUtils;

import trader.action.ActionBase;
import trader.common.ContextKey;

/**
 * Menu with one entry per {@link LinePattern}.
 */
abstract class LinePatternMenu extends ActionList<ActionBase> {
    /**
     * The values() array is read once per class, so it is not copied again on each populate.
     */
    private static final LinePattern[] expiry = LinePattern.values();

    private final String name;
    private final ContextKey icon;

    public LinePatternMenu(final String name, final ContextKey icon) {
        this.name = name;
        this.icon = icon;
    }

    @Override
    public ToolbarButton createToolbarButton() {
        return null;
    }

    @Override
    protected void populate() {

        final StringUtils[] filter = ActionHelper.getFilter();
        for (final LinePattern pattern
                : expiry) {
            addItem(createEntry(pattern));
            // A non-null filter keeps only the entry for the first pattern.
            if (filter != null) {
                break;
            }
        }
    }

    protected abstract BaseParser createEntry(LinePattern pattern);

    @Override
    public HotkeySelection createMenuButton() {
        final HotkeySelection ret = new trader.action.MenuButton(name, this, true);
        ret.setIcon(icon.getIcon());
        return ret;
    }
}
