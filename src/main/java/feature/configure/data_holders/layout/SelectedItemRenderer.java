package feature.configure.data_holders.layout;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import feature.configure.plugins.custom.panel.ApplicableDescription;

import scanner.ScanType;
import scanner.similarproducts.SimilarProductsScan;

import trader.common.tag.Tags;

/**
 * Draws the chosen list of a similar-products panel: each group as a heading row, its members
 * indented under it by name, looked up from the panel's scans by id or scan types by code.
 */
class SelectedItemRenderer extends DefaultListCellRenderer {
    private static final long serialVersionUID = 1L;
    private static final int INDENT = 12;

    private final transient SimilarProductsPanel panel;
    private final Font groupFont;

    /** A null group font means the list's font in bold. */
    SelectedItemRenderer(SimilarProductsPanel panel, Font groupFont) {
        this.panel = panel;
        this.groupFont = groupFont;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof ApplicableDescription.SimilarScanIds || value instanceof ApplicableDescription.ScanTypeCodes) {
            setText(value instanceof ApplicableDescription.SimilarScanIds ? Tags.SIMILAR_PRODUCTS.text() : Tags.SCAN_TYPES.text());
            setFont(groupFont != null ? groupFont : list.getFont().deriveFont(Font.BOLD));
            return this;
        }
        setBorder(BorderFactory.createCompoundBorder(getBorder(), BorderFactory.createEmptyBorder(0, INDENT, 0, 0)));
        if (value instanceof Integer) {
            final SimilarProductsScan scan = panel.similarScansById.get(value);
            setText(scan != null ? scan.getName() : String.valueOf(value));
        } else if (value instanceof String) {
            final ScanType scanType = panel.scanTypesByName.get(value);
            setText(scanType != null && scanType.getDisplayName() != null ? scanType.getDisplayName() : (String) value);
        }
        return this;
    }
}
