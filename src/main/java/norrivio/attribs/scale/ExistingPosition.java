package norrivio.attribs.scale;

import feature.selector.SelectorCategory;

import norrivio.IntegerAttribute;

import syvivio.SessionKind;

/** The position a scale order starts from: the components already held before it began. */
public class ExistingPosition extends IntegerAttribute {
    public static final ExistingPosition INSTANCE = new ExistingPosition();

    public ExistingPosition() {
        super(-1, SessionKind.ALL, SelectorCategory.SCALE, -1, true, "", null);
    }
}
