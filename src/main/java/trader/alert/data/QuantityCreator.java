package trader.alert.data;

import trader.common.tag.Tags;

/** A volume condition: met when the traded volume of the contract reaches the value. */
public class QuantityCreator extends ValueCondition {

    public static final AlertCreator<QuantityCreator> FACTORY = new KindCreator<>(6, Tags.VOLUME, QuantityCreator::new);

    public QuantityCreator() {
        super(FACTORY, FACTORY.getCode(), 6264, Tags.VOLUME);
    }

    @Override
    public trader.alert.wizard.holidaysKey getWizardPage() {
        return trader.alert.wizard.QuantityPage.create();
    }
}
