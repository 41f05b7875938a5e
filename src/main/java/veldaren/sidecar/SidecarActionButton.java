/*
 * Provides a button with a white label, the sidecar font and a SidecarStateButtonUI. It carries an
 * active flag and a private set of listeners that is separate from Swing's own action listeners.
 * The boolean constructor attaches a ToggleOnListener or a ToggleOffListener. The static helpers
 * give other classes in the package access to the flag and to the registered listeners.
 */
package veldaren.sidecar;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

public class SidecarActionButton extends JButton
{
    private boolean active;
    /**
     * Filled by registerListener. Because it is a HashSet, adding the same listener twice has no
     * effect and the call order is not fixed.
     */
    private Set<ActionListener> listeners;

    public boolean isActive()
    {
        return this.active;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public SidecarActionButton(String text, boolean active)
    {
        // Passes a null listener, which the other constructor does not add, so the toggle listener
        // chosen below is the only one attached.
        this(text, (ActionListener) null);

        // true attaches a ToggleOnListener and false a ToggleOffListener; the argument is not
        // stored in the active field, which starts false.
        if(active)
        {
            this.addActionListener(new ToggleOnListener(this, null));
        }
        else
        {
            this.addActionListener(new ToggleOffListener(this, null));
        }
    }

    public SidecarActionButton(String text, ActionListener listener)
    {
        super(text);

        this.listeners = new HashSet<>();
        this.setForeground(Color.WHITE);
        this.setFont(SidecarDialog.SIDECAR_FONT);
        this.setUI(new SidecarStateButtonUI(this));

        if (SidecarDialog.getGuard() != null)
        {
            // Empty insets of 0 above, 5 left, 1 below and 5 right keep the text close to the
            // button's edges.
            this.setBorder(new EmptyBorder(0, 5, 1, 5));

            if (listener == null)
            {
                return;
            }
        }

        this.addActionListener(listener);
    }

    public void registerListener(ActionListener listener)
    {
        this.listeners.add(listener);
    }

    /**
     * Passes the event to the registered listeners one by one while SidecarDialog.getGuard() is
     * non-null, and stops after the first one otherwise.
     */
    private void fireAction(java.awt.event.ActionEvent evt)
    {
        for (ActionListener listener : this.listeners)
        {
            listener.actionPerformed(evt);

            if (SidecarDialog.getGuard() == null)
            {
                break;
            }
        }
    }

    /**
     * Sets the active state of the given button for the toggle listeners.
     */
    static boolean updateActive(SidecarActionButton button, boolean active)
    {
        // Returns the value it stored, so a caller can set the flag and test it in one expression.
        button.active = active;
        return active;
    }

    /**
     * Reads the active state of the given button for the toggle listeners.
     */
    static boolean activeOf(SidecarActionButton button)
    {
        return button.active;
    }

    /**
     * Passes the event to the listeners registered on the given button.
     */
    static void dispatchAction(SidecarActionButton button, ActionEvent evt)
    {
        button.fireAction(evt);
    }
}
