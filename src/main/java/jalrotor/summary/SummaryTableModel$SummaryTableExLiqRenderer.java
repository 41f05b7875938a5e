/*
 * Renders cells as text with an icon. After the base IconRenderer fills the cell, any JLabel whose
 * text is not blank gets the icon of the account currently selected in the account service.
 */
package jalrotor.summary;

import jalrotor.AccountNames;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

import jtable.basic.TextRenderer;
import jtable.basic.TextRenderer.IconRenderer;

import jutils.StringUtils;

/**
 * Renderer that adds the current account's icon to non-blank cells.
 */
class SummaryTableModel$SummaryTableExLiqRenderer extends TextRenderer.IconRenderer
{

    private SummaryTableModel$SummaryTableExLiqRenderer()
    {
    }

    @Override
    public Component getTableCellRendererComponent(
        JTable table,
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column)
    {
        final String[] argsOut = SummaryPanel.getSharedArgs();
        Component cell =
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (argsOut == null && cell instanceof JLabel) {
            JLabel label = (JLabel) cell;
            // Blank cells skip setIcon, so this method leaves whatever icon the renderer already
            // holds.
            if (!StringUtils.equal((label.getText()), StringUtils.BLANK)) {
                setIcon(AccountNames.getIcon(SummaryTable2.control().accountService().selection()
                    .current().account()));
            }
        }
        return cell;
    }
}
