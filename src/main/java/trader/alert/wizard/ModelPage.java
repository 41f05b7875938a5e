package trader.alert.wizard;

import trader.common.tag.Tags;

/** The wizard page that edits model conditions: the model value. */
public class ModelPage extends ValuePage {
    private static final long serialVersionUID = 1L;

    public static final WizardStep factory = new ConditionStep(ModelPage::create);

    private ModelPage() {
        super(Tags.MODEL_ALERT);
    }

    public static ModelPage create() {
        return new ModelPage();
    }
}
