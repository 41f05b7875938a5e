/*
 * A label that keeps a reference to its OptionComboPanel2 owner and shows its tooltip as a
 * DebitCreditTip built around the label itself.
 */
package trader.option.combo;

import javax.swing.JLabel;
import javax.swing.JToolTip;

/**
 * 期权组合标签.
 */
@SuppressWarnings("serial")
class ComboLabelC extends JLabel {
    final OptionComboPanel2 owner;

    ComboLabelC(final OptionComboPanel2 owner, final String text, final int alignment) {
        super(text, alignment);
        this.owner = owner;
    }

    @Override
    public JToolTip createToolTip() {
        return new DebitCreditTip(this);
    }
}
