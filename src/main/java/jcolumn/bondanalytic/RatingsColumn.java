package jcolumn.bondanalytic;

import jclient.Contract2;
import jclient.OrderRow;

import jsecdef.BondRatingInfo;

import jutils.StringUtils;

/** The bond ratings of a row's contract, agency by agency. */
public class RatingsColumn {

    /** One "agency: rating" line per rating of the row's bond; empty when it has none. */
    public static String getRatingsTooltip(Object row) {
        Contract2 contract = row instanceof OrderRow ? ((OrderRow) row).getContract() : null;
        BondRatingInfo info = contract == null ? null : contract.getBondRatings();
        if (info == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        String[] agencies = info.getAgencies();
        String[] ratings = info.getRatings();
        for (int i = 0; i < agencies.length && i < ratings.length; i++) {
            if (StringUtils.isEmpty(ratings[i])) {
                continue;
            }
            if (text.length() > 0) {
                text.append("<br>");
            }
            text.append(agencies[i]).append(": ").append(ratings[i]);
        }
        return text.toString();
    }
}
