package jalrotor;

import java.awt.event.MouseEvent;

/** Takes the mouse clicks on the rows of an account combo box before the combo box does. */
interface ColumnSelection {
    /** True when the click was handled, so the combo box leaves its popup and selection alone. */
    boolean handleMouse(MouseEvent event, MoveRangeDocumentHandler item);
}
