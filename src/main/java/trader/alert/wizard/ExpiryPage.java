package trader.alert.wizard;

import trader.common.tag.Tags;

/** The wizard page that edits expiry conditions: the days before expiry. */
public class ExpiryPage extends ValuePage {
    private static final long serialVersionUID = 1L;

    public static final WizardStep factory = new ConditionStep(ExpiryPage::create);

    private ExpiryPage() {
        super(Tags.EXPIRY);
    }

    public static ExpiryPage create() {
        return new ExpiryPage();
    }
}
