/*
 * A square spacer whose side is the owning divider's font size when DividerComponent.useFontSize()
 * is true, and otherwise the width given to the constructor.
 */
package feature.ui;

import java.awt.Dimension;

import veldaren.plaf.Spacer;

class BarSpacer extends Spacer {
    final DividerComponent owner;

    BarSpacer(DividerComponent divider, int width) {
        super(width);
        owner = divider;
    }

    @Override
    public int getWidth() {
        if (DividerComponent.useFontSize())
            return owner.getStyle().font().getSize();
        else
            return super.getWidth();
    }

    @Override
    public int getHeight() {
        // Height copies the width, so the spacer stays square in both modes.
        return getWidth();
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(getWidth(), getHeight());
    }
}
