package feature.configure.panels.generic;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

import feature.font.FontType;

/**
 * Puts one font on a component and everything inside it, as the settings panels do.
 */
public final class PanelFonts {
    /** The font type of the settings panels. */
    public static final FontType FONT_TYPE = FontType.CONFIGURATION;

    private PanelFonts() {
    }

    /** Sets the font on the component and, recursively, on its children and menu items. */
    public static void applyFont(Font font, Component component) {
        if (font == null || component == null) {
            return;
        }
        component.setFont(font);
        if (component instanceof JComponent) {
            applyBorderFont((JComponent) component, font);
        }
        Component[] children = component instanceof JMenu
                ? ((JMenu) component).getMenuComponents()
                : component instanceof Container ? ((Container) component).getComponents() : new Component[0];
        for (Component child : children) {
            applyFont(font, child);
        }
    }

    /** Same as applyFont. */
    public static void apply(Font font, Component component) {
        applyFont(font, component);
    }

    /** Sets the font of the titles in the component's border. */
    public static void applyBorderFont(JComponent component, Font font) {
        if (component == null || font == null) {
            return;
        }
        applyTitleFont(component.getBorder(), font);
    }

    private static void applyTitleFont(Border border, Font font) {
        if (border instanceof TitledBorder) {
            ((TitledBorder) border).setTitleFont(font);
            applyTitleFont(((TitledBorder) border).getBorder(), font);
        } else if (border instanceof CompoundBorder) {
            applyTitleFont(((CompoundBorder) border).getOutsideBorder(), font);
            applyTitleFont(((CompoundBorder) border).getInsideBorder(), font);
        }
    }
}
