/*
 * Hotkey action that closes the tab's container, identified by the CLOSE_WINDOW tag key. create
 * wraps it with the hotkey manager, tag and close icon into a TicketActionAdapter, the form that
 * WintabActions stores.
 */
package veldaren.wintab;

import java.awt.Component;

import jclient.ClientContext;

import pelbetec.HotkeyAction;
import pelbetec.HotkeyMgr;

import trader.action.TicketActionAdapter;
import trader.common.Icons;
import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;

public class WintabCloseAction extends HotkeyAction {

    @Override
    public String getActionId() {
        return Tags.CLOSE_WINDOW.getKey();
    }

    public WintabCloseAction(PercentLookupImpl m_facade) {

        super(Tags.CLOSE_WINDOW.getText(), m_facade.getActionContext());

        this.m_facade = m_facade;

    }

    @Override
    public void execute(ClientContext globalSettings, Component component) {

        ActivatableContainer dockableContainer = m_facade.getTab().getContainer();

        // A tab without a container has nothing to close, so the action does nothing.
        if (dockableContainer == null) {
            return;
        }

        dockableContainer.dispose();

    }

    public static TicketActionAdapter create(HotkeyMgr keyMgr, PercentLookupImpl facade) {

        return new trader.action.TicketActionAdapter(
                keyMgr,
                new WintabCloseAction(facade),
                Tags.CLOSE_WINDOW,
                Icons.CLOSE);

    }

    private final PercentLookupImpl m_facade;

}
