package feature.configure.order;

import java.util.Objects;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

/**
 * A rule for one value of an order default, read by getValue. Two defaults match when their
 * values are equal; resolving compares the edited value with the current and original ones.
 */
abstract class BaseOrderSetting extends OrderRule {

    BaseOrderSetting(Tag tag) {
        super(tag);
    }

    /** The value of the order default this rule is about. */
    protected abstract Object getValue(OrderDefault orderDefault);

    @Override
    public boolean matches(OrderDefault first, OrderDefault second) {
        return Objects.equals(getValue(first), getValue(second));
    }

    /**
     * MODE_ONE when the current value already equals the edited one; otherwise MODE_THREE when
     * the edit keeps the original value and MODE_TWO when it changes it.
     */
    @Override
    public int resolve(OrderDefault original, OrderDefault current, OrderDefault edited) {
        Object value = getValue(edited);
        if (Objects.equals(getValue(current), value)) {
            return MODE_ONE;
        }
        return Objects.equals(getValue(original), value) ? MODE_THREE : MODE_TWO;
    }

    /** Applies to the order defaults whose column filter the rule is not hidden for. */
    @Override
    protected boolean isApplicable(OrderDefault orderDefault) {
        return passesFilter(orderDefault.getFilter());
    }
}
