package jclient;

import java.awt.Component;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;

/**
 * Extra handling of editable combo boxes: keys typed into the combo's editor reach the handler
 * installed.
 */
public final class ComboSupport {

    private ComboSupport() {
    }

    /** Has the handler hear the keys of the combo's editor, or of the combo when it has no editor. */
    public static void install(JComboBox<?> combo, KeyListener handler) {
        Component editor = combo.getEditor() != null ? combo.getEditor().getEditorComponent() : null;
        (editor != null ? editor : combo).addKeyListener(handler);
    }

    /** Removes a handler installed before. */
    public static void uninstall(JComboBox<?> combo, KeyListener handler) {
        Component editor = combo.getEditor() != null ? combo.getEditor().getEditorComponent() : null;
        (editor != null ? editor : combo).removeKeyListener(handler);
    }
}
