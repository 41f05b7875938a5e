package trader.alert.data;

import trader.common.tag.Tags;

/** A price change condition: met when the contract's price has changed by the percent given. */
public class SymbolCreator extends ValueCondition {

    public static final AlertCreator<SymbolCreator> FACTORY = new KindCreator<>(9, Tags.SYMBOL, SymbolCreator::new);

    public SymbolCreator() {
        super(FACTORY, FACTORY.getCode(), 6267, Tags.SYMBOL);
    }

    @Override
    public trader.alert.wizard.holidaysKey getWizardPage() {
        return trader.alert.wizard.SymbolPage.create();
    }
}
