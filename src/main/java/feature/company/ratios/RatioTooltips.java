package feature.company.ratios;

/** The fixed tooltips of ratio fields: what each ratio measures. */
public final class RatioTooltips {

    private RatioTooltips() {
    }

    /** The tooltip of the ratio sent under the key; null for keys of no known ratio. */
    public static String getTooltip(String fieldKey) {
        RatioDefinition ratio = fieldKey == null ? null : RatioDefinition.forKey(fieldKey);
        if (ratio == null || ratio.description() == null || ratio.description().isEmpty()) {
            return null;
        }
        return "<html><b>" + ratio.displayName() + "</b><br>" + ratio.description() + "</html>";
    }
}
