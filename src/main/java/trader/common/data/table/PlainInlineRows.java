package trader.common.data.table;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JPanel;

import jtable.basic.CellContext;
import jtable.inline.ExpansionState;
import jtable.jtsrow.Row;

/**
 * Inline rows of a table whose rows show no inline features: an expanded row gets an empty,
 * transparent area in the table's font, and nothing in it can be edited.
 */
class PlainInlineRows extends ExpansionState<Row> {
    private Font font;

    @Override
    public JComponent createEditor(CellContext<Row> ctx, Row row) {
        return createRenderer(ctx, row);
    }

    @Override
    public JComponent createRenderer(CellContext<Row> ctx, Row row) {
        JPanel area = new JPanel();
        area.setOpaque(false);
        if (font != null) {
            area.setFont(font);
        }
        return area;
    }

    @Override
    public boolean isEditable(JComponent c) {
        return false;
    }

    @Override
    public void expand(Row row) {
        setExpanded(row, true);
    }

    @Override
    public void disposeComponent(JComponent c) {
        if (c != null) {
            c.removeAll();
        }
    }

    @Override
    public void setFont(Font f) {
        font = f;
    }
}
