package trader.alert.wizard;

import trader.common.tag.Tags;

/** The wizard page that edits price conditions: the price limit. */
public class LimitPage extends ValuePage {
    private static final long serialVersionUID = 1L;

    public static final WizardStep factory = new ConditionStep(LimitPage::create);

    private LimitPage() {
        super(Tags.LIMIT);
    }

    public static LimitPage create() {
        return new LimitPage();
    }
}
