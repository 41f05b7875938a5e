package jclient;

import java.util.ArrayList;
import java.util.List;

import feature.market.FaceValueLabels;

import jutils.Quantity;

/**
 * Sizes of a contract written as face value amounts (bonds): one unit of the contract is its
 * multiplier in face value, in the contract's currency.
 */
public class FaceValueSupport {

    private final Contract2 contract;

    public FaceValueSupport(Contract2 contract) {
        this.contract = contract;
    }

    /** The face value of one unit of the contract; at least 1. */
    public double getFaceValuePerUnit() {
        double multiplier = contract.getMultiplier();
        return multiplier > 0 && multiplier != Double.MAX_VALUE ? multiplier : 1;
    }

    /** The face value of a number of units. */
    public double toFaceValue(double units) {
        return units * getFaceValuePerUnit();
    }

    /** The face value of a number of units; an unset number stays unset. */
    public jutils.Decimal toFaceValue(jutils.Decimal units) {
        if (!jutils.Decimal.isValid(units)) {
            return units;
        }
        return new jutils.Decimal(units.toBigDecimal().multiply(java.math.BigDecimal.valueOf(getFaceValuePerUnit())));
    }

    /** How the contract's amounts are written; see Contract2.getDisplayRules. */
    public belvalio.SizeDisplayType getType() {
        return contract.getDisplayRules();
    }

    /** The currency face value amounts are labelled with. */
    public Object getUnit() {
        return contract.getCurrency();
    }

    /** A step of whole units, at least one. */
    public Quantity adjustStep(Quantity step) {
        long units = step == null || !Quantity.isValid(step) ? 1 : Math.max(1, Math.round(step.doubleValue()));
        return Quantity.of(units);
    }

    /** Labels of the face value amounts from the amount, one unit apart, as many as the settings say. */
    public List<String> listLabels(Contract2 contract, NumberSettings settings, double faceValue) {
        int count = settings != null ? settings.getOptionCount() : NumberSettings.DEFAULT_OPTION_COUNT;
        double step = getFaceValuePerUnit();
        double start = Math.max(step, Math.floor(faceValue / step) * step);
        List<String> labels = new ArrayList<>(count);
        for (int i = 0; i < count && start + i * step <= Integer.MAX_VALUE; i++) {
            labels.add(FaceValueLabels.format(getUnit(), (int) (start + i * step), contract.getFormatSettings()));
        }
        return labels;
    }
}
