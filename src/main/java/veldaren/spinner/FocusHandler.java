package veldaren.spinner;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Watches the focus of a spinner's editor: leaving the editor commits the typed text, and the
 * focus listeners registered on the spinner hear of the editor's focus changes.
 */
final class FocusHandler implements FocusListener {
    private final JtsDecimalSpinner spinner;

    FocusHandler(JtsDecimalSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void focusGained(FocusEvent event) {
        for (FocusListener listener : listeners()) {
            listener.focusGained(retarget(event));
        }
    }

    @Override
    public void focusLost(FocusEvent event) {
        if (!event.isTemporary()) {
            spinner.setEditing(true);
        }
        for (FocusListener listener : listeners()) {
            listener.focusLost(retarget(event));
        }
    }

    /** A copy of the spinner's listeners, taken under their lock. */
    @SuppressWarnings("unchecked")
    private List<FocusListener> listeners() {
        Set<FocusListener> set = JtsDecimalSpinner.getFocusListeners(spinner);
        synchronized (set) {
            return new ArrayList<>(set);
        }
    }

    private FocusEvent retarget(FocusEvent event) {
        return new FocusEvent(spinner, event.getID(), event.isTemporary(), event.getOppositeComponent());
    }
}
