/*
 * Base for scale price attributes: typed prices are parsed and stored prices formatted through the
 * contract's MarketRules, with Double.MAX_VALUE standing for an unset price. Both constructors
 * pass false for the parent's boolean flag.
 */
package norrivio.attribs.scale;

import feature.selector.SelectorKind;

import norrivio.attribs.PriceAttribute;

import jclient.Order;

import talnozo.MarketRules;

import jutils.StringUtils;

import trader.common.ValidationException;
import trader.common.tag.Tag;

public abstract class ScalePriceAttribute extends PriceAttribute {
    public ScalePriceAttribute(int fix, String tableName, SelectorKind selectorKind, int mitmTag, String executionStyle, Tag tag) {
        super(fix, tableName, selectorKind, mitmTag, false, executionStyle, tag);
    }

    public ScalePriceAttribute(int fix, syvivio.SessionKind sessionKind, SelectorKind selectorKind, int mitmTag, String executionStyle, Tag tag) {
        super(fix, sessionKind, selectorKind, mitmTag, false, executionStyle, tag);
    }

    @Override
    public double a(String text, Order order) throws ValidationException {
        String marker = ScaleIntegerAttribute.getMarker();
        // Text for which StringUtils.c holds maps to Double.MAX_VALUE before any rules lookup.
        if (StringUtils.c(text)) {
            return Double.MAX_VALUE;
        }
        MarketRules marketRules = order.g().getMarketRules();
        // On the regular path, missing market rules also give Double.MAX_VALUE; with the marker
        // set, the rules are used exactly as fetched.
        if (marker == null) {
            if (marketRules == null) {
                return Double.MAX_VALUE;
            }
            marketRules = order.g().getMarketRules();
        }
        return marketRules.parseValue(text, Double.MAX_VALUE, false, null);
    }

    @Override
    public String a(MarketRules rules, Order order) {
        double val = c_5();
        // Only a set price is formatted with the rules, and only when rules are given; an unset
        // Double.MAX_VALUE or null rules falls back to the parent formatting.
        return (null != rules && val != Double.MAX_VALUE) ? rules.formatPrice(val, order.g()) : super.a(rules, order);
    }
}
