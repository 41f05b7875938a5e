package trader.alert.wizard;

import trader.alert.data.AlertCondition;
import trader.common.ValidationException;
import trader.common.tag.Tag;

/**
 * A page of the alert wizard: it shows one alert condition for editing, and writes the values
 * entered back into a condition.
 */
public abstract class holidaysKey extends feature.wizard.WizardPage {
    private static final long serialVersionUID = 1L;

    protected holidaysKey(String title) {
        super(title);
    }

    /** The title of a page about the tag's subject. */
    protected static String titleOf(Tag tag) {
        return tag.text();
    }

    /** Shows the condition; while not editing, the fields are read only. */
    public abstract void loadFrom(AlertCondition alert, boolean editing, feature.wizard.WizardContext controller);

    /** Writes the values entered into the condition, or a new one, and returns it. */
    public abstract AlertCondition saveTo(AlertCondition alert) throws ValidationException;
}
