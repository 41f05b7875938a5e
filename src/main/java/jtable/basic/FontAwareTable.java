/*
 * Keeps editor components and row height in step with the table font, depending on a client
 * property named by FONT_AWARE_KEY and on whether ClearTargetPctButton.getFlags() returns
 * non-null. When flags are null, prepareEditor puts that property on the table. Otherwise it
 * copies the table font onto the editor and tags the editor. setFont then sizes rows from the font
 * metrics plus the row margin and passes the font to the header.
 */
package jtable.basic;

import java.awt.Component;
import java.awt.Font;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import jutils.StringUtils;

import trader.common.ComponentUtils;

/**
 * Enhanced JTable which supports font changing.
 */
public class FontAwareTable
    extends BasicTable
{
    /**
     * Property key checked on the table itself; while it is present, editors take the table font
     * and setFont resizes rows.
     */
    public static final String FONT_AWARE_KEY = "JTS_ALLOW_FONT_AWARE_TABLE_ADJUSTMENTS";

    public static final String EDITOR_COMPONENT_KEY = "is_editor_component";

    public FontAwareTable(TableModel dataModel) {
        super(dataModel);
    }

    public FontAwareTable(TableModel dataModel, TableColumnModel columnModel) {
        super(dataModel, columnModel);
    }

    public FontAwareTable() {
    }

    @Override
    protected JTableHeader createDefaultTableHeader() {
        return new RestoreTargetsButton(this, columnModel);
    }

    @Override
    public Component prepareEditor(TableCellEditor tableCellEditor, int row, int column) {
        Component comp = super.prepareEditor(tableCellEditor, row, column);
        if (ClearTargetPctButton.getFlags() != null) {
            if (ComponentUtils.hasProperty(this, FontAwareTable.FONT_AWARE_KEY)) {
                applyFontTo(comp);
            }
            ComponentUtils.setProperty(comp, EDITOR_COMPONENT_KEY, true);
            return comp;
        }
        ComponentUtils.setProperty(this, FONT_AWARE_KEY, true);
        return comp;
    }

    private void applyFontTo(Component comp) {
        final Font font = getFont();
        final Font compFont = comp.getFont();
        // The editor's setFont is only called when StringUtils.sameFont reports a difference, so
        // an unchanged font triggers no update.
        if (!StringUtils.sameFont(font, compFont)) {
            comp.setFont(font);
        }
    }


    @Override
    public void setFont(Font font) {
        super.setFont(font);
        int adjustedRowHeight;
        if (ClearTargetPctButton.getFlags() != null) {
            // With no header yet, only the base font is set; row height and header font stay as
            // they are.
            if (tableHeader == null) {
                return;
            }
            if (!ComponentUtils.hasProperty(this, FontAwareTable.FONT_AWARE_KEY)) {
                return;
            }
            // Example: a font 16 px high with a row margin of 1 gives rows 17 px high.
            adjustedRowHeight = getFontMetrics(font).getHeight() + getRowMargin();
        } else {
            adjustedRowHeight = ComponentUtils.hasProperty(this, FontAwareTable.FONT_AWARE_KEY) ? 1 : 0;
        }
        setRowHeight(adjustedRowHeight);

        tableHeader.setFont(font);
    }

}
