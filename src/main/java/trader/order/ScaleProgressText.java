package trader.order;

import jclient.Order;

import norrivio.attribs.scale.ScaleMaxQty;

import talnozo.Fraction;

/**
 * How far a scale order has got, as "filled/target": the target is the scale's maximum quantity
 * where one is set, else the order's total size.
 */
public class ScaleProgressText {
    private final Order order;

    public ScaleProgressText(Order order) {
        this.order = order;
    }

    public String getText() {
        if (order == null) {
            return "";
        }
        Fraction filled = order.getCumQuantity();
        String done = Fraction.isUsable(filled) ? filled.toDisplayString() : "0";
        int max = order.getAttributes().getInt(ScaleMaxQty.class);
        String target = max != Integer.MAX_VALUE && max > 0 ? String.valueOf(max) : Fraction.format(order.getTotalSize());
        return done + "/" + target;
    }
}
