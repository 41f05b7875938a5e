package scanner.filter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listens to the mode combo of a range filter row and refreshes the row when another mode is
 * chosen.
 */
class DefinitionSource implements ItemListener {
    private final RangeFilterEditor editor;

    DefinitionSource(RangeFilterEditor editor) {
        this.editor = editor;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            RangeFilterEditor.refresh(editor);
        }
    }
}
