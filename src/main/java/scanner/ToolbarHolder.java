package scanner;

import javax.swing.JButton;
import javax.swing.JCheckBox;

import ji18n.Language;

/**
 * The controls of a scanner tab's toolbar: the button that runs the scan and the box that makes
 * the scan start by itself when the tab loads.
 */
public class ToolbarHolder {

    private final ScannerTab tab;
    private final JButton button = new JButton(Language.get("Scan"));
    private final JCheckBox checkBox = new JCheckBox(Language.get("Auto Start"));

    public ToolbarHolder(ScannerTab tab) {
        this.tab = tab;
        button.addActionListener(e -> tab.runQuery());
        checkBox.addActionListener(e -> {
            if (tab.getScannerContent() != null) {
                tab.getScannerContent().setAutoStart(checkBox.isSelected());
            }
        });
    }

    public ScannerTab getTab() {
        return tab;
    }

    /** Enables the scan button while the tab has loaded content, and shows the content's auto start. */
    public void update() {
        boolean hasContent = tab.getScannerContent() != null && !tab.getScannerContent().isEmpty();
        button.setEnabled(hasContent && tab.isLoaded());
        checkBox.setSelected(hasContent && tab.getScannerContent().isAutoStart());
    }

    public static JButton getButton(ToolbarHolder holder) {
        return holder.button;
    }

    public static JCheckBox getCheckBox(ToolbarHolder holder) {
        return holder.checkBox;
    }
}
