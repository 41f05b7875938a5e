/*
 * Calls ProfileForm.reloadData on its owning form for each document edit, whether text is inserted
 * or removed or its attributes change, so any change to the watched document triggers the same
 * reload.
 */
package feature.configure.data_holders;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class FieldDocumentListener implements DocumentListener {

    final ProfileForm this$0;

    FieldDocumentListener(ProfileForm profileform1) {
        this.this$0 = profileform1;
    }

    @Override
    public void changedUpdate(DocumentEvent documentevent) {
        ProfileForm.reloadData(this.this$0);
    }

    @Override
    public void insertUpdate(DocumentEvent documentevent) {
        ProfileForm.reloadData(this.this$0);
    }

    @Override
    public void removeUpdate(DocumentEvent documentevent) {
        ProfileForm.reloadData(this.this$0);
    }
}
