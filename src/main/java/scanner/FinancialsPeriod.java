package scanner;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * Shows a message in the tab's status line, in the given colour; a null message clears and hides
 * the line.
 */
class FinancialsPeriod implements Runnable {

    private final ScannerTab tab;
    private final String message;
    private final Color foreground;

    FinancialsPeriod(ScannerTab tab, String message, Color foreground) {
        this.tab = tab;
        this.message = message;
        this.foreground = foreground;
    }

    @Override
    public void run() {
        JLabel label = ScannerTab.getStatusLabel(tab);
        label.setText(message == null ? "" : message);
        if (foreground != null) {
            label.setForeground(foreground);
        }
        label.setVisible(message != null);
    }
}
