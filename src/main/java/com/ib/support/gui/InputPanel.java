package com.ib.support.gui;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * A panel laying out the label and the inputs of a small editor from left to right.
 */
public class InputPanel extends JPanel
{
    public InputPanel()
    {
        super(new FlowLayout(FlowLayout.LEFT, 6, 2));
    }
}
