package trader.alert.wizard;

import trader.common.tag.Tags;

/** The wizard page that edits spread conditions: the spread between bid and ask. */
public class SpreadPage extends ValuePage {
    private static final long serialVersionUID = 1L;

    public static final WizardStep factory = new ConditionStep(SpreadPage::create);

    private SpreadPage() {
        super(Tags.SPREAD);
    }

    public static SpreadPage create() {
        return new SpreadPage();
    }
}
