package jclient.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import feature.selector.SelectorCategory;

import jclient.ClientContext;

/**
 * Selects a category in the session's selectors when the item it listens to is used, so the
 * category's feature is switched on.
 */
public class SelectorAction implements ActionListener {
    private final ClientContext context;
    private final SelectorCategory category;

    public SelectorAction(ClientContext context, SelectorCategory category) {
        this.context = context;
        this.category = category;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (context != null && context.getSelectors() != null) {
            context.getSelectors().select(category);
        }
    }
}
