/*
 * ActionListener that calls ProfileForm.refresh on its owning form for every action event; the
 * event itself is never read.
 */
package feature.configure.data_holders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {

    final ProfileForm this$0;

    RefreshActionListener(ProfileForm profileform1) {
        this.this$0 = profileform1;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        ProfileForm.refresh(this.this$0);
    }
}
