package trader.alert.wizard;

import trader.common.tag.Tags;

/** The wizard page that edits price change conditions: the percent of change. */
public class SymbolPage extends ValuePage {
    private static final long serialVersionUID = 1L;

    public static final WizardStep factory = new ConditionStep(SymbolPage::create);

    private SymbolPage() {
        super(Tags.SYMBOL);
    }

    public static SymbolPage create() {
        return new SymbolPage();
    }
}
