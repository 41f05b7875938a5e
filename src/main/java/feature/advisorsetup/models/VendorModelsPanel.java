package feature.advisorsetup.models;

import java.awt.Desktop;
import java.net.URI;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The vendor models browsed in the model marketplace, listed in the corner of the Models pane;
 * each opens its page in the browser.
 */
final class VendorModelsPanel extends JPanel {

    private static final Logger LOG = LogManager.getLogger(VendorModelsPanel.class);

    private final Set<VendorModel> models = new LinkedHashSet<>();

    VendorModelsPanel() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setOpaque(false);
        setVisible(false);
    }

    /** Lists the vendor model in the panel, once; nothing happens without a panel. */
    static void addTo(VendorModelsPanel panel, VendorModel vendorModel) {
        if (panel == null || vendorModel == null || !panel.models.add(vendorModel)) {
            return;
        }
        JButton link = new JButton(vendorModel.getName());
        link.setBorderPainted(false);
        link.setContentAreaFilled(false);
        link.setToolTipText(vendorModel.getUrl());
        link.addActionListener(e -> browse(vendorModel));
        panel.add(link);
        panel.setVisible(true);
        panel.revalidate();
        panel.repaint();
    }

    /** The vendor models listed so far. */
    Set<VendorModel> getModels() {
        return java.util.Collections.unmodifiableSet(models);
    }

    private static void browse(VendorModel vendorModel) {
        try {
            Desktop.getDesktop().browse(new URI(vendorModel.getUrl()));
        } catch (Exception e) {
            LOG.error("VendorModelsPanel: cannot open {}: {}", vendorModel.getUrl(), e.toString());
        }
    }
}
