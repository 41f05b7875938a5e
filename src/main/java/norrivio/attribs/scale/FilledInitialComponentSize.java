package norrivio.attribs.scale;

import feature.selector.SelectorCategory;

import norrivio.IntegerAttribute;

import syvivio.SessionKind;

/** How much of a scale order's initial component has been filled. */
public class FilledInitialComponentSize extends IntegerAttribute {
    public static final FilledInitialComponentSize INSTANCE = new FilledInitialComponentSize();

    public FilledInitialComponentSize() {
        super(-1, SessionKind.ALL, SelectorCategory.SCALE, -1, true, "", null);
    }
}
