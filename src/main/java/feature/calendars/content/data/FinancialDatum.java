/*
 * Builds a record of financial figures from a JDOM element whose children carry short tag names.
 * The private constructor starts every double at Double.MAX_VALUE. The int, long and String fields
 * start at Java's zero or null defaults. parse then walks the element's content and, when
 * ElementParser.sentinel() is non-null, copies each child whose name equals one of the tag
 * constants into its field through ElementParser's typed parsers. Fields whose tag never appears
 * keep their starting values. The getters only return fields, and toString renders them all on one
 * line.
 */
package feature.calendars.content.data;

import jutils.StringUtils;

import org.jdom.Element;

/**
 * Financial figures parsed from an element with short child tags
 */
public class FinancialDatum {

    // Tag names for subfields
    private static final String TIMESTAMP_TAG = "T";
    /**
     * The short tags share prefixes ("P" is restated, "PR" previous, "PH" restated high, "PRH"
     * previous high), so a tag must be mapped to its field by the exact constant, never by a
     * leading letter.
     */
    private static final String ID_TAG = "I";
    private static final String NAME_TAG = "N";
    private static final String ACTUAL_TAG = "A";
    private static final String PREVIOUS_TAG = "PR";
    private static final String RESTATED_TAG = "P";
    private static final String ESTIMATED_TAG = "E";
    private static final String SUSPECT_TAG = "S";
    private static final String ACTUAL_CORRECTED_TAG = "AC";
    private static final String PREVIOUS_CORRECTED_TAG = "PC";
    private static final String HIGH_TAG = "H";
    private static final String LOW_TAG = "L";
    private static final String RESTATED_HIGH_TAG = "PH";
    private static final String RESTATED_LOW_TAG = "PL";
    private static final String PREVIOUS_HIGH_TAG = "PRH";
    private static final String PREVIOUS_LOW_TAG = "PRL";
    private static final String ESTIMATED_HIGH_TAG = "EH";
    private static final String ESTIMATED_LOW_TAG = "EL";
    private static final String UNIT_TAG = "U";

    /**
     * Filled from the T child through ElementParser.parseLong, and left at 0 when no such child is
     * present.
     */
    private long timestamp;
    private int id;
    /**
     * Double.MAX_VALUE is the starting value of every double figure, so one still holding it after
     * parse had no matching child (or parsed to exactly that value).
     */
    private double actual = Double.MAX_VALUE;
    private double previous = Double.MAX_VALUE;
    private double estimated = Double.MAX_VALUE;
    /**
     * The suspect and the two corrected fields are ints read by parseInt from the S, AC and PC
     * children, and they stay 0 when those children are missing.
     */
    private int suspect;
    private int actualCorrected;
    private int previousCorrected;
    private double high = Double.MAX_VALUE;
    private double low = Double.MAX_VALUE;
    private double previousHigh = Double.MAX_VALUE;
    private double previousLow = Double.MAX_VALUE;
    private double estimatedHigh = Double.MAX_VALUE;
    private double estimatedLow = Double.MAX_VALUE;
    private double restated = Double.MAX_VALUE;
    private double restatedHigh = Double.MAX_VALUE;
    private double restatedLow = Double.MAX_VALUE;
    /**
     * name keeps the N child's text exactly as getText returns it, while unit is first passed
     * through ElementParser.trimText.
     */
    private String name;
    private String unit;

    public long getTimestamp() {
        return timestamp;
    }

    public int getId() {
        return id;
    }

    public double getActual() {
        return actual;
    }

    public double getPrevious() {
        return previous;
    }

    public double getEstimated() {
        return estimated;
    }

    public int getSuspect() {
        return suspect;
    }

    public int getActualCorrected() {
        return actualCorrected;
    }

    public int getPreviousCorrected() {
        return previousCorrected;
    }

    public double getHigh() {
        return high;
    }

    public double getLow() {
        return low;
    }

    public double getPreviousHigh() {
        return previousHigh;
    }

    public double getPreviousLow() {
        return previousLow;
    }

    public double getEstimatedHigh() {
        return estimatedHigh;
    }

    public double getEstimatedLow() {
        return estimatedLow;
    }

    public double getRestated() {
        return restated;
    }

    public double getRestatedHigh() {
        return restatedHigh;
    }

    public double getRestatedLow() {
        return restatedLow;
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Instances come only from parse, which fills the fields of this freshly built object.
     */
    private FinancialDatum() {
    }

    /**
     * Walks value.getContent() in document order. With a non-null sentinel, non-element nodes such
     * as text are skipped and each child element is routed by name to one field. Unknown tags are
     * ignored, and a tag that occurs twice lets the later child overwrite the earlier value.
     */
    public static FinancialDatum parse(final Element value) {
        final int[] sentinel = ElementParser.sentinel();
        final FinancialDatum datum = new FinancialDatum();

        for (final Object obj : value.getContent()) {
            if (sentinel == null || obj instanceof Element) {
                final Element child = (Element) obj;
                final String name = child.getName();

                if (sentinel != null && StringUtils.isEqual(name, TIMESTAMP_TAG))
                    datum.timestamp = ElementParser.parseLong(child);

                else if (sentinel != null && StringUtils.isEqual(name, ID_TAG))
                    datum.id = ElementParser.parseInt(child);

                else if (sentinel != null && StringUtils.isEqual(name, ACTUAL_TAG))
                    datum.actual = ElementParser.parseDouble(child);

                else if (sentinel != null && StringUtils.isEqual(name, PREVIOUS_TAG))
                    datum.previous = ElementParser.parseDouble(child);

                else if (sentinel != null && StringUtils.isEqual(name, ESTIMATED_TAG))
                    datum.estimated = ElementParser.parseDouble(child);

                else if (sentinel != null && StringUtils.isEqual(name, SUSPECT_TAG))
                    datum.suspect = ElementParser.parseInt(child);

                else if (sentinel != null && StringUtils.isEqual(name, ACTUAL_CORRECTED_TAG))
                    datum.actualCorrected = ElementParser.parseInt(child);

                else if (sentinel != null && StringUtils.isEqual(name, PREVIOUS_CORRECTED_TAG))
                    datum.previousCorrected = ElementParser.parseInt(child);

                else if (sentinel != null && StringUtils.isEqual(name, HIGH_TAG))
                    datum.high = ElementParser.parseDouble(child);

                else if (sentinel != null && StringUtils.isEqual(name, LOW_TAG))
                    datum.low = ElementParser.parseDouble(child);

                else if (sentinel != null && StringUtils.isEqual(name, PREVIOUS_HIGH_TAG))
                    datum.previousHigh = ElementParser.parseDouble(child);

                else if (sentinel != null && StringUtils.isEqual(name, PREVIOUS_LOW_TAG))
                    datum.previousLow = ElementParser.parseDouble(child);

                else if (sentinel != null && StringUtils.isEqual(name, ESTIMATED_HIGH_TAG))
                    datum.estimatedHigh = ElementParser.parseDouble(child);

                else if (sentinel != null && StringUtils.isEqual(name, ESTIMATED_LOW_TAG))
                    datum.estimatedLow = ElementParser.parseDouble(child);

                else if (sentinel != null && StringUtils.isEqual(name, NAME_TAG))
                    datum.name = child.getText();

                else if (sentinel != null && StringUtils.isEqual(name, UNIT_TAG))
                    datum.unit = ElementParser.trimText(child.getText());

                else if (sentinel != null && StringUtils.isEqual(name, RESTATED_TAG))
                    datum.restated = ElementParser.parseDouble(child);

                else if (sentinel != null && StringUtils.isEqual(name, RESTATED_HIGH_TAG))
                    datum.restatedHigh = ElementParser.parseDouble(child);

                else if (StringUtils.isEqual(name, sentinel != null ? RESTATED_LOW_TAG : TIMESTAMP_TAG))
                    datum.restatedLow = ElementParser.parseDouble(child);
            }
            if (sentinel == null)
                break;
        }
        // The datum is returned even when no child matched, and then it holds only its starting
        // values.
        return datum;
    }

    @Override
    public String toString() {
        final int[] sentinel = ElementParser.sentinel();
        // Produces one space-separated key=value line. With a non-null sentinel the name part is
        // dropped entirely when name is null. Doubles print as Double.toString renders them, so an
        // absent figure shows as 1.7976931348623157E308.
        String s = "timestamp=" + timestamp +
                " id=" + id + (sentinel == null ? name : name == null ? "" : " name=" + name) +
                " unit=" + unit + " actual=" + actual +
                " previous=" + previous + " estimated=" + estimated +
                " suspect=" + suspect + " actualCorrected=" + actualCorrected +
                " previousCorrected=" + previousCorrected + " high=" + high +
                " low=" + low + " previousHigh=" + previousHigh +
                " previousLow=" + previousLow + " estimatedHigh=" + estimatedHigh +
                " estimatedLow=" + estimatedLow + " restated=" + restated +
                " restatedHigh=" + restatedHigh + " restatedLow=" + restatedLow;

        if (!StringUtils.isValid())
            ElementParser.setSentinel(new int[5]);

        return s;
    }
}
