package trader.alert.data;

import trader.common.tag.Tags;

/** A price condition: met when the contract's price reaches the limit. */
public class LimitCreator extends ValueCondition {

    public static final AlertCreator<LimitCreator> FACTORY = new KindCreator<>(1, Tags.LIMIT, LimitCreator::new);

    public LimitCreator() {
        super(FACTORY, FACTORY.getCode(), 6246, Tags.LIMIT);
    }

    @Override
    public trader.alert.wizard.holidaysKey getWizardPage() {
        return trader.alert.wizard.LimitPage.create();
    }
}
