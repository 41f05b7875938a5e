/*
 * Table cell renderer panel that shows a combo's name beside a colored tag.
 * getTableCellRendererComponent resets the border, font, colors and tag, then lets the table model
 * fill the panel, which reaches the panel through setEntry. The tag takes its text and colors from
 * the entry's bundles.
 */
package feature.combo.predefined;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import jtable.basic.CellStyleTarget;
import jtable.basic.CellRendererModel;
import jtable.basic.TextRenderer;

import jutils.StringUtils;

class PredefinedComboCell extends JPanel implements TableCellRenderer, CellStyleTarget {
    private final TextRenderer nameRenderer = new TextRenderer();
    private final TextRenderer termRenderer = new TextRenderer();

    public PredefinedComboCell() {
        this.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        // Fill 3 is GridBagConstraints.VERTICAL. A gridwidth of 1 places the name and the 2-pixel
        // strut in successive cells of the same row.
        gbc.fill = 3;
        gbc.gridwidth = 1;
        this.add(this.nameRenderer, gbc);
        this.add(Box.createHorizontalStrut(2), gbc);
        // Fill 1 is BOTH and a gridwidth of 0 is REMAINDER, so the tag ends the row. With weightx
        // 1.0 it takes all spare width.
        gbc.fill = 1;
        gbc.gridwidth = 0;
        gbc.weightx = 1.0D;
        this.add(this.termRenderer, gbc);
        this.setOpaque(false);
    }

    public void setEntry(PredefinedComboEntry entry) {
        // A null entry leaves the name text unchanged and falls to the no-bundles branch, which
        // clears the tag.
        PredefinedColors$PacksAndBundles bundles = entry == null ? null : entry.getBundles();
        if (entry != null) {
            this.nameRenderer.setText(entry.getName());
        }

        if (bundles != null) {
            this.termRenderer.setBackground(bundles.backgroundColor());
            this.termRenderer.setForeground(bundles.foregroundColor());
            this.termRenderer.setText(bundles.nameTag().text());
        } else {
            // Without bundles the tag shows no text and takes the panel's background; its
            // foreground keeps whatever was last set.
            this.termRenderer.setText(StringUtils.EMPTY);
            this.termRenderer.setBackground(this.getBackground());
        }

    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        synchronized(table.getTreeLock()) {
            this.setBorder(null);
            TextRenderer.syncFontAndColors(this, table, isSelected);
            // The tag is cleared before the model renders, so a row whose entry has no bundles
            // does not show the previous row's tag.
            this.termRenderer.setText(StringUtils.EMPTY);
            this.termRenderer.setBackground(table.getBackground());
            CellRendererModel model = (CellRendererModel)table.getModel();
            // The view column index is converted to the model index, so the model renders the
            // right column after the user reorders columns.
            model.applyRenderer(table, this, row, table.convertColumnIndexToModel(column), isSelected, hasFocus);
        }

        return this;
    }

}
