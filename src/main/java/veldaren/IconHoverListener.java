/*
 * Mouse listener for a HoverIconLabel. It swaps between the rollover and default icons as the
 * pointer enters and leaves, keeps the hover state that isHovered returns, and passes clicks to
 * HoverIconLabel.handleClick.
 */
package veldaren;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class IconHoverListener extends MouseAdapter {
    private boolean hovered;
    final HoverIconLabel label;

    private IconHoverListener(HoverIconLabel label) {
        this.hovered = false;
        this.label = label;
    }

    boolean isHovered() {
        return this.hovered;
    }

    @Override
    public void mouseEntered(MouseEvent event) {
        // The flag is set before the icon check, so isHovered is true even when the label has no
        // rollover icon.
        this.hovered = true;
        if (HoverIconLabel.getRolloverIcon(this.label) == null) {
            return;
        }

        this.label.setIcon(HoverIconLabel.getRolloverIcon(this.label));
    }

    @Override
    public void mouseExited(MouseEvent event) {
        this.hovered = false;
        // The default icon is restored on every exit, even if no rollover icon was shown.
        this.label.setIcon(HoverIconLabel.getDefaultIcon(this.label));
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        int mode = jClientMode.mode();
        // In mode zero, a click event that carries no component is dropped before reaching
        // handleClick.
        if (mode == 0 && event.getComponent() == null) {
            return;
        }

        HoverIconLabel.handleClick(event);
    }

    // Lets the enclosing class reach the private constructor.
    IconHoverListener(HoverIconLabel label, IconLabelAccess tag) {
        this(label);
    }
}
