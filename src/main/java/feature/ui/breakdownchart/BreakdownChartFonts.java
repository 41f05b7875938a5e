package feature.ui.breakdownchart;

import java.awt.Font;

/**
 * The fonts a breakdown chart is painted with: one for the item labels and one for the headers.
 */
public interface BreakdownChartFonts {

    /** The font of the item labels. */
    Font getLabelFont();

    /** The font of the column and group headers. */
    Font getHeaderFont();
}
