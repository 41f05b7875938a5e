package jcolumn;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;

import jfix.FixCharUtil;

import feature.description.DescriptionHtmlBuilder;
import feature.description.DescriptionOptions;

/**
 * How the legs of a combo are listed in its description: as defined, or with every side flipped
 * for a row that sells the combo.
 */
public enum LegSideDisplay {
    /** Legs with the sides of the combo definition, as bought. */
    BUY_ONLY(false),
    /** Legs with their sides flipped, as the combo is sold. */
    REVERSED(true);

    private final boolean reversed;

    LegSideDisplay(boolean reversed) {
        this.reversed = reversed;
    }

    /** REVERSED for a row whose shown side sells the combo, else BUY_ONLY. */
    public static LegSideDisplay detectSide(OrderRow row) {
        if (row == null) {
            return BUY_ONLY;
        }
        char side = row.getDisplayedSide();
        return side == Order.SELL || FixCharUtil.isSell(side) ? REVERSED : BUY_ONLY;
    }

    /** The html lines of the combo's legs: side, ratio and description of each leg's contract. */
    public String buildText(Contract2 contract, ComboDefinition def, DescriptionOptions options, DescriptionHtmlBuilder builder) {
        StringBuilder sb = new StringBuilder();
        if (def == null) {
            return "";
        }
        for (ComboLeg leg : def.getLegs()) {
            boolean buy = FixCharUtil.isBuy(leg.getSideCode());
            if (reversed) {
                buy = !buy;
            }
            Contract2 legContract = leg.getContract();
            sb.append("<br>");
            // Sold legs are written in the builder's red.
            if (buy) {
                sb.append(FixCharUtil.BUY_LABEL);
            } else {
                sb.append("<font color=\"").append(DescriptionHtmlBuilder.RED_COLOR).append("\">")
                        .append(FixCharUtil.SELL_LABEL).append("</font>");
            }
            sb.append(' ')
                    .append(leg.getRatio())
                    .append(' ')
                    .append(legContract == null ? "" : Contract2.describe(legContract));
        }
        return sb.toString();
    }
}
