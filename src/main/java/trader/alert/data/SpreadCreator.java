package trader.alert.data;

import trader.common.tag.Tags;

/** A spread condition: met when the spread between bid and ask reaches the value. */
public class SpreadCreator extends ValueCondition {

    public static final AlertCreator<SpreadCreator> FACTORY = new KindCreator<>(7, Tags.SPREAD, SpreadCreator::new);

    public SpreadCreator() {
        super(FACTORY, FACTORY.getCode(), 6265, Tags.SPREAD);
    }

    @Override
    public trader.alert.wizard.holidaysKey getWizardPage() {
        return trader.alert.wizard.SpreadPage.create();
    }
}
