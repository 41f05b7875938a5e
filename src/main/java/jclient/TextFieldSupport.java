package jclient;

import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

/**
 * Gives a text field the usual editing helps: a right-click menu with cut, copy, paste and select
 * all, and the whole text selected when the field gains the focus from the keyboard.
 */
public final class TextFieldSupport {

    private TextFieldSupport() {
    }

    /** Adds the editing menu and focus selection to the field. */
    public static void install( final JTextComponent field) {
        JPopupMenu menu = new JPopupMenu();
        menu.add( new DefaultEditorKit.CutAction()).setText( "Cut");
        menu.add( new DefaultEditorKit.CopyAction()).setText( "Copy");
        menu.add( new DefaultEditorKit.PasteAction()).setText( "Paste");
        menu.addSeparator();
        menu.add( new AbstractAction( "Select All") {
            @Override
            public void actionPerformed( ActionEvent e) {
                field.requestFocusInWindow();
                field.selectAll();
            }
        });
        field.setComponentPopupMenu( menu);
        field.addFocusListener( new FocusAdapter() {
            @Override
            public void focusGained( FocusEvent e) {
                // Only a keyboard move selects all, so a click still places the caret.
                if ( !e.isTemporary() && e.getCause() != FocusEvent.Cause.MOUSE_EVENT) {
                    field.selectAll();
                }
            }
        });
    }
}
