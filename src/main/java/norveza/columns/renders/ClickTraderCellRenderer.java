package norveza.columns.renders;

import java.awt.event.MouseEvent;

/**
 * A header cell renderer of the ladder that reacts to the mouse itself, e.g. a slider or a
 * toggle drawn in the header: the header hands it the releases and drags that no editor takes.
 */
public interface ClickTraderCellRenderer {

    /** The mouse was released over the renderer's header cell. */
    void onMouseReleased(MouseEvent e);

    /** The mouse was dragged over the renderer's header cell. */
    void onMouseDragged(MouseEvent e);
}
