/*
 * Runs a page command from the toolbar. A selectable command is first run through a
 * SelectableAction, then the command executes against the client's page context, and focus returns
 * to the main frame.
 */
package jtoolbar;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

import jclient.ClientContext;
import jclient.page.PageCommand;

import pelbetec.Selectable;
import pelbetec.SelectableAction;
import pelbetec.WindowFocus;

import trader.action.WindowAction;

/**
 * Toolbar action that executes a page command.
 */
class PageCommandAction extends WindowAction {
    final PageCommand page;
    final ActionHandler owner;

    PageCommandAction(ActionHandler owner, String name, PageCommand page) {
        super(name);
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void onAction(ActionEvent oEvent) {
        // The main frame is read before the command runs; when there is none, focus is not moved.
        JFrame parent = ClientContext.getInstance().getMainFrame();

        if (page != PageCommand.NONE && page instanceof Selectable) {
            SelectableAction action = new SelectableAction((Selectable) page);
            action.actionPerformed(oEvent);
        }

        page.execute(oEvent, ClientContext.getInstance().getPageContext());
        
        if (parent == null) return;
        WindowFocus.activate(parent);
    }
}
