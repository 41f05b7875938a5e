/*
 * Small non-opaque button that shows Icons.SIDECAR_BUTTON, painted by SidecarIconButtonUI, with a
 * 12 by 12 preferred size and 8 pixels of empty border above and 5 below.
 */
package veldaren.sidecar;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

import trader.common.Icons;

public class SidecarTextButton extends JButton
{
    public SidecarTextButton()
    {
        super(Icons.SIDECAR_BUTTON.get());
        this.setUI(new SidecarIconButtonUI(this));
        this.setPreferredSize(new Dimension(12, 12));
        this.setBorder(new EmptyBorder(8, 0, 5, 0));
        this.setBorder(new EmptyBorder(8, 0, 5, 0));
        this.setOpaque(false);
    }
}
