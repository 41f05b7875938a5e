package trader.alert.data;

import trader.common.tag.Tags;

/** An execution condition: met when orders of the contract have filled the given size. */
public class OrderCreator2 extends ValueCondition {

    public static final AlertCreator<OrderCreator2> FACTORY = new KindCreator<>(5, Tags.EXECUTIONS, OrderCreator2::new);

    public OrderCreator2() {
        super(FACTORY, FACTORY.getCode(), 6263, Tags.EXECUTIONS);
    }

    @Override
    public trader.alert.wizard.holidaysKey getWizardPage() {
        return trader.alert.wizard.OrderPage.create();
    }
}
