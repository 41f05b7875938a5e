package feature.performance.portfolio;

import java.awt.Color;

import javax.swing.UIManager;

import jclient.Contract2;

import veldaren.contract.ContractComboEditor;
import veldaren.contract.QuoteElementSource;

/**
 * The reference contract combo of a PortfolioModel: the panel's background and the blade text
 * color; it accepts only contracts that can be priced, not empty ones.
 */
class OptionExerciseDataColumn extends ContractComboEditor {
    private final PortfolioModel panel;

    OptionExerciseDataColumn(PortfolioModel panel, QuoteElementSource source, Color background) {
        super(source, background, UIManager.getColor("RootPane.bladeForeground2"));
        this.panel = panel;
    }

    @Override
    protected boolean acceptsContract(Contract2 contract) {
        return super.acceptsContract(contract) && PortfolioModel.getHostOf(panel) != null;
    }
}
