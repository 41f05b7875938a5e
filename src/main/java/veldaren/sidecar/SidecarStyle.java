package veldaren.sidecar;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import feature.font.FontOwner;
import feature.font.FontType;

/**
 * Styles a component for use inside a sidecar: the sidecar's font and a see-through background,
 * so the sidecar body shows behind labels and flat buttons. Each helper returns the component it
 * was given, so it can be used inline where the component is created.
 */
public final class SidecarStyle {

    private SidecarStyle() {
    }

    /** Styles the component with the font of the type; a null type keeps the component's font. */
    public static <T extends Component> T apply(final FontType fontType, final T component) {
        if (component == null) {
            return null;
        }
        if (fontType != null && fontType.font() != null) {
            component.setFont(fontType.font());
        }
        makeTransparent(component);
        return component;
    }

    /** Styles the component with the font of the owner's type. */
    public static <T extends Component> T apply(final FontOwner owner, final T component) {
        return apply(owner == null ? null : owner.getFontType(), component);
    }

    private static void makeTransparent(final Component component) {
        if (component instanceof AbstractButton) {
            final AbstractButton b = (AbstractButton) component;
            b.setOpaque(false);
            b.setContentAreaFilled(false);
        } else if (component instanceof JComponent) {
            ((JComponent) component).setOpaque(false);
        }
    }
}
