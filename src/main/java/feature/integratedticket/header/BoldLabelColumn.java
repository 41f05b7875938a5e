/*
 * Shows the snapshot's label text in bold and centered, and is visible only while the snapshot has
 * a label; each snapshot update sets the value and reports success.
 */
package feature.integratedticket.header;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import jclient.InstrumentState;

class BoldLabelColumn extends PatternMatch {

    final CompactHeaderPanel config;

    BoldLabelColumn(CompactHeaderPanel config, String columnName, String columnName1, int horizontalAlign) {
        super(columnName, columnName1, horizontalAlign);
        this.config = config;
    }

    @Override
    protected void styleLabel(JLabel label) {
        // deriveFont keeps the label's current family and size and only switches the style to
        // bold.
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        label.setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    protected boolean isVisible(InstrumentState data) {
        return data.getSnapshot().hasLabel();
    }

    @Override
    public boolean updateFromSnapshot(InstrumentState data) {
        setValue(data.getSnapshot().getLabel());
        return true;
    }
}
