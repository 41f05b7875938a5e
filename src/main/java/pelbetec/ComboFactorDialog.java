package pelbetec;

import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import ji18n.Language;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;

import jclient.Contract2;

import jutils.BaseDialog;

import trader.common.tag.Tags;

/**
 * Sets the factor of a combo, the common factor of its legs' ratios. On OK the ratios are divided
 * by their present factor and multiplied by the new one (a 2:4 combo set to factor 3 becomes 3:6),
 * and the contract takes the new legs, which tells its listeners. The dialog shows itself when made.
 */
class ComboFactorDialog extends BaseDialog {
    private static final long serialVersionUID = 1L;

    /** The largest factor the spinner offers. */
    private static final int MAX_FACTOR = 1000;

    private final Contract2 contract;
    private final JSpinner factorField;

    ComboFactorDialog(Window owner, Contract2 contract) {
        super(owner, Tags.ADJUST_COMBO_FACTOR.getDisplayText(), true);
        this.contract = contract;
        int factor = (int) Math.min(MAX_FACTOR, Math.max(1, contract.getComboInfo().getFactor()));
        factorField = new JSpinner(new SpinnerNumberModel(factor, 1, MAX_FACTOR, 1));

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(new JLabel(Language.translate("Factor")));
        panel.add(factorField);
        setContent(panel);
        finishInit();
        center();
        setVisible(true);
    }

    @Override
    public boolean onOk() {
        int factor = ((Number) factorField.getValue()).intValue();
        contract.setComboDefinition(withFactor(contract.getComboInfo(), factor));
        return true;
    }

    /** A copy of the combo whose legs' ratios have the given common factor. */
    static ComboDefinition withFactor(ComboDefinition combo, int factor) {
        int present = (int) combo.getFactor();
        ComboDefinition result = combo.clone();
        for (ComboLeg leg : result.getLegs()) {
            leg.setRatio(leg.getRatio() / present * factor);
        }
        return result;
    }
}
