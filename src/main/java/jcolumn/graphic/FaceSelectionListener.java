/*
 * Switches a multiple-face column to the face whose command matches the action event's command.
 * The first match wins; with no match, setFace is not called.
 */
package jcolumn.graphic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FaceSelectionListener implements ActionListener {
    final AbstractMultipleFaceColumn column;
    
    private FaceSelectionListener( AbstractMultipleFaceColumn column) {
        this.column = column;
    }

    @Override
    public void actionPerformed( ActionEvent e) {
        ColumnFace[] faces = column.getFaces();
        for( int i = 0; i < faces.length; i++) {
            if( faces[ i].getCommand() == e.getActionCommand()) {
                column.setFace( faces[ i]);
                break;
            }
        }
    }
}
