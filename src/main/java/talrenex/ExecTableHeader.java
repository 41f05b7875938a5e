/*
 * Table header of an execution report table: a column's tooltip comes from the owner's column
 * collection, and painting first applies the colors of the column settings while they are
 * selected. Both read the owner's model on every call, so changed settings show at the next hover
 * or paint.
 */
package talrenex;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Header of an execution table: tooltips give each column's full title, and the header takes the
 * custom colors of the column settings while the user has them switched on.
 */
class ExecTableHeader extends JTableHeader {
    private static final long serialVersionUID = 1L;
    final ExecReportTable owner;

    ExecTableHeader(ExecReportTable owner, TableColumnModel columns) {
        super(columns);
        this.owner = owner;
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        int viewColumn = columnAtPoint(event.getPoint());
        // A point outside every column gives -1, so no tooltip is shown.
        if (viewColumn < 0) {
            return null;
        }
        int modelColumn = owner.convertColumnIndexToModel(viewColumn);
        ColumnInfo info = ExecReportTable.modelOf(owner).getColumnCollection().getColumnAt(modelColumn);
        if (info == null) {
            return null;
        }
        // The English name wins; a null or empty one falls back to the displayed name.
        String title = info.getEnglishName();
        return title == null || title.isEmpty() ? info.getName() : title;
    }

    @Override
    protected void paintComponent(Graphics g) {
        ExecTableColumnMgr settings = ExecReportTable.modelOf(owner).getColumnSettings();
        if (settings.isSelected()) {
            if (settings.headerColor() != null) {
                setForeground(settings.headerColor());
            }
            if (settings.textColor() != null) {
                setBackground(settings.textColor());
            }
        }
        // The colors are set before the superclass paints, so this paint already uses them.
        super.paintComponent(g);
    }
}
