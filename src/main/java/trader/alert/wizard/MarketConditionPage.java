package trader.alert.wizard;

import trader.common.tag.Tags;

/** The wizard page that edits instrument conditions: the symbol of the contracts watched. */
public class MarketConditionPage extends ValuePage {
    private static final long serialVersionUID = 1L;

    public static final WizardStep factory = new ConditionStep(MarketConditionPage::create);

    private MarketConditionPage() {
        super(Tags.INSTRUMENT);
    }

    public static MarketConditionPage create() {
        return new MarketConditionPage();
    }
}
