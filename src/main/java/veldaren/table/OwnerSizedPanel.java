/*
 * Takes its preferred size from a DestinationCellRenderer, widened by the renderer's count label
 * whenever that label sits in a container.
 */
package veldaren.table;

import java.awt.Dimension;

import javax.swing.JPanel;

class OwnerSizedPanel extends JPanel {

    final DestinationCellRenderer owner;

    OwnerSizedPanel(DestinationCellRenderer owner) {
        this.owner = owner;
    }

    @Override
    public Dimension getPreferredSize() {
        // An explicitly set preferred size wins. Otherwise an 80×20 owner with an attached,
        // 15-pixel-wide count label gives 95×20.
        if (!this.isPreferredSizeSet()) {
            Dimension ownerSize = this.owner
                    .getPreferredSize();
            int width = ownerSize.width;
            width += DestinationCellRenderer.getCountLabel(this.owner)
                    .getParent() == null ? 0
                    : DestinationCellRenderer.getCountLabel(this.owner)
                    .getPreferredSize().width;
            return new Dimension(width,
                    ownerSize.height);
        }
        return super.getPreferredSize();
    }
}
