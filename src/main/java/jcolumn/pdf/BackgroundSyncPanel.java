/*
 * A panel owned by a BlackBackgroundCellRenderer that passes each background change on to its
 * owner. While PositionContractSingleDesc's flags are null, the owner's label and the owner take
 * the colour, and the owner's foreground becomes the renderer's green text on dark colours or
 * black otherwise. When flags are set, only the owner's foreground is set to the colour.
 */
package jcolumn.pdf;

import java.awt.Color;

import javax.swing.JPanel;

import jutils.StringUtils;

class BackgroundSyncPanel extends JPanel {
    final BlackBackgroundCellRenderer owner;

    BackgroundSyncPanel(BlackBackgroundCellRenderer _outer) {
        super();
        this.owner = _outer;
    }

    @Override
    public void setBackground(Color color) {
        StringUtils[] flags = PositionContractSingleDesc.getFlags();
        super.setBackground(color);

        // the JPanel constructor calls this before the owner is assigned
        if (this.owner == null) {
            return;
        }

        if (flags == null) {
            if (BlackBackgroundCellRenderer.getLabel(this.owner) != null) {
                BlackBackgroundCellRenderer.getLabel(this.owner).setBackground(color);
            }
            this.owner.setBackground(color);
            this.owner.setForeground(this.owner.isDark(color) ? BlackBackgroundCellRenderer.getGreenText() : Color.BLACK);
        } else {
            this.owner.setForeground(color);
        }
    }
}
