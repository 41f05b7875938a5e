package trader.alert.wizard;

import trader.common.tag.Tags;

/** The wizard page that edits execution conditions: the size filled. */
public class OrderPage extends ValuePage {
    private static final long serialVersionUID = 1L;

    public static final WizardStep factory = new ConditionStep(OrderPage::create);

    private OrderPage() {
        super(Tags.EXECUTIONS);
    }

    public static OrderPage create() {
        return new OrderPage();
    }
}
