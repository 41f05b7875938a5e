/*
 * Layered pane that takes its preferred size from the builder component it wraps and, on each
 * layout, stretches that component to the pane's size and places the view's button. The button
 * gets empty bounds when the sidecar field is visible or the pending flag is set; otherwise it
 * takes the global font and its preferred size, centred vertically at the right edge.
 */
package feature.spreadbuilder.ui;

import feature.font.FontType;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLayeredPane;

import jutils.StringUtils;

class SpreadLayeredPane extends JLayeredPane {

    final SpreadBuilderComponent container;

    final SpreadBuilderView builder;

    SpreadLayeredPane(SpreadBuilderView spreadbuilderview, SpreadBuilderComponent spreadbuildercomponent) {
        builder = spreadbuilderview;
        container = spreadbuildercomponent;
    }

    @Override
    public Dimension getPreferredSize() {
        return container.getPreferredSize();
    }

    @Override
    public void doLayout() {
        // Holds the pane's current size from getSize(), which the wrapped component is set to.
        Dimension preferredSize = getSize();
        container.setSize(preferredSize);
        StringUtils[] guard = SpreadBuilderSidecar.getGuard();
        SpreadBuilderView view = builder;
        if (guard != null) {
            if (SpreadBuilderView.getSidecarField(view) != null) {
                view = builder;
                if (guard == null || SpreadBuilderView.getSidecarField(view).isVisible()) {
                    view = builder;
                    SpreadBuilderView.getButtonOf(view).setBounds(0, 0, 0, 0);
                    return;
                }
            }
            view = builder;
        }
        if (guard != null) {
            if (!SpreadBuilderView.getPendingFlag(view).get()) {
                // Clearing the preferred size lets the size read below be computed again from the
                // new font.
                SpreadBuilderView.getButtonOf(builder).setPreferredSize(null);
                SpreadBuilderView.getButtonOf(builder).setFont(FontType.GLOBAL.font());
                Dimension preferredSize2 = SpreadBuilderView.getButtonOf(builder).getPreferredSize();
                // For a 400 by 60 pane and an 80 by 20 button the bounds are x 330, y 20, 80 by
                // 20, so the button runs 10 pixels past the right edge.
                SpreadBuilderView.getButtonOf(builder).setBounds(new Rectangle(preferredSize.width - preferredSize2.width + 10, preferredSize.height / 2 - preferredSize2.height / 2, preferredSize2.width, preferredSize2.height));

                return;
            }

            view = builder;
        }
        SpreadBuilderView.getButtonOf(view).setBounds(0, 0, 0, 0);
    }
}
