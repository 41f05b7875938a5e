/*
 * Logs mouse clicks, presses and releases on buttons through ButtonConstants' logger, and for a
 * disabled button also logs the owner's messages, so an attempt to use an inactive button leaves a
 * trace in the log.
 */
package feature.buttons;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

import twslaunch.jutils.ApplicationPaths;

class ButtonClickLogger extends MouseAdapter
{
    final ButtonConstants owner;

    ButtonClickLogger(ButtonConstants owner)
    {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        // The event source is cast to JButton, so this listener must only be added to JButtons.
        logEvent("clicked", (JButton)e.getSource());
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        logEvent("pressed", (JButton)e.getSource());
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        logEvent("released", (JButton)e.getSource());
    }

    private void logEvent(String event, JButton button)
    {
        int[] ev = ButtonGroupSettings.getGuard();

        // The app name is joined into the pattern. For example, pressing a disabled button
        // labelled Buy logs the app name then "Buy (disabled) button is pressed", while an enabled
        // button gets an empty marker.
        ButtonConstants.getLogger().info(ApplicationPaths.getAppName() + " {}{} button is {}", button.getText(), button.isEnabled() ? "" : " (disabled)", event);

        if (!button.isEnabled())
        {
            for (String message : ButtonConstants.getMessages(owner))
            {
                ButtonConstants.getLogger().info(message);
                
                // With the shared guard set, only the first message is logged.
                if( ev != null ){ break; }
            }
        }
    }
}
