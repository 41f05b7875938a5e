package feature.configure.panels.custom.driver_panels;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import veldaren.plaf.ThemeManager;

/**
 * The theme switcher of the theme panel: one choice per theme the panel offers. Starting it
 * selects the theme in use and previews it; each choice previews its theme; stopping it makes
 * the chosen theme the application's theme.
 */
class ThemeUpdater extends JPanel {

    private final ColorThemePanel owner;
    private final Map<String, JRadioButton> buttons = new LinkedHashMap<>();
    private final ButtonGroup group = new ButtonGroup();
    private boolean started;

    ThemeUpdater(ColorThemePanel owner) {
        super(new FlowLayout(FlowLayout.LEFT, 8, 0));
        this.owner = owner;
        setOpaque(false);
        List<String> names = new ArrayList<>(ColorThemePanel.getThemes(owner).keySet());
        names.sort(null);
        for (String name : names) {
            JRadioButton button = new JRadioButton(Character.toUpperCase(name.charAt(0)) + name.substring(1));
            button.setOpaque(false);
            button.addActionListener(e -> onChosen(name));
            buttons.put(name, button);
            group.add(button);
            add(button);
        }
    }

    /** The theme chosen now; null when none is. */
    String getSelectedTheme() {
        for (Map.Entry<String, JRadioButton> entry : buttons.entrySet()) {
            if (entry.getValue().isSelected()) {
                return entry.getKey();
            }
        }
        return null;
    }

    private void onChosen(String name) {
        if (started) {
            ColorThemePanel.getThemePreview(owner).showTheme(name);
        }
    }

    /** Selects and previews the theme in use, and lets choices preview from now on. */
    static void start(ThemeUpdater updater) {
        String current = ThemeManager.getThemeName();
        JRadioButton button = updater.buttons.get(current);
        if (button != null) {
            button.setSelected(true);
        } else {
            updater.group.clearSelection();
        }
        updater.started = true;
        ColorThemePanel.getThemePreview(updater.owner).showTheme(current);
    }

    /** Makes the chosen theme the application's theme, and stops previewing. */
    static void stop(ThemeUpdater updater) {
        updater.started = false;
        String chosen = updater.getSelectedTheme();
        if (chosen != null && !chosen.equals(ThemeManager.getThemeName())) {
            ThemeManager.setThemeName(chosen);
        }
    }
}
