package feature.description;

import trader.common.tag.Tag;

/**
 * A row shown as its value alone across the whole width, in the warning color.
 */
public class SimpleEntry extends ContractGroup {

    public SimpleEntry(Tag tag, Object value) {
        super(tag, value);
    }
}
