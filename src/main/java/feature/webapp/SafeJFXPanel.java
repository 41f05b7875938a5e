package feature.webapp;

import java.awt.im.InputMethodRequests;

import javafx.embed.swing.JFXPanel;

class SafeJFXPanel extends JFXPanel {

    SafeJFXPanel(WebPanel webPanel){
        super();
        this.webPanel = webPanel;
    }

    /**
     * Swallows exceptions the JDK may throw here while the panel is being destroyed.
     */
    @Override
    public InputMethodRequests getInputMethodRequests() {
        try {
            return super.getInputMethodRequests();
        } catch (Exception ex) {
            WebPanel.getLogger().warn("Ignore JDK bug while destroying JFXPanel");
        }
        // Reached only when the superclass call threw, so callers must accept null as "no input
        // method support".
        return null;
    }

    private final WebPanel webPanel;
}
