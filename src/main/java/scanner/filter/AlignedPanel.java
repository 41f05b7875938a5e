package scanner.filter;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Panel whose preferred height follows the preferred height of the given
 * control, keeping its own preferred width.
 */
class AlignedPanel extends JPanel {
    final LabeledCheckBox control;

    AlignedPanel(LabeledCheckBox control, LayoutManager manager) {
        super(manager);
        this.control = control;
    }

    @Override
    public Dimension getPreferredSize() {
        final Dimension us = super.getPreferredSize();
        final int controlWanted = control.getPreferredSize().height;
        // Reuses the computed size when the heights already agree. Otherwise it keeps its own
        // width with the control's height.
        return us.height == controlWanted ? us : new Dimension(us.width, controlWanted);
    }
}
