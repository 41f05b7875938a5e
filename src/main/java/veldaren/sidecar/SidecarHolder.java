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

    SidecarType getType();

    boolean isOpen();

    void open(SidecarType sidecarType, Window ownerWindow, SidecarRegistry sidecarRegistry);

    void close();

    void setDocked(boolean docked);
    
    void setDockedWithFocus(boolean docked, boolean focus);
}
