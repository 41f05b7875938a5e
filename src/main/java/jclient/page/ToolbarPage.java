package jclient.page;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.function.BiConsumer;

import jclient.ApplicationMode;
import jclient.ClientContext;

import pelbetec.HotkeyAction;

import trader.tab.PageTracker;

/**
 * A page of the toolbar: opened like any page, and also by its own hotkey action, which the
 * toolbar buttons of the page run.
 */
public class ToolbarPage extends Page implements ControlFlags {

    private final HotkeyAction action;

    public ToolbarPage(String id, BiConsumer<ActionEvent, PageTracker> opener) {
        super(id, opener);
        this.action = new OpenAction(this);
    }

    @Override
    public HotkeyAction getActionId() {
        return action;
    }

    /** Opens its page on its own, with the component the action ran in as the event source. */
    private static final class OpenAction extends HotkeyAction {
        private final Page page;

        OpenAction(Page page) {
            super(page.getId(), ApplicationMode.UNKNOWN);
            this.page = page;
        }

        @Override
        public void execute(ClientContext ctx, Component source) {
            page.open(new ActionEvent(source != null ? source : page, ActionEvent.ACTION_PERFORMED, page.getId()), null);
        }
    }
}
