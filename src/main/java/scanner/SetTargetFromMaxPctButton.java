package scanner;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

/**
 * Shows a scan type of the tab's list by its display name, with the given icon, and the type's
 * description as its tooltip.
 */
class SetTargetFromMaxPctButton extends DefaultListCellRenderer {

    private final ScannerTab2 tab;
    private final Icon icon;

    SetTargetFromMaxPctButton(ScannerTab2 tab, Icon icon) {
        this.tab = tab;
        this.icon = icon;
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        Object shown = value instanceof ScanType ? ((ScanType) value).getDisplayName() : value;
        super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
        setIcon(icon);
        setToolTipText(value instanceof ScanType ? tab.getStateHolder().describeScanType((ScanType) value) : null);
        return this;
    }
}
