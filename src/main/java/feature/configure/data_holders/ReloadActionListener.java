/*
 * ActionListener that calls ProfileForm.reloadData on its owning form for every action event; the
 * event itself is never read.
 */
package feature.configure.data_holders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener implements ActionListener {

    final ProfileForm this$0;

    ReloadActionListener(ProfileForm profileform1) {
        this.this$0 = profileform1;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        ProfileForm.reloadData(this.this$0);
    }
}
