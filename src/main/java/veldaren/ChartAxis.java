/*
 * Stores the labels, display texts and normalised values that a SegmentedBarPanel draws. setValues
 * replaces them and rebuilds the view. labelFor and scaledValueFor then look up by label position,
 * and fall back to an empty text or 0.0 when the lists' sizes disagree.
 */
package veldaren;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import jutils.StringUtils;

public class ChartAxis {
    
    private boolean hasNegative = false;
    private boolean hasPositive = false;
    /**
     * These start as empty lists, so lookups made before the first setValues return the fallbacks.
     */
    private List<String> labels = (List<String>)Collections.EMPTY_LIST;
    private List<String> labelTexts = (List<String>)Collections.EMPTY_LIST;
    private List<Double> scaledValues = (List<Double>)Collections.EMPTY_LIST;
    private SegmentedBarPanel view;

    void setView(SegmentedBarPanel view){
        this.view = view;
    }

    List<String> getLabels() {
        return labels;
    }

    /**
     * True only when the last values held at least one negative and at least one positive entry.
     */
    boolean spansZero() {
        if (!hasNegative)
            return false;
        return hasPositive ? true : false;
    }
    
    boolean isNegative() {
        return hasNegative;
    }
    
    boolean isPositive() {
        return hasPositive;
    }
    
    /**
     * Sets the labels, their texts and their values, and refreshes the view.
     * @param labels The labels that identify the values.
     * @param values The values; they are scaled by the largest absolute value for plotting.
     */
    public void setValues(List<String> labels, List<String> labelTexts, List<Double> values) {
        this.labels = labels;
        this.labelTexts = labelTexts;
        
        // Empty values give both min and max 0.0, so the divisor below is 0.
        final double min = values
                .stream()
                .mapToDouble(Double::doubleValue)
                .min()
                .orElse(0.0);
        final double max = values
                .stream()
                .mapToDouble(Double::doubleValue)
                .max()
                .orElse(0.0);
        
        hasNegative = (min < 0);
        hasPositive = (max > 0);
        
        // The largest magnitude, which keeps scaled values within [-1, 1]. For example, [-4, 2]
        // gives divisor 4 and scaled values [-1.0, 0.5].
        final double divisor = Math.max(Math.abs(min), max);
        // A zero divisor, from all-zero or empty input, keeps no scaled values, so scaledValueFor
        // then returns 0.0 for each label.
        scaledValues = (divisor == 0)
                ? (List<Double>) Collections.EMPTY_LIST
                : values
                        .stream()
                        .map(n -> scale(divisor, n))
                        .collect(Collectors.toList());
        // This needs setView first, because the view is rebuilt and then refreshed with invalidate
        // and updateUI.
        SegmentedBarPanel.rebuildOf(view);
        view.invalidate();
        view.updateUI();
    }
    
    /**
     * With duplicate labels, indexOf resolves to the first one's text.
     */
    String labelFor(String label) {
        return (labels.contains(label) && labels.size() == labelTexts.size())
                ? labelTexts.get(labels.indexOf(label))
                : StringUtils.EMPTY;
    }
    
    Double scaledValueFor(String label) {
        return (labels.contains(label) && labels.size() == scaledValues.size())
                ? scaledValues.get(labels.indexOf(label))
                : 0.0;
    }

    private static Double scale(final double divisor, Double n) {
        return n / divisor;
    }
}
