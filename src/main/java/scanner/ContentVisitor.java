package scanner;

import javax.swing.JComboBox;

/**
 * A scanner tab that picks its scan type from a list of scan types: the list is read and the
 * chosen type applied through the static helpers.
 */
interface ContentVisitor {

    /** The list the scan type is picked from. */
    JComboBox<?> getScanTypeList();

    /** Applies the picked scan type to the tab's scan. */
    void applyScanType(ScanType type);

    static JComboBox<?> getScanTypeCombo(ContentVisitor visitor) {
        return visitor.getScanTypeList();
    }

    static void setScanType(ContentVisitor visitor, ScanType type) {
        visitor.applyScanType(type);
    }
}
