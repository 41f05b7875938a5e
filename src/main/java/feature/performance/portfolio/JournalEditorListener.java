package feature.performance.portfolio;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jsecdef.MessageHandler;

/**
 * Error sink of a PortfolioModel: logs the message and shows it over the panel when it is on
 * screen.
 */
class JournalEditorListener implements MessageHandler {
    private final PortfolioModel panel;

    JournalEditorListener(PortfolioModel panel) {
        this.panel = panel;
    }

    @Override
    public void showError(final String message) {
        PortfolioModel.getLogger().warn(message);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (panel.isShowing()) {
                    JOptionPane.showMessageDialog(panel, message, null, JOptionPane.WARNING_MESSAGE);
                }
            }
        });
    }
}
