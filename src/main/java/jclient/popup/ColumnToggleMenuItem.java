/*
 * A check-box popup item for the column-toggle setting, shown for columns with id 14, 15, 17, 19,
 * 64 or 389. updateVisibility stores the column and, when LicenseGate.e() returns non-null and the
 * id matches, shows the item and checks it from the shared column settings in ClientContext's
 * config. Otherwise it hides the item. The static accessors read and write that setting without an
 * instance, and columnOf returns the column stored on a given item.
 */
package jclient.popup;

import jclient.ClientContext;

import jcolumn.Column;

import jutils.CheckBoxMenuItem;
import jutils.StringUtils;

import trader.common.tag.Tags;

public class ColumnToggleMenuItem extends CheckBoxMenuItem {

    /**
     * Set on every updateVisibility call, even when the item is then hidden; it is null until the
     * first call.
     */
    private Column column;

    private static boolean readSetting() {
        return ClientContext.instance().getConfig().getColumnSettings().isColumnToggle();
    }

    private static void writeSetting(boolean b) {
        ClientContext.instance().getConfig().getColumnSettings().setColumnToggle(b);
    }

    public ColumnToggleMenuItem() {
        super(Tags.COLUMN_TOGGLE.text());
        this.addActionListener(new ContextToggleListener(this));
    }

    public void updateVisibility(Column column) {
        StringUtils[] guard = LicenseGate.e();
        this.column = column;
        if( guard != null && this.column != null
                && (this.column.getColumnId() == 17 || this.column.getColumnId() == 19 || this.column.getColumnId() == 64
                        || this.column.getColumnId() == 14 || this.column.getColumnId() == 15
                        || this.column.getColumnId() == 389) ) {
            this.setVisible(true);
            this.setSelected(readSetting());
            return;
        }
        this.setVisible(false);
    }

    // Accessors used by the action listener.
    static Column columnOf(ColumnToggleMenuItem item) {
        return item.column;
    }

    static boolean currentSetting() {
        return readSetting();
    }

    static void applySetting(boolean b) {
        writeSetting(b);
    }

    static boolean readSettingOf() { return readSetting(); }

    static void writeSettingOf(boolean b) { writeSetting(b); }
}
