/*
 * A check-box popup item for the P&L option. It is visible only when LicenseGate.e() returns
 * non-null and the column is a PAndLColumn with id 15, and its check state is then read from
 * ClientContext's column settings. It stores no column, and appContext, which returns the shared
 * ClientContext, is its only static accessor.
 */
package jclient.popup;

import jclient.ClientContext;

import jcolumn.Column;
import jcolumn.PAndLColumn;

import jutils.CheckBoxMenuItem;
import jutils.StringUtils;

import trader.common.tag.Tags;

public class PAndLMenuItem extends CheckBoxMenuItem {

    private static ClientContext getApp() {
        return ClientContext.instance();
    }

    public PAndLMenuItem() {
        super(Tags.PANDL_OPTION.text());
        this.addActionListener(new PAndLOptionListener(this));
    }

    public void updateVisibility(Column column) {
        StringUtils[] guard = LicenseGate.e();
        if( guard != null && column instanceof PAndLColumn && column.getColumnId() == 15 ) {
            this.setVisible(true);
            this.setSelected(getApp().getConfig().getColumnSettings().isPAndLOption());
            return;
        }
        this.setVisible(false);
    }

    // Accessor used by the action listener.
    static ClientContext appContext() {
        return getApp();
    }
}
