package jclient;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JComponent;

import jcolumn.Column;

import veldaren.window.RendererShapeSelector;

/** The small window shown over a column header with the column's sort and remove buttons. */
class ColumnPopup extends RendererShapeSelector {
    private JComponent content;
    private Column column;
    private int columnIndex = -1;

    ColumnPopup(final Window owner) {
        super(owner);
        getContentPane().setLayout(new BorderLayout());
    }

    /** Shows the panel as the popup's whole content, in place of the previous one. */
    public void setContent(final JComponent content) {
        if (this.content != null) {
            getContentPane().remove(this.content);
        }
        this.content = content;
        getContentPane().add(content, BorderLayout.CENTER);
        getContentPane().validate();
    }

    public JComponent getContent() {
        return content;
    }

    /** The column the popup acts on. */
    public Column getColumn() {
        return column;
    }

    public void setColumn(final Column column) {
        this.column = column;
    }

    /** The view index of the popup's column in the table; -1 when none. */
    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(final int columnIndex) {
        this.columnIndex = columnIndex;
    }
}
