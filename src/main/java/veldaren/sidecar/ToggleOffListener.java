package veldaren.sidecar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Toggle for a button that starts inactive: each click flips the button's active state and
 * passes the event to the listeners registered on the button, then to the optional follow-up.
 */
class ToggleOffListener implements ActionListener
{
    final SidecarActionButton button;
    final ActionListener followUp;

    ToggleOffListener(SidecarActionButton button, ActionListener followUp)
    {
        this.button = button;
        this.followUp = followUp;
        SidecarActionButton.updateActive(button, false);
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
