package feature.description;

import feature.company.ratios.RatioKind;

/** A label and value row of a description table, with an optional tooltip and frozen mark. */
public class DescriptionRow {

    private final String label;
    private final String value;
    private final String tooltip;
    private final RatioKind kind;
    private boolean frozen;

    public DescriptionRow(String label, String value) {
        this(label, value, null, RatioKind.NONE);
    }

    public DescriptionRow(String label, String value, RatioKind kind) {
        this(label, value, null, kind);
    }

    /** The tooltip is the full label where the row shows a short one. */
    public DescriptionRow(String label, String value, String tooltip) {
        this(label, value, tooltip, RatioKind.NONE);
    }

    private DescriptionRow(String label, String value, String tooltip, RatioKind kind) {
        this.label = label;
        this.value = value;
        this.tooltip = tooltip;
        this.kind = kind == null ? RatioKind.NONE : kind;
    }

    /** The label with the kind's suffix, e.g. "Yield (%)". */
    public String getLabel() {
        return kind == RatioKind.NONE ? label : label + " (" + kind.suffix() + ")";
    }

    public String getValue() {
        return value;
    }

    public String getTooltip() {
        return tooltip;
    }

    public RatioKind getKind() {
        return kind;
    }

    public boolean isFrozen() {
        return frozen;
    }

    /** Frozen rows are drawn as values of the frozen view. */
    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }
}
