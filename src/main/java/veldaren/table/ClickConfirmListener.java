/*
 * On a mouse click, copies the owning editor's current text back into it, resets the editor's
 * state and then finishes editing.
 */
package veldaren.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClickConfirmListener extends MouseAdapter {
    final HtmlEditor owner;

    ClickConfirmListener(HtmlEditor owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        owner.setEditorText(HtmlEditor.getEditorText(owner));
        HtmlEditor.resetState(owner);
        owner.finish();
    }
}
