package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.Attribute;

import jfix.FixTriggerMethod;

import syvivio.OrderType;

import trader.common.tag.Tag;

/**
 * How a stop or touched order decides that its trigger price was reached.
 */
public class TriggerMethod extends Attribute<FixTriggerMethod> {

    public static final TriggerMethod INSTANCE = new TriggerMethod();

    private FixTriggerMethod value;

    public TriggerMethod() {
        super(-1, "TRIGGER_METHOD", SelectorCategory.ORDER, -1, "", new Tag("Trigger_Method"));
    }

    public FixTriggerMethod getValue() {
        return value;
    }

    public void setValue(FixTriggerMethod value) {
        this.value = value;
    }

    @Override
    public boolean isUnset() {
        return value == null;
    }

    /** Only orders with a stop or trigger price are triggered. */
    @Override
    public boolean isApplicableTo(OrderType type) {
        return type != null && (type.hasStopPrice() || type.hasTriggerPrice());
    }
}
