package jalrotor.trades;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.util.Optional;

import javax.swing.JList;

/**
 * An item shown in the day selector's list. An item may draw itself and may stand for a part of
 * itself (such as a button in it) where the user clicked.
 */
public interface ClearingHandler extends IDaySelectorComboItem {

    /** The component that draws the item, or empty to have the list draw its text. */
    default Optional<Component> getRendererComponent(Color foreground, Color background, Font font, boolean maximized) {
        return Optional.empty();
    }

    /** The item hit by a click at the point of the list: by default the item itself. */
    default ClearingHandler getItemAt(JList<?> list, Point point) {
        return this;
    }
}
