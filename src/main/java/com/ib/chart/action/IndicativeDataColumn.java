package com.ib.chart.action;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import trader.action.MenuButton;
import trader.action.ActionListProvider;

/**
 * The indicator menu of a chart window: each time it opens, the indicator list first refreshes the
 * enabled state of its entries for the current chart, so the items built next show it.
 */
class IndicativeDataColumn extends MenuButton {

    IndicativeDataColumn(final AccountSpecs owner, String titleKey, ActionListProvider source) {
        super(titleKey, source);
        // Added after the base listener, so it runs first: the refresh marks the menu stale and
        // the base listener then rebuilds it.
        addMenuListener(new MenuListener() {
            @Override
            public void menuSelected(MenuEvent e) {
                owner.refresh();
            }

            @Override
            public void menuDeselected(MenuEvent e) {
            }

            @Override
            public void menuCanceled(MenuEvent e) {
            }
        });
    }
}
