package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import syvivio.OrderType;
import syvivio.SessionKind;

import trader.common.tag.Tags;

/**
 * Cancelling the attached order also cancels the order it is attached to.
 */
public class AutoCancelParent extends BooleanAttribute {

    public static final AutoCancelParent INSTANCE = new AutoCancelParent();

    public AutoCancelParent() {
        super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", Tags.AUTO_CANCEL_PARENT);
    }

    /** Any order type that can be sent can hang on a parent. */
    @Override
    public boolean isApplicableTo(OrderType type) {
        return type != null && type.isRealType();
    }
}
