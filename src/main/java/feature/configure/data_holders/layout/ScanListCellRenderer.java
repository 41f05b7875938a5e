/*
 * Renders each scanner-list row by letting the default list renderer set text and colours first,
 * then replacing the text by value type and asking the shared ScanSelectionManager whether the
 * value is excluded; excluded rows that are not selected get the excluded foreground.
 */
package feature.configure.data_holders.layout;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.UIManager;

import scanner.ScanType;
import scanner.similarproducts.SimilarProductsScan;

/**
 * Draws scan types and similar-products scans by name; those the selection manager excludes are
 * drawn in the excluded colour.
 */
class ScanListCellRenderer extends DefaultListCellRenderer {
    private static final long serialVersionUID = 1L;

    private final Color excludedColor;

    /** A null colour means the look and feel's disabled label colour. */
    ScanListCellRenderer(Color excludedColor) {
        this.excludedColor = excludedColor;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // This must run first, since it sets the selection colours and the default text that the
        // lines below override; other value types keep the default look.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        boolean excluded = false;
        if (value instanceof ScanType) {
            final ScanType scanType = (ScanType) value;
            // A scan type whose display name is null shows its scan code instead.
            setText(scanType.getDisplayName() != null ? scanType.getDisplayName() : scanType.getScanCode());
            excluded = ScanSelectionManager.getInstance().isScanTypeExcluded(scanType);
        } else if (value instanceof SimilarProductsScan) {
            final SimilarProductsScan scan = (SimilarProductsScan) value;
            setText(scan.getName());
            excluded = ScanSelectionManager.getInstance().isSimilarScanExcluded(scan);
        }
        // Selected rows keep the selection foreground that was set above.
        if (excluded && !isSelected) {
            setForeground(excludedColor != null ? excludedColor : UIManager.getColor("Label.disabledForeground"));
        }
        return this;
    }
}
