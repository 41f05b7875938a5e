/*
 * Renders a position contract cell inside a horizontal wrapper panel, led by a check box when the
 * row is a CheckablePosition. The check box shows the row's checked state, and its rollover
 * follows the mouse offset and row that PositionContractSingleDesc passes to update on hover and
 * on release. While PositionContractSingleDesc's static flags are null, the panel is rebuilt for
 * each cell. A render made while StringUtils.isReady() is false sets the flags to a three-element
 * array.
 */
package jcolumn.pdf;

import feature.probabilitylab.positions.CheckablePosition;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;

import jcolumn.style.StyleDecoratedRenderer;

import jtable.basic.CellContext;

import jutils.StringUtils;

final class PositionContractSingleDesc$CheckedPositionContractRenderer extends StyleDecoratedRenderer {
    /**
     * A single check box and panel serve every cell, so each render overwrites the state left by
     * the previous one.
     */
    private final JCheckBox m_selected;
    private final JPanel m_wrapperPanel;
    /**
     * -1 means no hover; both values are set only through update.
     */
    private int m_overRow = -1;
    private int m_overX = -1;

    PositionContractSingleDesc$CheckedPositionContractRenderer() {
        m_selected = new JCheckBox();
        m_wrapperPanel = new JPanel();

        m_wrapperPanel.setLayout(new BoxLayout(m_wrapperPanel, BoxLayout.X_AXIS));
        // This red is replaced by the wrapped component's background on every render.
        m_wrapperPanel.setBackground(Color.RED);
        m_selected.setBorder(BorderFactory.createEmptyBorder(4, 5, 4, 2));
        m_wrapperPanel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
    }

    @Override
    protected Component getCellComponentForToolTipRendering(JTable table, int row, int column) {
        // Tooltip layout uses an empty value, unselected and unfocused.
        return getTableCellRendererComponent(table, "", false, false, row, column);
    }

    @Override
    public Component getTableCellRendererComponent(JTable _model, Object _row, boolean _hasFocus, boolean _selected,
            int _row1, int _column) {
        StringUtils[] flags = PositionContractSingleDesc.getFlags();

        putClientProperty("modelFont", _model.getFont());

        Component component = super.getTableCellRendererComponent(_model, _row, _hasFocus, _selected, _row1, _column);

        boolean selected = false;
        // The row object needed for the check box can only be read from a table whose model is a
        // CellContext.
        boolean withCheckBox = _model.getModel() instanceof CellContext;

        if (flags == null) {
            if (withCheckBox) {
                Object row = ((CellContext) _model.getModel()).getRowObject(_row1, _model.convertColumnIndexToModel(_column));
                boolean state = row instanceof CheckablePosition;

                if (!state) {
                    // Rows that aren't checkable are greyed and shown without a check box.
                    component.setForeground(Color.GRAY);
                }
                else {
                    selected = true;
                    CheckablePosition contract = (CheckablePosition) row;
                    int offset = m_overRow;

                    // the check box shows rollover only while the mouse is over it in this row
                    if (offset == _row1) {
                        offset = m_overX;
                        if (offset < 0) {
                            offset = 0;
                        } else {
                            double offsetX = m_overX;
                            double checkBoxWidth = m_selected.getPreferredSize().getWidth();
                            // Rollover is on when 0 <= x <= the check box's preferred width.
                            // Example: with width 25, x of 10 or 25 gives rollover, while 26 or a
                            // negative x does not.
                            offset = offsetX < checkBoxWidth ? -1 : (offsetX == checkBoxWidth ? 0 : 1);
                            if (offset <= 0) {
                                offset = 1;
                            } else {
                                offset = 0;
                            }
                        }
                    }
                    else {
                        offset = 0;
                    }

                    boolean overIn = (offset != 0);

                    m_selected.setSelected(contract.isChecked());
                    if (overIn) {
                        m_selected.getModel().setRollover(true);
                    } else {
                        m_selected.getModel().setRollover(false);
                    }
                }
            }

            // Clears the previous cell's children, because the same panel is reused.
            m_wrapperPanel.removeAll();
            // From here on, the check box is added only for a checkable row.
            withCheckBox = selected;
        }

        if (withCheckBox) {
            m_wrapperPanel.add(m_selected);
        }

        m_wrapperPanel.add(component);
        // The wrapper takes the component's background so the check box area matches the cell.
        m_wrapperPanel.setBackground(component.getBackground());

        if (!StringUtils.isReady()) {
            PositionContractSingleDesc.setFlags(new StringUtils[3]);
        }
        return m_wrapperPanel;
    }

    /**
     * Receives the cell-relative x offset and view row of the mouse, or -1 and -1 to clear the
     * hover.
     */
    public void update(int overX, int overRow) {
        m_overX = overX;
        m_overRow = overRow;
    }
}
