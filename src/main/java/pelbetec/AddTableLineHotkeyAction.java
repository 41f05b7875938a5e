/*
 * Action that finds the TableActionsLocator implementer for the given component and asks its table
 * actions to add a line, logging an error when there is none. NAME serves as the action's key, its
 * description and its language key.
 */
package pelbetec;

import java.awt.Component;

import jclient.ApplicationMode;
import jclient.ClientContext;

import ji18n.Language;

import trader.common.data.table.TableActionsLocator;

public class AddTableLineHotkeyAction extends HotkeyAction {

    private static final long serialVersionUID = 1L;
    public static final String NAME = "Add_Line";

    @Override
    public String getDisplayName() {
        return Language.getString(NAME);
    }

    public AddTableLineHotkeyAction() {
        super(NAME, NAME, ApplicationMode.FINANCIAL_DATA);
    }

    @SuppressWarnings("cast")
	@Override
    public void execute(ClientContext context, Component comp) {

        // A null result means no implementer was found; that case goes to the error branch below
        // instead of throwing.
        TableActionsLocator locator = (TableActionsLocator) findImplementer(TableActionsLocator.class, comp);

        if (locator != null) {
            locator.getTableActions().addLine();
        } else {
            jutils.StringUtils.logError("can't locate ITableActionsLocator implementer");
        }
    }
}
