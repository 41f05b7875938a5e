/*
 * Holds one scan value as a list of QuoteValue data points plus an erase flag, with accessors that
 * read one point by index. A static sample mode, shared by all instances, selects how the
 * accessors behave: in the default mode 0, empty lists give null, NaN or StringUtils.NO_VALUE
 * instead of an index error. getModeOffset turns the same mode into 23 or 0, and several methods
 * test that offset instead of the mode directly.
 */
package feature.quotedetails.model;

import feature.json.JsonField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import jutils.StringUtils;

public class ScanResult {
    /**
     * A single point labelled "-" with value 0.0; isEmpty6 compares by identity against this
     * instance.
     */
    public static final ScanResult EMPTY = new ScanResult("-", 0.0, false);

    @JsonField(
            name = "data_points",
            elementType = QuoteValue.class
    )
    private List<QuoteValue> dataPoints = new ArrayList<>();

    @JsonField(
            name = "should_erase"
    )
    private boolean shouldErase;

    public ScanResult() {
        super();
    }

    public ScanResult(String label, double value, boolean shouldErase) {
        this(label, value, shouldErase, null);
    }

    public ScanResult(String label, double value, boolean shouldErase, String description) {
        this.dataPoints = Collections.singletonList(new QuoteValue(label, value, description));
        this.shouldErase = shouldErase;
    }

    public ScanResult(List<QuoteValue> dataPoints, boolean shouldErase) {
        // An unmodifiable view, so later changes to the caller's list still show through, while
        // writes through getDataPoints throw.
        this.dataPoints = Collections.unmodifiableList(dataPoints);
        this.shouldErase = shouldErase;
    }

    /**
     * Index 0 is the first point; an index past the end of a non-empty list throws from List.get.
     */
    public String getLabel(int index) {
        int sampleMode = getSampleMode();
        Object point = this.dataPoints;
        if (sampleMode == 0) {
            if (((List) point).isEmpty()) {
                return null;
            }

            point = this.dataPoints.get(index);
        }

        return QuoteValue.labelOf((QuoteValue) point);
    }

    public String getLabel() {
        return this.getLabel(0);
    }

    public String getName(int index) {
        int sampleMode = getSampleMode();
        Object point = this.dataPoints;
        if (sampleMode == 0) {
            if (((List) point).isEmpty()) {
                return null;
            }

            point = this.dataPoints.get(index);
        }

        return QuoteValue.nameOf((QuoteValue) point);
    }

    public String getName() {
        return this.getName(0);
    }

    /**
     * In the default mode the offset is nonzero, so an empty list yields NaN; for example EMPTY
     * yields 0.0 for index 0.
     */
    public double getValue(int index) {
        int modeOffset = getModeOffset();
        Object point = this.dataPoints;
        Double value;
        if (modeOffset != 0) {
            if (((List) point).isEmpty()) {
                value = Double.NaN;
            } else {
                point = this.dataPoints.get(index);
                value = QuoteValue.valueOf((QuoteValue) point);
            }
        } else {
            value = QuoteValue.valueOf((QuoteValue) point);
        }

        return value;
    }

    public double getValue() {
        return this.getValue(0);
    }

    public String getDisplayValue(int index) {
        int sampleMode = getSampleMode();
        Object point = this.dataPoints;
        if (sampleMode == 0) {
            if (((List) point).isEmpty()) {
                return null;
            }

            point = this.dataPoints.get(index);
        }

        return ((QuoteValue) point).getDisplayValue();
    }

    /**
     * Unlike getDisplayValue(int), an empty list gives StringUtils.NO_VALUE rather than null in
     * the default mode.
     */
    public String getDisplayValue() {
        int modeOffset = getModeOffset();
        Object point = this.dataPoints;
        if (modeOffset != 0) {
            if (((List) point).size() <= 0) {
                return StringUtils.NO_VALUE;
            }

            point = this.dataPoints.get(0);
        }

        return ((QuoteValue) point).getDisplayValue();
    }

    public List<QuoteValue> getDataPoints() {
        return this.dataPoints;
    }

    public Stream<QuoteValue> streamDataPoints() {
        return this.getDataPoints().stream();
    }

    /**
     * In mode 0: null gives false, otherwise the result is true exactly when at least one point
     * exists.
     */
    public static boolean hasDataPoints(ScanResult result) {
        int sampleMode = getSampleMode();
        ScanResult checked = result;
        if (sampleMode == 0) {
            if (checked == null) {
                return false;
            }

            checked = result;
        }

        boolean empty = checked.getDataPoints().isEmpty();
        if (sampleMode != 0) {
            return empty;
        }
        if (!empty) {
            return true;
        }

        return false;
    }

    /** True when the result is set: neither null nor the EMPTY placeholder. */
    public static boolean isEmpty6(ScanResult result) {
        return result != null && result != EMPTY;
    }

    public boolean shouldErase() {
        return this.shouldErase;
    }

    public static void setSampleMode(int sampleMode) {
        ScanResult.sampleMode = sampleMode;
    }

    public static int getSampleMode() {
        return sampleMode;
    }

    /**
     * 23 for the default mode 0 and 0 otherwise; the methods here only compare it with zero.
     */
    public static int getModeOffset() {
        return getSampleMode() == 0 ? 23 : 0;
    }

    /**
     * Static, so setSampleMode switches the mode-dependent accessors of ScanResult, EcsTileData
     * and QuoteDetailsBarData all at once.
     */
    private static int sampleMode = 0;
}
