/*
 * Builds the application-wide color theme page. Three theme names map to icon keys, and a theme
 * switcher and a live preview, both handed this panel, are stacked under a titled border with a
 * filler between them. Loading settings starts the switcher and applying settings stops it. The
 * package-level static accessors let those companion classes reach the theme map, the preview, the
 * label factory and the shared client context.
 */
package feature.configure.panels.custom.driver_panels;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.JLabel;

import feature.configure.ConfigurationException;
import feature.configure.panels.generic.ConfigContainerPanel;

import jclient.ClientContext;

import veldaren.plaf.GridBagPanelBuilder;

import trader.common.ComponentUtils;
import trader.common.ContextKey;
import trader.common.Icons;

public class ColorThemePanel extends ConfigContainerPanel {

    /**
     * The three keys "classic", "dark" and "light" are fixed in the constructor and handed out
     * live through getThemes.
     */
    private final HashMap<String, ContextKey> themes = new HashMap<>();
    private final ThemePreviewPanel themePreview;
    private final ThemeUpdater themeSwitcher;

    public ColorThemePanel() {
        themes.put("classic", Icons.CLASSIC);
        themes.put("dark", Icons.DARK);
        themes.put("light", Icons.LIGHT);

        themePreview = new ThemePreviewPanel(this);
        themeSwitcher = new ThemeUpdater(this);
        // The three constraint sets are identical except that the last one has a vertical weight
        // of 1.0.
        GridBagPanelBuilder editor = new GridBagPanelBuilder(
            this, 
            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0),
            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0),
            new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // Clears the builder before the title and the three components are added in display order:
        // switcher, filler, preview.
        editor.reset();
        editor.setTitle(ComponentUtils.createTitledBorder("Application_wide_colors"));
        editor.add(themeSwitcher);
        editor.add(ComponentUtils.createFiller());
        editor.add(themePreview);
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        // The switcher starts only after the base class has finished loading the settings.
        ThemeUpdater.start(themeSwitcher);
    }

    @Override
    protected void applySettings(boolean options) throws ConfigurationException {
        super.applySettings(options);
        // If super.applySettings throws ConfigurationException, this line is skipped and the
        // switcher stays started.
        ThemeUpdater.stop(themeSwitcher);
    }

    /**
     * Returns the panel's own map, so changes made by a caller are seen by the panel.
     */
    static HashMap<String, ContextKey> getThemes(ColorThemePanel panel) {
        return panel.themes;
    }

    /**
     * Each contextFor* method below returns the same getClientContext() result; they differ only
     * in name.
     */
    static ClientContext contextForThemes() {
        return getClientContext();
    }

    static ThemePreviewPanel getThemePreview(ColorThemePanel panel) {
        return panel.themePreview;
    }

    static JLabel labelFor(ColorThemePanel panel, String text) {
        return panel.createLabel(text);
    }

    static ClientContext contextForSelection() {
        return getClientContext();
    }

    static ClientContext contextForColors() {
        return getClientContext();
    }

    static ClientContext contextForFonts() {
        return getClientContext();
    }

    static ClientContext contextForPreview() {
        return getClientContext();
    }

    static ClientContext contextForRefresh() {
        return getClientContext();
    }

    static ClientContext contextForApply() {
        return getClientContext();
    }

    static ClientContext contextForRestore() {
        return getClientContext();
    }
}
