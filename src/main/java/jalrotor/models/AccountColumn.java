/*
 * Defines a non-editable, required table column, 100 wide, with the localized "Account" header. It
 * writes each AccountInfo's account name into the cell label.
 */
package jalrotor.models;

import java.awt.Component;

import javax.swing.JLabel;

import jalrotor.AccountInfo;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.NonEditableColumn;

public class AccountColumn extends NonEditableColumn<AccountInfo, CellContext<AccountInfo>> {

    @Override
    public void renderValue( CellContext<AccountInfo> table, AccountInfo val, Component cmp, boolean selected, boolean focused ){
        // Components that are not a JLabel are left unchanged.
        JLabel label = ( cmp instanceof JLabel) ? (JLabel)cmp : null;
        if ( null != label ){
            label.setText( val.getAccountName() );
        }
    }

    @Override
    public String getHeaderText() {
        return Language.get("Account");
    }

    @Override
    public int getWidth() {
        return 100;
    }

    @Override
    public boolean isRequired() {
        return true;
    }

}
