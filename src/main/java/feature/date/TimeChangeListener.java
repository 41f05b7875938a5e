package feature.date;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tells the time panel that one of its spinners stepped the shared time.
 */
class TimeChangeListener implements ChangeListener {
    final DateSelectionHandler owner;

    TimeChangeListener(DateSelectionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        // The spinner model has already moved the shared calendar, so only the notification is
        // left to do.
        this.owner.notifyChanged();
    }
}
