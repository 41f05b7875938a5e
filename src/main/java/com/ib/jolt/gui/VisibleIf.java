package com.ib.jolt.gui;

import com.ib.jolt.util.DontObfuscate;

/**
 * Simple interface implemented in GUI classes that allows some generic classes to control the visiblity and check the
 * visibility of individual GUI elements.
 */
@DontObfuscate
public interface VisibleIf
{
    /**
     * Same signature as Component's methods, so Swing components satisfy this interface without
     * extra code.
     */
    public void setVisible( boolean visible );
    public boolean isVisible();
}
