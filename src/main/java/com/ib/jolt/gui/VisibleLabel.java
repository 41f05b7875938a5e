package com.ib.jolt.gui;

import javax.swing.JLabel;

/**
 * A static or "non-editable" label, i.e., a JLabel that implements {@link VisibleIf} to allow generic
 * visibility control.
 */
public class VisibleLabel extends JLabel implements VisibleIf
{
    /**
     * JLabel's inherited setVisible and isVisible already satisfy VisibleIf.
     */
    public VisibleLabel( String text )
    {
        super( text );
    }
}
