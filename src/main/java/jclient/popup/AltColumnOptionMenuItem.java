/*
 * A check-box popup item that mirrors the alt-column option in ClientContext's shared column
 * settings and is shown only for some columns. updateVisibility first records the column. When
 * LicenseGate.e() returns non-null and the column id is 4, 5, 7, 20 or 21, it shows the box and
 * checks it from the current setting; in every other case, including a null column, it hides the
 * item. The static accessors let package code, such as the listener added in the constructor, read
 * the stored column and read or write the setting.
 */
package jclient.popup;

import jclient.ClientContext;

import jcolumn.Column;

import veldaren.menu.Owner;

import jutils.CheckBoxMenuItem;
import jutils.StringUtils;

import trader.common.tag.Tags;

public class AltColumnOptionMenuItem extends CheckBoxMenuItem implements Owner{

    /**
     * Last column passed to updateVisibility; it is null before the first call and whenever null
     * was passed.
     */
    private Column column;
	private final String label = Tags.ALT_COLUMN_OPTION.text();
	@Override
	public String getLabelText() {
		return label;
	}

    private boolean readSetting() {
        return ClientContext.instance().getConfig().getColumnSettings().isAltColumnOption();
    }

    private void writeSetting(boolean b) {
        ClientContext.instance().getConfig().getColumnSettings().setAltColumnOption(b);
    }

    public AltColumnOptionMenuItem() {
        super(Tags.ALT_COLUMN_OPTION.text());
        this.addActionListener(new ToggleFlagActionListener(this));
    }

    public void updateVisibility(Column column) {
        this.column = column;
        StringUtils[] guard = LicenseGate.e();
        if( guard != null && this.column != null
                && (this.column.getColumnId() == 7 || this.column.getColumnId() == 20 || this.column.getColumnId() == 21
                        || this.column.getColumnId() == 5 || this.column.getColumnId() == 4) ) {
            this.setVisible(true);
            this.setSelected(this.readSetting());
            return;
        }
        this.setVisible(false);
    }

    // Accessors used by the action listener.
    static Column columnOf(AltColumnOptionMenuItem item) {
        return item.column;
    }

    static boolean currentSetting(AltColumnOptionMenuItem item) {
        return item.readSetting();
    }

    static void applySetting(AltColumnOptionMenuItem item, boolean b) {
        item.writeSetting(b);
    }

    static boolean readSettingOf(AltColumnOptionMenuItem item) {
        return item.readSetting();
    }

    static void writeSettingOf(AltColumnOptionMenuItem item, boolean b) {
        item.writeSetting(b);
    }
}
