package veldaren.plaf;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import jutils.StringUtils;

/**
 * Installs the Swing look and feel the user chose before the first windows are shown.
 */
public final class LoadingPanel2 {

    /** The setting value of the plain cross-platform look. */
    public static final String CLASSIC = "classic";

    private LoadingPanel2() {
    }

    /**
     * Installs the look and feel of the name: "classic" the cross-platform look, "system" the
     * platform's own, "dark" or "light" the cross-platform look in that theme, an installed look
     * by its name, or a look and feel class by its class name. With updateWindows the open windows
     * (and the root component, if any) take the new look at once. Returns whether it was
     * installed; an unknown or failing look leaves the current one.
     */
    public static boolean applyLookAndFeel(Component root, String name, boolean updateWindows) {
        String className = classNameOf(name);
        if (className == null) {
            StringUtils.logError("Unknown look and feel: " + name);
            return false;
        }
        try {
            UIManager.setLookAndFeel(className);
        } catch (Exception | LinkageError e) {
            StringUtils.logError("Look and feel " + name + " could not be installed", e);
            return false;
        }
        ModernDefaults.install();
        if (updateWindows) {
            for (Window window : Window.getWindows()) {
                SwingUtilities.updateComponentTreeUI(window);
            }
            if (root != null) {
                SwingUtilities.updateComponentTreeUI(root);
            }
        }
        return true;
    }

    private static String classNameOf(String name) {
        String key = name == null || name.trim().isEmpty() ? CLASSIC : name.trim();
        if (CLASSIC.equalsIgnoreCase(key)) {
            return UIManager.getCrossPlatformLookAndFeelClassName();
        }
        if ("system".equalsIgnoreCase(key)) {
            return UIManager.getSystemLookAndFeelClassName();
        }
        if (ThemeManager.DARK.equalsIgnoreCase(key) || ThemeManager.LIGHT.equalsIgnoreCase(key)) {
            ThemeManager.setThemeName(key.toLowerCase());
            return UIManager.getCrossPlatformLookAndFeelClassName();
        }
        for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
            if (info.getName().equalsIgnoreCase(key)) {
                return info.getClassName();
            }
        }
        return key.indexOf('.') > 0 ? key : null;
    }
}
