/*
 * Calls ProfileForm.refresh on its owning form for each document edit, whether text is inserted or
 * removed or its attributes change, so any change to the watched document runs the same refresh.
 */
package feature.configure.data_holders;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class ComboDocumentListener implements DocumentListener {

    final ProfileForm this$0;

    ComboDocumentListener(ProfileForm profileform1) {
        this.this$0 = profileform1;
    }

    @Override
    public void changedUpdate(DocumentEvent documentevent) {
        ProfileForm.refresh(this.this$0);
    }

    @Override
    public void insertUpdate(DocumentEvent documentevent) {
        ProfileForm.refresh(this.this$0);
    }

    @Override
    public void removeUpdate(DocumentEvent documentevent) {
        ProfileForm.refresh(this.this$0);
    }
}
