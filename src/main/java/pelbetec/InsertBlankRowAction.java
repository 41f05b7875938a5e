/*
 * Hotkey action that inserts a blank row at the target of the current hotkey selection. It only
 * acts when the selection's context allows blank rows, and it is shown for every selection group
 * but enabled only where the group's context allows them.
 */
package pelbetec;

import java.awt.Component;

import jclient.ApplicationMode;
import jclient.ClientContext;

import pelbetec.selection.HotkeySelection;
import pelbetec.selection.SelectionDependent;
import pelbetec.selection.SelectionGroup;

import jutils.StringUtils;

import trader.common.action.ActionDescriptor;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class InsertBlankRowAction extends HotkeyAction implements SelectionDependent {
    private static final long serialVersionUID = 1L;

    public static final Tag TAG = Tags.INSERT_BLANK_ROW;

    public static final ActionDescriptor ACTION = new ActionDescriptor(InsertBlankRowAction.class, TAG);

    @Override
    public String getTitle() {
        return TAG.getText();
    }

    /** Shared instance, e.g. for menu items. */
    public static final InsertBlankRowAction INSTANCE = new InsertBlankRowAction();

    public InsertBlankRowAction() {
        super(TAG, Tags.INSERT_BLANK_ROW, ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public void perform(ClientContext context, Component component) throws ActionException {
        HotkeyHandler2 handler = findHandler(component);
        HotkeySelection selection = getSelection(component);
        // One error is reported when either the handler or the selection is missing, and the
        // checks below then return without acting.
        if (handler == null || selection == null) {
            StringUtils.reportError("can't find hotkey handler");
        }
        if (handler == null) {
            return;
        }
        if (selection == null) {
            return;
        }
        // A selection without a target has nowhere to insert, so nothing happens and no error is
        // reported.
        if (selection.getTarget() == null) {
            return;
        }
        if (selection.getContext().canInsertBlankRow()) {
            handler.insertBlankRow(selection.getTarget());
        }
    }

    @Override
    public boolean isAvailableFor(SelectionGroup selectionGroup) {
        // Always available; isEnabledFor decides from the group's context whether it can be used.
        return true;
    }

    @Override
    public boolean isEnabledFor(SelectionGroup group) {
        return group.getContext().canInsertBlankRow();
    }
}
