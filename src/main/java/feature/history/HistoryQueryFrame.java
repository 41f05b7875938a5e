/*
 * Builds the history query window: a column of contracts, output and error handling settings above
 * a progress panel and a Start/Stop toolbar. The frame registers itself with the facade before it
 * creates the query client and panels, which are all handed that facade. The running flag is the
 * shared state: onQueryStarted and onQueryFinished set it, enable or disable every component
 * inside the three settings panels, and refresh the toolbar, which reads isRunning to choose which
 * button is enabled. The constructor packs, centres and shows the window itself.
 */
package feature.history;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * The history query window: the contracts, output and error handling settings of the query, its
 * progress, and the buttons that start and stop it. It registers with the facade before it builds
 * its panels, which read the query settings through the facade.
 */
public class HistoryQueryFrame extends JFrame {

    private final HistoryQueryContent queryContent = new HistoryQueryContent();
    private final HistoryQueryClient queryClient;
    private final ContractsPanel contractsPanel;
    private final OutputPanel settingsPanel;
    private final ErrorHandlingPanel errorPanel;
    private final HistoryQueryProgressPanel progressPanel = new HistoryQueryProgressPanel();
    private final HistoryQueryToolbar toolbar;
    private boolean running;

    public HistoryQueryFrame(HistoryQueryFacade facade) {
        super("History Query");
        // Registering comes before the client and panels below are built, so the frame is already
        // known to the facade when they receive it.
        facade.setHistoryQueryFrame(this);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        queryClient = new HistoryQueryClient(facade);
        contractsPanel = new ContractsPanel(facade);
        settingsPanel = new OutputPanel(facade);
        errorPanel = new ErrorHandlingPanel(facade);
        // The toolbar refreshes in its constructor and reads isRunning; running is still false, so
        // Start starts enabled and Stop disabled.
        toolbar = new HistoryQueryToolbar(this);

        JPanel settings = new JPanel();
        settings.setLayout(new BoxLayout(settings, BoxLayout.Y_AXIS));
        settings.add(contractsPanel);
        settings.add(settingsPanel);
        settings.add(errorPanel);

        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(progressPanel, BorderLayout.CENTER);
        bottom.add(toolbar, BorderLayout.SOUTH);

        getContentPane().add(settings, BorderLayout.CENTER);
        getContentPane().add(bottom, BorderLayout.SOUTH);
        // Pack sizes the window from the panels' preferred sizes, so all content has to be added
        // before it.
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    public HistoryQueryClient getQueryClient() {
        return queryClient;
    }

    public HistoryQueryContent getQueryContent() {
        return queryContent;
    }

    public ContractsPanel getContractsPanel() {
        return contractsPanel;
    }

    public OutputPanel getSettingsPanel() {
        return settingsPanel;
    }

    public ErrorHandlingPanel getErrorPanel() {
        return errorPanel;
    }

    HistoryQueryProgressPanel getProgressPanel() {
        return progressPanel;
    }

    HistoryQueryToolbar getToolbar() {
        return toolbar;
    }

    boolean isRunning() {
        return running;
    }

    /** Locks the settings while the query runs. */
    public void onQueryStarted() {
        // The flag is set before toolbar.refresh because refresh reads it through isRunning.
        running = true;
        setSettingsEnabled(false);
        toolbar.refresh();
    }

    public void onQueryFinished() {
        running = false;
        setSettingsEnabled(true);
        toolbar.refresh();
    }

    private void setSettingsEnabled(boolean enabled) {
        // Only the three settings panels are locked; the progress panel and toolbar stay enabled
        // so Stop can still be pressed.
        for (Component panel : new Component[] {contractsPanel, settingsPanel, errorPanel}) {
            setTreeEnabled(panel, enabled);
        }
    }

    /**
     * In Swing, disabling a container leaves its children enabled, so the method recurses through
     * every nested component.
     */
    private static void setTreeEnabled(Component component, boolean enabled) {
        component.setEnabled(enabled);
        if (component instanceof java.awt.Container) {
            for (Component child : ((java.awt.Container) component).getComponents()) {
                setTreeEnabled(child, enabled);
            }
        }
    }
}
