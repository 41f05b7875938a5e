package jclient;

import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import veldaren.contract.ContractComboEditor;

/**
 * Binds lookups to contract combo editors for as long as the editor is in a window.
 */
public final class ComponentBinder {

    private ComponentBinder() {
    }

    /**
     * Registers the lookup as the editor's chooser listener: it is told, with the typed text as
     * command, when a symbol must be looked up. Once the editor is taken out of its window the
     * lookup is removed again.
     */
    public static void bind(final ContractComboEditor editor, final ActionListener lookup) {
        if (editor == null || lookup == null) {
            return;
        }
        editor.addChooserListener(lookup);
        editor.addHierarchyListener(new HierarchyListener() {
            @Override
            public void hierarchyChanged(HierarchyEvent e) {
                boolean changed = (e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0;
                if (changed && !editor.isDisplayable()) {
                    editor.removeChooserListener(lookup);
                    editor.removeHierarchyListener(this);
                }
            }
        });
    }
}
