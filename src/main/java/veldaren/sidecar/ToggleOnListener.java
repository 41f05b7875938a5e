package veldaren.sidecar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Toggle for a button that starts active: each click flips the button's active state and
 * passes the event to the listeners registered on the button, then to the optional follow-up.
 */
class ToggleOnListener implements ActionListener
{
    final SidecarActionButton button;
    final ActionListener followUp;

    ToggleOnListener(SidecarActionButton button, ActionListener followUp)
    {
        this.button = button;
        this.followUp = followUp;
        SidecarActionButton.updateActive(button, true);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        SidecarActionButton.updateActive(button, !SidecarActionButton.activeOf(button));
        button.repaint();
        SidecarActionButton.dispatchAction(button, e);
        if (followUp != null)
        {
            followUp.actionPerformed(e);
        }
    }
}
