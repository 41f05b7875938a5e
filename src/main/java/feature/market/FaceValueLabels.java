package feature.market;

import belvalio.SizeDisplayType;

import talnozo.Fraction;

/**
 * Labels of face value amounts in size fields, and the amounts read back from them.
 */
public final class FaceValueLabels {

    private FaceValueLabels() {
    }

    /**
     * The amount grouped, with the unit's currency label in front; a display type given as the
     * format settings picks the short (thousands) or the long form, the long form otherwise.
     */
    public static String format(Object unit, int amount, Object formatSettings) {
        SizeDisplayType type = formatSettings instanceof SizeDisplayType
                ? (SizeDisplayType) formatSettings : SizeDisplayType.FACE_VALUE_LONG;
        return FaceValueDisplay.formatSizeWithLabel(type, amount, unit == null ? null : unit.toString());
    }

    /** The amount of a label, without its currency label and short suffix; zero when unreadable. */
    public static Fraction createFromLabel(String label) {
        return FaceValueDisplay.parseFaceValue(label);
    }
}
