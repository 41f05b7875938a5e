package trader.alert.wizard;

import trader.common.tag.Tags;

/** The wizard page that edits margin cushion conditions: the percent of margin cushion. */
public class MarginCushionPage extends ValuePage {
    private static final long serialVersionUID = 1L;

    public static final WizardStep factory = new ConditionStep(MarginCushionPage::create);

    private MarginCushionPage() {
        super(Tags.MARGIN_CUSHION_TAG);
    }

    public static MarginCushionPage create() {
        return new MarginCushionPage();
    }
}
