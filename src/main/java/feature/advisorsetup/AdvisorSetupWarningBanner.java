package feature.advisorsetup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A one-line message strip shown at the top of the advisor setup dialogs (errors, warnings,
 * pending requests). Its owner shows and hides it and then relays out the dialog.
 */
public class AdvisorSetupWarningBanner extends JPanel {

    private final AdvisorSetupTransparentWarning$Type type;
    private final JLabel label;

    /** A banner that is visible from the start. */
    public AdvisorSetupWarningBanner(AdvisorSetupTransparentWarning$Type type, String message) {
        this(type, message, true);
    }

    public AdvisorSetupWarningBanner(AdvisorSetupTransparentWarning$Type type, String message, boolean visible) {
        super(new BorderLayout());
        this.type = type;
        label = new JLabel(message, type.getIcon(), JLabel.LEADING);
        label.setForeground(type.getForeground());
        label.setIconTextGap(6);
        setBackground(type.getBackground());
        setOpaque(true);
        setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
        add(label, BorderLayout.CENTER);
        setVisible(visible);
    }

    public AdvisorSetupTransparentWarning$Type getType() {
        return type;
    }

    public String getMessage() {
        return label.getText();
    }

    /** Replaces the text shown; the banner's visibility is left as it is. */
    public void setMessage(String message) {
        label.setText(message);
        label.setToolTipText(message);
        revalidate();
        repaint();
    }

    /**
     * Lays the owner out again after banners were shown or hidden, and grows its window when the
     * visible banners no longer fit.
     */
    public static void updateLayout(Component owner, AdvisorSetupWarningBanner... banners) {
        relayout(owner, banners);
    }

    public static void relayout(Component owner, AdvisorSetupWarningBanner[] banners) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> relayout(owner, banners));
            return;
        }
        for (AdvisorSetupWarningBanner banner : banners) {
            Container parent = banner == null ? null : banner.getParent();
            if (parent != null) {
                parent.revalidate();
            }
        }
        if (owner instanceof Container) {
            ((Container) owner).revalidate();
        }
        owner.repaint();
        Window window = owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner);
        if (window != null && window.isDisplayable()) {
            Dimension preferred = window.getPreferredSize();
            Dimension size = window.getSize();
            if (preferred.height > size.height || preferred.width > size.width) {
                window.setSize(Math.max(size.width, preferred.width), Math.max(size.height, preferred.height));
            }
            window.validate();
        }
    }
}
