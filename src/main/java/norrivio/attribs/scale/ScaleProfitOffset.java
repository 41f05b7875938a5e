/*
 * Defines the scale profit offset, a price attribute with fix number 6446, tag 3273 and execution
 * style ALGO_SCALE_ORDER. Validation picks a message key from the order and the order type. It
 * then rejects the value when ScaleIncrement.a holds, when e5() or UseParentTradePrice.l holds and
 * the offset is zero or less, or when fh() is false and the offset is negative. While the shared
 * marker is set, validation returns without checking and applicability equals ScaleIncrement.a.
 */
package norrivio.attribs.scale;

import feature.selector.SelectorCategory;

import norrivio.Attributes;
import norrivio.attribs.holder.AttributeValues;

import jclient.Order;

import syvivio.IbTypes;
import syvivio.OrderType;
import syvivio.SessionKind;

import trader.common.ValidationException;
import trader.common.tag.Tags;
import trader.common.tag.Tag;

public class ScaleProfitOffset extends ScalePriceAttribute {
    public static final ScaleProfitOffset INSTANCE = new ScaleProfitOffset();

    public ScaleProfitOffset() {
        super(6446, SessionKind.a, SelectorCategory.c, 3273, "ALGO_SCALE_ORDER", Tags.JC);
    }

    @Override
    public void a(double value, Order order, OrderType orderType) throws ValidationException {
        String marker = ScaleIntegerAttribute.getMarker();
        String message;
        if (marker != null) {
            message = order.e8() ? "Invalid_stop_offset" : "Invalid_profit_offset";
        } else if (order.e8()) {
            message = "Invalid_scale_profit_offset";
        } else {
            message = orderType.q() ? "Invalid_stop_offset" : "Invalid_profit_offset";
        }
        // ScaleIncrement.a is evaluated before the marker test, so it runs on both paths.
        boolean scaleIncrement = ScaleIncrement.a(order);
        if (marker != null) {
            return;
        }
        if (scaleIncrement) {
            throw ValidationException.a(message);
        }
        // For example, 0.0 fails here, yet it passes the next check when fh() is false, because
        // that check only refuses values below zero.
        if ((order.e5() || UseParentTradePrice.l(order)) && value <= 0.0) {
            throw ValidationException.a(message);
        }
        if (!order.fh() && value < 0.0) {
            throw ValidationException.a(message);
        }
    }

    @Override
    public boolean b(Order order, Attributes attribs, IbTypes ibTypes) {
        String marker = ScaleIntegerAttribute.getMarker();
        boolean scaleIncrement = ScaleIncrement.a(order);
        if (marker != null) {
            return scaleIncrement;
        }
        if (scaleIncrement) {
            return false;
        }
        boolean applies;
        // Orders with e6() true, e3() false and no child profit offset need only the parent check
        // and I(); every other order also needs e5() or kk().
        if (order.e6() && !order.e3() && !ChildScaleProfitOffset.a(order)) {
            applies = super.b(order, attribs, ibTypes)
                    && AttributeValues.b(order, attribs).I();
        } else {
            applies = (order.e5() || order.kk())
                    && super.b(order, attribs, ibTypes)
                    && AttributeValues.b(order, attribs).I();
        }
        // UseParentTradePrice.b can make the attribute apply even when both branches fail.
        return applies || UseParentTradePrice.b(order);
    }

    @Override
    public Tag F() {
        return Tags.qn;
    }

    @Override
    public boolean i(Order order) {
        return false;
    }

    public static boolean appliesToScale(Order order) {
        String marker = ScaleIntegerAttribute.getMarker();
        // e5() must hold; then either hY() or a non-null Z() with iG() decides the result.
        boolean scale = order.e5();
        if (marker != null) {
            return scale;
        }
        if (!scale) {
            return false;
        }
        if (order.hY()) {
            return true;
        }
        return order.Z() != null && order.Z().iG();
    }
}
