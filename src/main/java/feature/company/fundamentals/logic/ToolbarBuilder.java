/*
 * Builds a toolbar item whose action asks the manager to refresh the shown data; each build call
 * makes a new action and item.
 */
package feature.company.fundamentals.logic;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jtoolbar.ToolbarItemComponent;

import trader.common.Icons;

/**
 * Builds the selector's toolbar button, which loads the fundamentals of the selected company
 * again.
 */
class ToolbarBuilder {

    private final FundamentalsSelectorPanel panel;
    private final String text;
    private final Icons icon;

    ToolbarBuilder(FundamentalsSelectorPanel panel, String text, Icons icon) {
        this.panel = panel;
        this.text = text;
        this.icon = icon;
    }

    ToolbarItemComponent build() {
        AbstractAction reload = new AbstractAction(text) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The manager is looked up at click time, so a manager swapped after building is
                // still reached.
                FundamentalsSelectorPanel.accessContext(panel).getManager().requestRefresh();
            }
        };
        ToolbarItemComponent item = new ToolbarItemComponent(reload, icon.get(), text);
        // Not focusable, so a click leaves keyboard focus on the component that had it.
        item.setFocusable(false);
        return item;
    }
}
