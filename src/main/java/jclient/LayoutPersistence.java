package jclient;

import jcolumn.Layout;
import jcolumn.LayoutList;

/**
 * Keeps the column layouts the user changed in the session's settings, so they are written out
 * with the settings: one layout per name in the settings' layout list.
 */
public class LayoutPersistence {

    private final ClientContext session;

    LayoutPersistence( ClientContext session) {
        this.session = session;
    }

    /**
     * Stores a copy of the layout under its name, in place of the layout stored under that name
     * before, and marks the layout as saved.
     */
    public void save( Layout layout) {
        if ( layout == null || session.getSettings() == null) {
            return;
        }
        LayoutList layouts = session.getSettings().getLayouts();
        Layout copy = layout.copy();
        synchronized ( layouts) {
            Layout stored = layouts.getByName( layout.getName());
            int index = stored == null ? -1 : layouts.indexOf( stored);
            if ( index >= 0) {
                layouts.set( index, copy);
            } else {
                layouts.add( copy);
            }
        }
        layout.getState().setModified( false);
    }
}
