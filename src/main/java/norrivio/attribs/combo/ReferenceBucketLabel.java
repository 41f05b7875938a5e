/*
 * A string order attribute for a reference bucket label reports itself never applicable and never
 * mandatory, and rejects every user value. It still works out when it is enabled and allowed.
 * isEnabled adds a read-only test to the parent check. isAllowed combines order activity, a
 * settings switch and the contract's exchange rules through isBucketLabelApplicable. A non-null
 * LeginPrio flags array shortens each of these checks.
 */
package norrivio.attribs.combo;

import feature.selector.SelectorCategory;

import norrivio.Attributes;
import norrivio.StringAttribute;

import jclient.Contract2;
import jclient.Order;

import syvivio.IbTypes;
import syvivio.SessionKind;

import talnozo.MarketRules;

import trader.common.tag.Tags;

public class ReferenceBucketLabel extends StringAttribute
{
    public static final ReferenceBucketLabel INSTANCE = new ReferenceBucketLabel();

    public ReferenceBucketLabel()
    {
        super(8020, SessionKind.DEFAULT, SelectorCategory.REFERENCE_BUCKET_LABEL, -1, "",
                Tags.REFERENCE_BUCKET_LABEL);
    }

    @Override
    public boolean isEnabled(Order order)
    {
        int[] flags = LeginPrio.getFlags();
        boolean enabled = super.isEnabled(order);
        if (flags != null) return enabled;
        // A read-only order disables the field even when the parent enables it.
        return enabled && (!order.isReadOnly());
    }

    @Override
    public boolean isAllowed(Order order, Attributes source, IbTypes caps)
    {
        int[] flags = LeginPrio.getFlags();
        boolean inactive = Order.isInactive(order);
        // With a non-null flags array the result is simply whether the order is inactive.
        // Otherwise the order must be active, the settings switch must be on and the contract's
        // rules must allow a label.
        if (flags != null) return inactive;
        return !inactive && getContext().getSettings().isReferenceBucketEnabled()
                && isBucketLabelApplicable(order.getContract());
    }

    private boolean isBucketLabelApplicable(Contract2 contract)
    {
        int[] flags = LeginPrio.getFlags();
        boolean hasRules = contract.hasExchangeRules();
        if (flags != null) return hasRules;
        // A contract without exchange rules is accepted; one with rules must report
        // supportsBucketLabel.
        return !hasRules || contract.getExchangeRules().supportsBucketLabel();
    }

    @Override
    public boolean isApplicable()
    {
        return false;
    }

    @Override
    public boolean isMandatory(Order order, Attributes source, IbTypes params)
    {
        return false;
    }

    @Override
    public boolean isValidValue(String userValue, MarketRules rules, Order order)
    {
        return false;
    }
}
