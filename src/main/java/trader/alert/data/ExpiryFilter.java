package trader.alert.data;

import trader.common.tag.Tags;

/** An expiry condition: met the given number of days before the contract expires. */
public class ExpiryFilter extends ValueCondition {

    public static final AlertCreator<ExpiryFilter> FACTORY = new KindCreator<>(10, Tags.EXPIRY, ExpiryFilter::new);

    public ExpiryFilter() {
        super(FACTORY, FACTORY.getCode(), 6268, Tags.EXPIRY);
    }

    @Override
    public trader.alert.wizard.holidaysKey getWizardPage() {
        return trader.alert.wizard.ExpiryPage.create();
    }
}
