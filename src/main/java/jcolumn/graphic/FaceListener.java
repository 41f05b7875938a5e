package jcolumn.graphic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to the face radio buttons of a multiple-face column: the button's action command is a
 * face id, and the matching face becomes the column's face.
 */
class FaceListener implements ActionListener {
    private final AbstractMultipleFaceColumn column;
    /** Run after the face has changed; may be null. */
    private final Runnable afterChange;

    FaceListener(AbstractMultipleFaceColumn column, Runnable afterChange) {
        this.column = column;
        this.afterChange = afterChange;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String id = e.getActionCommand();
        for (ColumnFace face : column.getFaces()) {
            if (face.getId().equals(id)) {
                column.setFace(face);
                if (afterChange != null) {
                    afterChange.run();
                }
                return;
            }
        }
    }
}
