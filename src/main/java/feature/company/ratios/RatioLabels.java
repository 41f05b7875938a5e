package feature.company.ratios;

/** The labels of the fundamental ratios, by field key, as descriptions show them. */
public final class RatioLabels {

    private RatioLabels() {
    }

    /** The full name of the ratio with the field key; null when no ratio has that key. */
    public static String getLabel(String fieldKey) {
        if (fieldKey == null) {
            return null;
        }
        for (RatioField field : RatioField.values()) {
            if (fieldKey.equals(field.fieldKey())) {
                return field.displayName();
            }
        }
        return null;
    }
}
