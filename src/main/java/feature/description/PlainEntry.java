package feature.description;

import trader.common.tag.Tag;

/**
 * A row whose value is shown in the plain font rather than bold.
 */
public class PlainEntry extends ContractGroup {

    public PlainEntry(Tag tag, Object... values) {
        super(tag, values);
    }
}
