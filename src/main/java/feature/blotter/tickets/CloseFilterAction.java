package feature.blotter.tickets;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jtoolbar.ToolbarButton;

import trader.common.ContextKey;
import trader.common.tag.Tag;

/** Closes a tickets panel's filter section, docking the filter in the tab instead. */
class CloseFilterAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    private final transient BlotterTicketsPanel panel;
    private final transient ContextKey icon;

    CloseFilterAction(BlotterTicketsPanel panel, Tag tag, ContextKey icon) {
        super(tag.text());
        this.panel = panel;
        this.icon = icon;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onCloseFilterPanel();
    }

    /** A toolbar button running the action, with its icon. */
    ToolbarButton createButton() {
        return new ToolbarButton(this, icon);
    }
}
