package com.ib.chart.gui;

import java.awt.Window;

import javax.swing.JWindow;

/**
 * The undecorated window a chart window shows its chart tooltips in, owned by that window.
 */
@SuppressWarnings("serial")
public class ToolTipFrame extends JWindow {

    public ToolTipFrame(Window owner) {
        super(owner);
    }
}
