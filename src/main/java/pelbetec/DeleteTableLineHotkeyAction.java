/*
 * A financial-data hotkey action that finds the table-actions locator holding the component it
 * runs from and deletes the selected lines through its table actions; without a locator it only
 * logs an error.
 */
package pelbetec;

import java.awt.Component;

import jclient.ApplicationMode;
import jclient.ClientContext;

import ji18n.Language;

import trader.common.data.table.TableActionsLocator;

public class DeleteTableLineHotkeyAction extends HotkeyAction {

    private static final long serialVersionUID = 1L;
    public static final String NAME = "Delete_Line";

    @Override
    public String getDisplayName() {
        return Language.getString(NAME);
    }

    public DeleteTableLineHotkeyAction() {
        super(NAME, NAME, ApplicationMode.FINANCIAL_DATA);
    }

    /** Deletes the selected lines of the editable table around the component. */
    @Override
    public void execute(ClientContext context, Component comp) {
        // The search checks comp first, then each parent by getParent; a null comp finds nothing
        // and goes to the logged error.
        TableActionsLocator locator = (TableActionsLocator) findImplementer(TableActionsLocator.class, comp);
        if (locator != null) {
            locator.getTableActions().deleteLine();
        } else {
            jutils.StringUtils.logError("can't locate ITableActionsLocator implementer");
        }
    }
}
