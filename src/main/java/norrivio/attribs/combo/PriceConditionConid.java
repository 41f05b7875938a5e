/*
 * An integer API attribute, sent under the API name PriceCondConid, carries the contract id of a
 * price condition on combo orders. isAllowed and checkSupported decide whether an order or creator
 * may carry it. hasConidCondition tells whether a price condition exchange or conid is set.
 * applyApiValue parses the incoming string and stores it on the creator once it passes the conid
 * check. Several methods take a shorter path when LeginPrio.getFlags() returns a non-null array.
 */
package norrivio.attribs.combo;

import feature.selector.SelectorCategory;

import norrivio.AbstractAPIIntegerAttribute;
import norrivio.Attributes;
import norrivio.attribs.NonGuaranteed;

import jclient.Contract2;
import jclient.OrderCreator;
import jclient.Order;

import ixnorel.AwayConnectionListener;
import ixnorel.UnsupportedSecTypeException;
import ixnorel.SecTypeErrors;

import ji18n.Language;

import syvivio.IbTypes;
import syvivio.OrderType;
import syvivio.SessionKind;

import talnozo.MarketRules;

import jutils.FlippableSource;
import jutils.StringUtils;

import trader.common.ValidationException;
import trader.common.tag.Tag;

public class PriceConditionConid extends AbstractAPIIntegerAttribute
{
    public static final Tag TAG = new Tag("Price_condition_conid");

    public static final PriceConditionConid INSTANCE = new PriceConditionConid();

    public PriceConditionConid()
    {
        super(6876, SessionKind.DEFAULT, SelectorCategory.PRICE_CONDITION_CONID, -1, true, "", TAG);
    }

    @Override
    public boolean isAllowed(Order order, Attributes source, IbTypes clientParam)
    {
        int[] flags = LeginPrio.getFlags();
        // The parent check runs first; with a non-null flags array the answer then depends only on
        // whether the contract is a combo.
        if (!super.isAllowed(order, source, clientParam)) return false;
        if (flags != null) return order.getContract().isCombo();
        // Otherwise the contract must be a combo that supports price conditions, and the order's
        // attributes must already hold a price condition.
        return (order != null) && order.getContract().isCombo()
                && order.getContract().supportsPriceCondition() && order.getAttributes().hasPriceCondition();
    }

    @Override
    public String getDefaultValue(MarketRules rules, Order order)
    {
        // The inherited default integer is rendered as a decimal string.
        return String.valueOf(getDefaultInt());
    }

    @Override
    public int parseValue(String attribValue, Order order) throws ValidationException
    {
        // Returns -1 whatever the input string is.
        return -1;
    }

    @Override
    public void validate(int conid, Order order, OrderType orderType) throws ValidationException
    {
        // Any conid that StringUtils.isValidConid rejects raises a ValidationException with a
        // localized message.
        if (!StringUtils.isValidConid(conid)) throw new ValidationException(
                Language.get("Invalid_price_condition_conid_api"));
    }

    @Override
    public void appendDescription(Order order, StringBuffer buffer)
    {
        // Only orders with a price condition exchange or conid add to the description.
        if (hasConidCondition(order.getAttributes()))
        {
            super.appendDescription(order, buffer);
        }
    }

    /**
     * Accepts no null parameters. This assumes that the caller has checked for null pointers.
     * 
     * @param source
     * @return true if the price condition exchange or conid is not empty string
     */
    static boolean hasConidCondition(Attributes source)
    {
        int[] flags = LeginPrio.getFlags();
        boolean hasExchange = StringUtils.isNotEmpty(source.getPriceConditionExchange());
        // With a non-null flags array only the exchange counts; otherwise a non-empty exchange or
        // a non-empty conid is enough.
        if (flags != null) return hasExchange;
        return hasExchange
                || StringUtils.isNotEmpty(source.getPriceConditionConid());
    }

    @Override
    public String getApiName()
    {
        return "PriceCondConid";
    }

    @Override
    public AwayConnectionListener getInvalidValueError()
    {
        return SecTypeErrors.INVALID_CONID;
    }

    @Override
    public void checkSupported(Contract2 contract, OrderCreator creator)
            throws UnsupportedSecTypeException
    {
        int[] flags = LeginPrio.getFlags();
        boolean isCombo = contract.isCombo();
        if (flags != null)
        {
            // With flags set, the front-end type is looked up with 1 for combos and 0 otherwise. A
            // result of 0 raises MISSING_CONDITION, and no other check runs.
            if (contract.getExchangeRules().toFrontEndOrderType(isCombo ? 1 : 0) == 0)
                throw new UnsupportedSecTypeException(SecTypeErrors.MISSING_CONDITION);
            return;
        }
        // Non-combo contracts and non-guaranteed combos are rejected before any order type lookup.
        if (!isCombo || NonGuaranteed.isNonGuaranteed(contract, creator))
            throw new UnsupportedSecTypeException(SecTypeErrors.NOT_SUPPORTED);
        int bfeOrderType = creator.getAttributes().getOrderType().ordinal();
        // The creator's order type ordinal is mapped through the contract's exchange rules; a
        // negative front-end type raises INVALID_CONID.
        int feOrderType = contract
                .getExchangeRules().toFrontEndOrderType(bfeOrderType);
        if (feOrderType < 0)
            throw new UnsupportedSecTypeException(getInvalidValueError());
        // As the last check, the creator's attributes must name a price condition exchange or
        // conid.
        boolean ok = hasConidCondition(
                creator.getAttributes());
        if (!ok)
            throw new UnsupportedSecTypeException(SecTypeErrors.MISSING_CONDITION);
    }

    @Override
    public void applyApiValue(String conid, OrderCreator creator)
            throws UnsupportedSecTypeException
    {
        int[] flags = LeginPrio.getFlags();
        int id = FlippableSource.parseInt(conid);
        // The string is parsed before the flags test, so with a non-null flags array the value is
        // parsed but neither stored nor checked.
        if (flags != null) return;
        // A valid id is stored on the creator, keyed by this attribute's class; any other value
        // raises INVALID_CONID.
        if (StringUtils.isValidConid(id))
            creator.getAttributes().setValue(
                    this.getClass(), id);
        else
            throw new UnsupportedSecTypeException(getInvalidValueError());
    }

}
