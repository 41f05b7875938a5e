package feature.advisorsetup.models.vendormodel;

import javafx.embed.swing.JFXPanel;

/**
 * The Swing component that hosts the web view of the vendor model web app; it tells the panel
 * when it is taken off the screen.
 */
class WebPanelHost extends JFXPanel {
    private static final long serialVersionUID = 1L;

    final transient VendorModelWebAppPanel panel;

    WebPanelHost(VendorModelWebAppPanel panel) {
        this.panel = panel;
    }

    @Override
    public void removeNotify() {
        super.removeNotify();
        panel.onClose();
    }
}
