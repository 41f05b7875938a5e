package feature.fx.cell;

import javax.swing.DefaultComboBoxModel;

/**
 * The choices of an FX order's currency cell: the base and the quote currency of its pair, base
 * first.
 */
public class CurrencyComboModel extends DefaultComboBoxModel<String> {

    private final FxCell pair;

    public CurrencyComboModel(FxCell pair) {
        super(new String[] { pair.getBaseCurrency(), pair.getQuoteCurrency() });
        this.pair = pair;
    }

    /** The currency pair the choices come from. */
    public FxCell getPair() {
        return pair;
    }
}
