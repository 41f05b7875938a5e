/*
 * Reacts to actions in a remember-choice dialog, but only while its messages id is 0. Ticking the
 * remember box disables the cancel and drop buttons. A drop choice that is already selected is
 * then switched to keep.
 */
package portfolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChoiceRememberListener implements ActionListener {
    final RememberChoiceDialog owner;
    
    ChoiceRememberListener(RememberChoiceDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // Any non-zero id leaves every button untouched.
        if (RememberChoiceDialog.getMessagesOf( this.owner).getId() != 0)
            return;
        
        RememberChoiceDialog.getCancelButton( this.owner).setEnabled( ! RememberChoiceDialog.getRememberBox( this.owner).isSelected());
        RememberChoiceDialog.getDropButton( this.owner).setEnabled( ! RememberChoiceDialog.getRememberBox( this.owner).isSelected());
        
        if (RememberChoiceDialog.getDropButton( this.owner).isEnabled())
            return;
        
        // Only reached while the box is ticked, since the drop button was just disabled.
        if (RememberChoiceDialog.getDropButton( this.owner).isSelected())
            RememberChoiceDialog.getKeepButton(this.owner).setSelected(true);
    }
}
