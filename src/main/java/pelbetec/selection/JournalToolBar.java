package pelbetec.selection;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The hotkey selections of a window, first the primary one, together with the window's selection
 * context that actions opened from them are given.
 */
public class JournalToolBar extends ArrayList<HotkeySelection2> {

    private static final long serialVersionUID = 1L;

    private final transient SelectionContext selectionContext;

    public JournalToolBar(SelectionContext selectionContext, Collection<? extends HotkeySelection2> selections) {
        super(selections);
        this.selectionContext = selectionContext;
    }

    public SelectionContext getSelectionContext() {
        return selectionContext;
    }
}
