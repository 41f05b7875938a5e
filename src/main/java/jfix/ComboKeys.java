package jfix;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jalrorio.ComboLeg;

/**
 * Combo ids built from legs, in the form ComboKey labels take: "conid*ratio" joined with '_',
 * with the ratio negative for sold legs and left out when it is one.
 */
public final class ComboKeys {

    private ComboKeys() {
    }

    /** The id of the combo of the legs, in leg order; empty for no legs. */
    public static String comboIdOf(List<ComboLeg> legs) {
        if (legs == null || legs.isEmpty()) {
            return "";
        }
        Map<Integer, Double> ratios = new LinkedHashMap<>();
        for (ComboLeg leg : legs) {
            double r = leg.getRatio();
            ratios.merge(leg.getConid(), leg.getSideCode() == ComboLeg.BUY ? r : -r, Double::sum);
        }
        return new ComboKey(ratios).getLabel();
    }
}
