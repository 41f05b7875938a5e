package jfix;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A combo as a contract: its legs by label with their ratios, in the order given, and the factor
 * the combo's price is scaled by.
 */
public class ComboContract {

    private final Map<String, Double> ratios = new LinkedHashMap<>();
    private double comboFactor;

    /** A combo of the legs (label to ratio, in the map's order) with the combo factor. */
    public ComboContract(Map<String, Double> legRatios, double comboFactor) {
        ratios.putAll(legRatios);
        this.comboFactor = comboFactor;
    }

    /** The labels of the legs, in order. */
    public List<String> legLabels() {
        return new ArrayList<>(ratios.keySet());
    }

    /** The ratio of the leg with the label; 0 for a label the combo has no leg for. */
    public double ratio(String legLabel) {
        Double ratio = ratios.get(legLabel);
        return ratio == null ? 0.0 : ratio;
    }

    public double comboFactor() {
        return comboFactor;
    }

    public void setComboFactor(double comboFactor) {
        this.comboFactor = comboFactor;
    }

    @Override
    public String toString() {
        return "ComboContract" + ratios + " factor " + comboFactor;
    }
}
