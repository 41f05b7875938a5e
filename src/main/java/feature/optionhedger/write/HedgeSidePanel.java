package feature.optionhedger.write;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import trader.common.tag.Tag;

/**
 * One side the option writer can write, calls or puts: a check box that says whether orders are
 * created for it.
 */
class HedgeSidePanel extends JPanel {
    private final JCheckBox checkBox;

    HedgeSidePanel(Tag title) {
        super(new FlowLayout(FlowLayout.LEFT, 4, 0));
        this.checkBox = new JCheckBox(title.getText(), true);
        setOpaque(false);
        add(this.checkBox);
    }

    JCheckBox getCheckBox() {
        return this.checkBox;
    }

    boolean isChosen() {
        return this.checkBox.isSelected();
    }
}
