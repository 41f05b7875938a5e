/*
 * Reserves a 1 pixel wide gap as tall as a given component's preferred height, which is measured
 * once, at construction.
 */
package jclient;

import java.awt.Dimension;

import javax.swing.JComponent;

final class SpacerComponent extends JComponent {
    final Dimension preferredSize;
    final JComponent component;

    SpacerComponent(JComponent component) {
        this.component = component;
        this.preferredSize = new Dimension(1, this.component.getPreferredSize().height);
    }

    @Override
    public Dimension getPreferredSize() {
        // Secondary mode ignores any explicitly set preferred size.
        if(ClientContext.secondaryFlag()) return preferredSize;
        return super.isPreferredSizeSet() ? super.getPreferredSize() : preferredSize;
    }
}
