package jclient;

import java.awt.Dimension;
import java.awt.FontMetrics;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jtable.basic.CustomTableHeader;

/**
 * Table header whose titles may run over several lines: a title's lines are separated by line
 * breaks, and the header is as tall as the title with the most lines.
 */
public class MultilineTableHeader extends CustomTableHeader {

    /** A header over the columns of the table. */
    public MultilineTableHeader(JTable table) {
        super(table.getColumnModel());
        setTable(table);
    }

    /** The largest number of lines of any column title. */
    protected int getLineCount() {
        int lines = 1;
        TableColumnModel model = getColumnModel();
        for (int i = 0; i < model.getColumnCount(); i++) {
            TableColumn column = model.getColumn(i);
            Object value = column.getHeaderValue();
            if (value != null) {
                lines = Math.max(lines, value.toString().split("\r?\n|<br>|<BR>", -1).length);
            }
        }
        return lines;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        FontMetrics metrics = getFont() == null ? null : getFontMetrics(getFont());
        if (metrics != null) {
            int wanted = getLineCount() * metrics.getHeight() + 4;
            size.height = Math.max(size.height, wanted);
        }
        return size;
    }
}
