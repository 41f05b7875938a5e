/*
 * A check-box popup item for the column-flag setting, shown only for the column with id 7.
 * updateVisibility stores the column. When LicenseGate.e() returns non-null and the id matches, it
 * shows the item and checks it from ClientContext's column settings; any other case hides it. The
 * setting lives in the shared config, so the static read and write accessors need no instance.
 * columnOf needs the item and returns its last stored column.
 */
package jclient.popup;

import jclient.ClientContext;

import jcolumn.Column;

import jutils.CheckBoxMenuItem;
import jutils.StringUtils;

import trader.common.tag.Tags;

public class ColumnFlagMenuItem extends CheckBoxMenuItem {

    private Column column;

    private static boolean readSetting() {
        return ClientContext.instance().getConfig().getColumnSettings().isColumnFlag();
    }

    private static void writeSetting(boolean b) {
        ClientContext.instance().getConfig().getColumnSettings().setColumnFlag(b);
    }

    public ColumnFlagMenuItem() {
        super(Tags.COLUMN_FLAG.text());
        this.addActionListener(new ContextFlagToggleListener(this));
    }

    public void updateVisibility(Column column) {
        this.column = column;
        StringUtils[] guard = LicenseGate.e();
        if( guard != null && this.column != null && this.column.getColumnId() == 7 ) {
            this.setVisible(true);
            this.setSelected(readSetting());
            return;
        }
        this.setVisible(false);
    }

    // Accessors used by the action listener.
    static Column columnOf(ColumnFlagMenuItem item) {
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
