package feature.calendars.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;

import veldaren.wintab.WintabColorSchemaStyle;

/**
 * Colours of calendar rows that stand out from the event rows, such as section headings: the
 * window's colour scheme, with the text in the scheme's foreground.
 */
public final class CalendarStyles {
    private CalendarStyles() {
    }

    /**
     * Paints the component in the scheme's colours. Without a scheme the component keeps its
     * colours.
     */
    public static void applyStyle(Component component, WintabColorSchemaStyle colorSchema) {
        if (component == null || colorSchema == null) {
            return;
        }
        Color background = colorSchema.background();
        Color foreground = colorSchema.foreground();
        if (background != null) {
            component.setBackground(background);
            if (component instanceof JComponent) {
                ((JComponent) component).setOpaque(true);
            }
        }
        if (foreground != null) {
            component.setForeground(foreground);
        }
    }
}
