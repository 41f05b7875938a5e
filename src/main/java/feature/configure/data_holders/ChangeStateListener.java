/*
 * Forwards every Swing change event to ProfileForm.updateState for the form passed to the
 * constructor; the event itself is never read.
 */
package feature.configure.data_holders;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeStateListener implements ChangeListener {

    final ProfileForm this$0;

    ChangeStateListener(ProfileForm profileform1) {
        this.this$0 = profileform1;
    }

    @Override
    public void stateChanged(ChangeEvent changeevent) {
        ProfileForm.updateState(this.this$0);
    }
}
