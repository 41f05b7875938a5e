package veldaren.sidecar;

import java.awt.Window;

/**
 * A slot for one sidecar: its dialog content, its type and its open state.
 */
public interface SidecarHolder
{
    SidecarDialog getContent();

    /** Same as getContent. */
    default SidecarDialog getDialog()
    {
        return getContent();
    }

    /** Same as getContent. */
    default SidecarDialog getWindow()
    {
        return getContent();
    }

    /** Same as getContent. */
    default SidecarDialog getSidecar()
    {
        return getContent();
    }

    SidecarType getType();

    boolean isOpen();

    void open(SidecarType sidecarType, Window ownerWindow, SidecarRegistry sidecarRegistry);

    void close();

    /** Closes the sidecar; with dispose set its dialog is also hidden and released. */
    default void close(boolean dispose)
    {
        close();
        SidecarDialog dialog = getContent();
        if (dispose && dialog != null)
        {
            dialog.setVisible(false);
            dialog.dispose();
        }
    }

    /** Opens the sidecar beside the owner; opening keeps it in the registry under the type. */
    default void register(SidecarType sidecarType, Window ownerWindow, SidecarRegistry sidecarRegistry)
    {
        open(sidecarType, ownerWindow, sidecarRegistry);
    }

    /** Docks the sidecar to its owner without showing it. */
    default void attach()
    {
        setDocked(true);
    }

    /** Shows or hides the sidecar docked to its owner; focus moves to it when asked. */
    default void display(boolean visible, boolean focus)
    {
        SidecarDialog dialog = getContent();
        if (dialog == null)
        {
            return;
        }
        if (visible)
        {
            setDockedWithFocus(true, focus);
        }
        dialog.setVisible(visible);
    }

    /** Told when the holder's window becomes active or inactive; an active holder shows its dialog's current state. */
    default void setActive(boolean active)
    {
        SidecarDialog dialog = getContent();
        if (active && dialog != null)
        {
            dialog.refresh();
        }
    }

    /**
     * Opens the sidecar docked to its owner, taking the focus when asked. Without animate a
     * fade still running is finished at once.
     */
    default void open(boolean focus, boolean animate)
    {
        SidecarDialog dialog = getContent();
        if (dialog == null)
        {
            return;
        }
        display(true, focus);
        if (!animate)
        {
            dialog.completeShow();
        }
    }

    /** Shows or hides the sidecar; the same as display. */
    default void showSidecar(boolean visible, boolean focus)
    {
        display(visible, focus);
    }

    /** Closes the sidecar; the same as close(dispose). */
    default void closeSidecar(boolean dispose)
    {
        close(dispose);
    }

    /** Hides the sidecar's dialog, or shows it again docked to its owner. */
    default void setHidden(boolean hidden)
    {
        display(!hidden, false);
    }

    void setDocked(boolean docked);
    
    void setDockedWithFocus(boolean docked, boolean focus);

    /** Same as getContent. */
    default SidecarDialog a()
    {
        return getContent();
    }
}
