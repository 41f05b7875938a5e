package trader.alert.wizard;

import trader.common.tag.Tags;

/** The wizard page that edits volume conditions: the volume traded. */
public class QuantityPage extends ValuePage {
    private static final long serialVersionUID = 1L;

    public static final WizardStep factory = new ConditionStep(QuantityPage::create);

    private QuantityPage() {
        super(Tags.VOLUME);
    }

    public static QuantityPage create() {
        return new QuantityPage();
    }
}
