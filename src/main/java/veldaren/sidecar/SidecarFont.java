/*
 * Holds an optional FontType and applies fonts to Swing components. applyFont with a FontType
 * resolves it to a concrete Font and sets that through the Font overload, which also refreshes
 * combo boxes, then gives the type itself to components that are FontTypeAware. Both applyFont
 * overloads first read SidecarDialog.getGuard(); when it returns null they hand the component back
 * unchanged. The applyFontToAll variants run applyFont over each component in turn.
 */
package veldaren.sidecar;

import feature.font.FontOwner;
import feature.font.FontType;
import feature.font.FontTypeAware;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.plaf.ComboBoxUI;

import veldaren.JtsComboBox;
import veldaren.plaf.JtsComboBoxUI;

import jutils.StringUtils;

public class SidecarFont implements FontOwner {
    private FontType fontType;

    /**
     * Returns this so the setter can be chained.
     */
    public SidecarFont setFontType(final FontType fontType) {
        this.fontType = fontType;
        return this;
    }

    public boolean hasFontType() {
        return this.fontType != null;
    }

    public FontType readFontType() {
        return this.fontType;
    }

    @Override
    public FontType getFontType() {
        return this.fontType;
    }

    /**
     * Returns the same component for chaining; with no font type stored, the component is left
     * unchanged.
     */
    public <T extends Component> T applyFontTo(final T component) {
        return applyFont(this.fontType, component);
    }

    public static <T extends Component> T applyFont(FontType fontType, final T component) {
        final StringUtils[] array = SidecarDialog.getGuard();
        if (fontType != null) {
            if (array == null) {
                return component;
            }
            if (component != null) {
                // The resolved Font is set first; only afterwards is the type handed to components
                // that track font types.
                applyFont(fontType.font(), component);
                if (array == null) {
                    return component;
                }
                if (component instanceof FontTypeAware) {
                    ((FontTypeAware) component).applyFontType(fontType);
                }
            }
        }
        return component;
    }

    public static <T extends Component> T applyFont(final Font font, final T t) {
        final StringUtils[] array = SidecarDialog.getGuard();
        if (font != null) {
            if (array == null) {
                return t;
            }
            if (t != null) {
                t.setFont(font);
                refreshComboBox(t);
            }
        }
        return t;
    }

    /**
     * With a non-null guard, a null varargs array is ignored; otherwise each component is passed
     * to applyFont in order.
     */
    public static void applyFontToAll(final FontType fontType, final Component... array) {
        final StringUtils[] guard = SidecarDialog.getGuard();
        if (guard != null && array == null) {
            return;
        }
        for (int length = array.length, i = 0; i < length; ++i) {
            applyFont(fontType, array[i]);
            if (guard == null) {
                break;
            }
        }
    }

    public static void applyFontToAll(final Font font, final Component... array) {
        final StringUtils[] guard = SidecarDialog.getGuard();
        if (guard != null && array == null) {
            return;
        }
        for (int length = array.length, i = 0; i < length; ++i) {
            applyFont(font, array[i]);
            if (guard == null) {
                break;
            }
        }
    }

    /**
     * With a non-null guard, anything that is not a JComboBox is left alone. A JtsComboBox
     * refreshes its own font and stops there. Any other JComboBox has updateFont called on its UI
     * only when that UI is a JtsComboBoxUI.
     */
    private static void refreshComboBox(final Component component) {
        final StringUtils[] array = SidecarDialog.getGuard();
        boolean matches = component instanceof JComboBox;
        if (array != null) {
            if (!matches) {
                return;
            }
            matches = component instanceof JtsComboBox;
        }
        if (matches) {
            ((JtsComboBox) component).refreshFont();
            if (array != null) {
                return;
            }
        }
        final ComboBoxUI ui = ((JComboBox<?>) component).getUI();
        if (array != null && !(ui instanceof JtsComboBoxUI)) {
            return;
        }
        ((JtsComboBoxUI) ui).updateFont();
    }
}
