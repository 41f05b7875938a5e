/*
 * A check-box popup item for the column-option setting, shown for columns with id 4, 5, 7, 20, 21
 * or 397. updateVisibility records the column before testing it, so columnOf reflects the latest
 * column even when the item ends up hidden. It shows the box and checks it from ClientContext's
 * column settings only if LicenseGate.e() returns non-null and the id matches. The
 * RendererRegistry added in the constructor receives this item, and the static accessors read and
 * write the shared setting without an instance.
 */
package jclient.popup;

import jclient.ClientContext;

import jcolumn.Column;

import veldaren.menu.Owner;

import jutils.CheckBoxMenuItem;
import jutils.StringUtils;

import trader.common.tag.Tags;

public class ColumnOptionMenuItem extends CheckBoxMenuItem implements Owner {
    private Column column;
    /**
     * Fixed at construction from the same tag as the initial text, so later setText calls do not
     * change what getLabelText returns.
     */
    private final String label = Tags.COLUMN_OPTION.text();

	@Override
	public String getLabelText() {
		return label;
	}

    private static boolean readSetting() {
        return ClientContext.instance().getConfig().getColumnSettings().isColumnOption();
    }

    private static void writeSetting(boolean b) {
        ClientContext.instance().getConfig().getColumnSettings().setColumnOption(b);
    }

    public ColumnOptionMenuItem() {
        super(Tags.COLUMN_OPTION.text());
        this.addActionListener(new RendererRegistry(this));
    }

    public void updateVisibility(Column column) {
        StringUtils[] guard = LicenseGate.e();
        this.column = column;
        if( guard != null && this.column != null
                && (this.column.getColumnId() == 7 || this.column.getColumnId() == 20 || this.column.getColumnId() == 21
                        || this.column.getColumnId() == 5 || this.column.getColumnId() == 4
                        || this.column.getColumnId() == 397) ) {
            this.setVisible(true);
            this.setSelected(readSetting());
            return;
        }
        this.setVisible(false);
    }

    // Accessors used by the action listener.
    static Column columnOf(ColumnOptionMenuItem item) {
        return item.column;
    }

    static boolean currentSetting() {
        return readSetting();
    }

    static void applySetting(boolean b) {
        writeSetting(b);
    }

    static boolean readSettingOf() {
        return readSetting();
    }

    static void writeSettingOf(boolean b) {
        writeSetting(b);
    }
}
