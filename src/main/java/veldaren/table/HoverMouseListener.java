/*
 * Makes row selection follow the pointer: entering the component or moving over it asks the owning
 * combo list popup to select the row under the event.
 */
package veldaren.table;

import java.awt.event.MouseEvent;

import veldaren.wrapper.MouseHandler;

class HoverMouseListener extends MouseHandler {
    final ComboListPopup owner;

    HoverMouseListener(ComboListPopup owner) {
        this.owner = owner;
    }

    @Override
    public void mouseEntered(MouseEvent event) {
        owner.selectRowAt(event);
    }

    @Override
    public void mouseMoved(MouseEvent event) {
        owner.selectRowAt(event);
    }

}
