/*
 * A check-box popup item for showing a percentage in the total row, labelled through a Language
 * lookup rather than a tag. It is shown only when LicenseGate.e() returns non-null and the column
 * is a PAndLColumn with id 15. Its check state then mirrors isShowPercentageInTotalRow in
 * ClientContext's column settings. appContext and getAppStatic return the same shared context.
 */
package jclient.popup;

import jclient.ClientContext;

import jcolumn.Column;
import jcolumn.PAndLColumn;

import ji18n.Language;

import jutils.CheckBoxMenuItem;
import jutils.StringUtils;

public class PercentageTotalMenuItem extends CheckBoxMenuItem {

    private static ClientContext getApp() {
        return ClientContext.instance();
    }

    public PercentageTotalMenuItem() {
        super(Language.get("Show_Percentage_in_Total_Row"));
        this.addActionListener(new HtmlEditor(this));
    }

    public void updateVisibility(Column column) {
        StringUtils[] guard = LicenseGate.e();
        if( guard != null && column instanceof PAndLColumn && column.getColumnId() == 15 ) {
            this.setVisible(true);
            this.setSelected(getApp().getConfig().getColumnSettings().isShowPercentageInTotalRow());
            return;
        }
        this.setVisible(false);
    }

    // Accessor used by the action listener.
    static ClientContext appContext() {
        return getApp();
    }

    static ClientContext getAppStatic() {
        return getApp();
    }
}
