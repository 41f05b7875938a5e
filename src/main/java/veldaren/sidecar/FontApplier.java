package veldaren.sidecar;

import java.awt.Component;
import java.awt.Font;

import feature.font.FontType;

/**
 * Gives a component the font of a font group, leaving its colours and opacity as they are (unlike
 * {@link SidecarStyle}, which also makes it see-through). Returns the component, so it can be used
 * inline where the component is created.
 */
public final class FontApplier {

    private FontApplier() {
    }

    /** Sets the group's font on the component; a null group or component is left alone. */
    public static <T extends Component> T apply(final FontType fontType, final T component) {
        if (component == null || fontType == null) {
            return component;
        }
        final Font font = fontType.font();
        if (font != null) {
            component.setFont(font);
        }
        return component;
    }
}
