package trader.alert.wizard;

import trader.alert.data.SpreadCreator;
import trader.common.tag.Tags;

/**
 * Shows the value of a spread condition in a read-only field. The field is rewritten whenever the
 * condition's contract changes, and is empty while the condition has no value.
 */
class OptionContract2 extends ButtonActionHandler {
    private static final long serialVersionUID = 1L;

    OptionContract2(SpreadCreator data) {
        super(data, Tags.SPREAD.text(), owner -> new VDataTextBinder((OptionContract2) owner, data));
    }
}
