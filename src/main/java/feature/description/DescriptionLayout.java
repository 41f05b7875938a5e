package feature.description;

/** How a description table lays out its rows: label and value columns, and their widths. */
public final class DescriptionLayout {

    private static final DescriptionLayout STANDARD = new DescriptionLayout(2, 60);

    private final int columns;
    private final int labelWidthPercent;

    public DescriptionLayout(int columns, int labelWidthPercent) {
        this.columns = columns;
        this.labelWidthPercent = labelWidthPercent;
    }

    /** A label column and a value column, the label taking 60% of the width. */
    public static DescriptionLayout standard() {
        return STANDARD;
    }

    public int getColumns() {
        return columns;
    }

    public int getLabelWidthPercent() {
        return labelWidthPercent;
    }
}
