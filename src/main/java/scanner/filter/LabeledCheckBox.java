/*
 * A check box labelled from a CheckBoxTranslator and paired with a wrapper panel that also holds a
 * help icon carrying the translator's tooltip. Visibility changes are applied to both the box and
 * the wrapper.
 */
package scanner.filter;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import veldaren.IconLabelFactory;

import trader.common.Icons;

class LabeledCheckBox extends JCheckBox {
    private final JPanel wrapper;
    JPanel getWrapper(){
        return wrapper;
    }

    public void setVisible(boolean visible){
        super.setVisible(visible);
        wrapper.setVisible(visible);
    }

    public LabeledCheckBox(final CheckBoxTranslator translator){
        super(translator.getLabel());
        this.setAlignmentX(1.0F);
        // Right alignment (1.0) is set before the box goes into the AlignedPanel wrapper, which
        // places the help icon to its west.
        wrapper = new AlignedPanel(this, new BorderLayout(0, 0));
        wrapper.setOpaque(false);
        wrapper.add(IconLabelFactory.create(translator.getTooltip(), Icons.HELP), BorderLayout.WEST);
    }
}
