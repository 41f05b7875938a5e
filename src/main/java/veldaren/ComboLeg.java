package veldaren;

import java.awt.event.MouseEvent;
import java.util.function.Consumer;

/**
 * Mouse motion listener that hands every drag to a handler, e.g. one starting the drag export of
 * the row under the mouse.
 */
public class ComboLeg extends java.awt.event.MouseMotionAdapter {

    private final Consumer<MouseEvent> onDrag;

    public ComboLeg(Consumer<MouseEvent> onDrag) {
        this.onDrag = onDrag;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (onDrag != null) {
            onDrag.accept(e);
        }
    }
}
