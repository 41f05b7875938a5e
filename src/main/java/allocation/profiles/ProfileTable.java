/*
 * A table whose first column is edited with a ProfileComboBox listing the account's usable
 * accounts. The constructor turns the account's accounts into AccountSpec2 entries, keeps those
 * whose contract info from the current ClientContext passes a filter, sorts them and wraps them in
 * a ListComboBoxModel. A PricingLoader registered on the account receives the table and that
 * model. Tooltips show the display name of the value under the mouse, falling back to the table's
 * own tooltip.
 */
package allocation.profiles;

import jalrotor.AccountNames;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import feature.configure.AccountSpec2;

import jclient.ClientContext;

import advisor.Account2;

import jfix.AccountAdditionInfo;
import jfix.ContractInfo2;

import jtable.basic.FontAwareTable;

import jutils.ColorPalette;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.ui.ListComboBoxModel;

public class ProfileTable extends FontAwareTable {
    public ProfileTable(Account2 anAccount2, AbstractTableModel aModel) {
        super(aModel);
        StringUtils[] flags = AllocationProfile.getFlags();
        ComponentUtils.putProperty(this, "JTS_ALLOW_FONT_AWARE_TABLE_ADJUSTMENTS", Boolean.valueOf(true));
        TableColumn column = this.getColumnModel().getColumn(0);
        List accounts = new ArrayList();
        AccountSpec2[] specs = AccountSpec2.fromAccounts(anAccount2.getAccounts());

        // Collects the accounts offered in the editor of the first column.
        int i = 0;
        while (true) {
            if (i >= specs.length) {
                // Sorted in natural order once, after every spec has been checked.
                Collections.sort(accounts);
                break;
            }

            AccountSpec2 spec = specs[i];
            String account = spec.account();
            if (flags != null) {
                break;
            }

            // Blank account ids are skipped, and so is any account the client context has no
            // contract info for.
            if (!AccountAdditionInfo.isBlank(account)) {
                ContractInfo2 info = ClientContext.current().getAccountInfo(account);
                if (info != null) {
                    // Ordinary accounts are kept; special or unsupported ones are kept only when
                    // not disabled. Example: a special account that is disabled is left out, while
                    // a special account that is enabled is offered.
                    if (!info.isSpecial() && !info.isUnsupported()) {
                        accounts.add(spec);
                    } else if (!info.isDisabled()) {
                        accounts.add(spec);
                    }
                }
            }

            i++;
        }

        ListComboBoxModel model = new ListComboBoxModel(accounts);
        ProfileComboBox comboBox = new ProfileComboBox(model);
        // PricingLoader is given this table and the same model instance that the combo box shows.
        anAccount2.addListener(new PricingLoader(this, model));
        // A DefaultCellEditor built around a JComboBox starts editing on a single click.
        column.setCellEditor(new DefaultCellEditor(comboBox));
        this.setBackground(ColorPalette.TABLE_BACKGROUND);
        if (!StringUtils.isInstalled()) {
            AllocationProfile.setFlags(new StringUtils[2]);
        }

    }

    @Override
    public String getToolTipText(MouseEvent aEvent) {
        String text = null;
        StringUtils[] flags = AllocationProfile.getFlags();
        Object value = this.getValueAt(this.rowAtPoint(aEvent.getPoint()), this.columnAtPoint(aEvent.getPoint()));
        if (flags == null) {
            if (value != null) {
                // The display name is looked up from the cell value's text; an empty cell gives no
                // text.
                text = AccountNames.getDisplayName(value.toString());
            }
        } else {
            text = AccountNames.getDisplayName(value.toString());
        }

        String result = text;
        if (flags == null) {
            result = text;
            // Falls back to any tooltip set on the table itself.
            if (text == null) {
                result = super.getToolTipText(aEvent);
            }
        }

        return result;
    }
}
