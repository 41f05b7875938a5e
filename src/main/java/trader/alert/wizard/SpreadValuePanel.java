package trader.alert.wizard;

import trader.alert.data.SpreadCreator;
import trader.common.tag.Tags;

/**
 * Shows the value of a spread condition in a read-only field. The field is rewritten whenever the
 * condition's contract changes, and is empty while the condition has no value.
 */
class SpreadValuePanel extends ButtonActionHandler {
    private static final long serialVersionUID = 1L;

    SpreadValuePanel(SpreadCreator data) {
        super(data, Tags.SPREAD.text(), owner -> new VDataTextBinder((SpreadValuePanel) owner, data));
    }
}
