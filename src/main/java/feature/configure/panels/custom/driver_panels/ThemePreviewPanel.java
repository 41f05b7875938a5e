package feature.configure.panels.custom.driver_panels;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import trader.common.ContextKey;

/**
 * Shows a picture of the colour theme chosen in the theme panel, so the user sees it before
 * applying it.
 */
class ThemePreviewPanel extends JPanel {

    private final ColorThemePanel owner;
    private final JLabel picture = new JLabel("", SwingConstants.CENTER);

    ThemePreviewPanel(ColorThemePanel owner) {
        super(new BorderLayout());
        this.owner = owner;
        setOpaque(false);
        add(picture, BorderLayout.CENTER);
    }

    /** Shows the picture of the named theme; an unknown name shows nothing. */
    void showTheme(String themeName) {
        ContextKey key = ColorThemePanel.getThemes(owner).get(themeName);
        picture.setIcon(key == null ? null : key.getIcon());
        picture.setToolTipText(themeName);
        revalidate();
        repaint();
    }
}
