/*
 * Series info that owns a fixed BaseSeries and a selection set built over it. The constructor
 * pairs the two, and getSeries and getSelections return them. hasSelections and dump read the
 * selections to report on them, and getName only forwards the display name.
 */
package solleza.data;

import java.io.PrintWriter;
import java.util.logging.Level;

import jutils.BooleanConstant;

public class DataSeriesInfo extends SeriesInfo {
    private final BaseSeries series;
    private final HighLowSeriesSelections selections;

    @Override
    public BaseSeries getSeries()
    {
        return series;
    }

    /** The display name, the key the series lists remove by. */
    public String getName()
    {
        return getDisplayName();
    }

    public HighLowSeriesSelections getSelections()
    {
        return selections;
    }

    public DataSeriesInfo(String displayName, BaseSeries series)
    {
        super(displayName);
        this.series = series;
        // The selections are built over the same series, so selection indexes refer to this
        // series's items.
        this.selections = new HighLowSeriesSelections(series);
    }

    @Override
    public boolean hasSelections()
    {
        return getSelections().hasSelection();
    }

    @Override
    public void dump(PrintWriter pw, Level level, BooleanConstant criterion)
    {
        pw.print("seriesInfo display name: ");
        pw.println(getDisplayName());
        // A true criterion prints each selected item on its own line, each line ending in a space
        // and a line break.
        if(criterion.isTrue()) {

            pw.println("diagnostic selections: ");
            final StringBuilder sb = new StringBuilder();
            for(final ChartData selected : getSelections().getSelectedItems()) {
                selected.appendTo(sb);
                sb.append(" \n");
            }
            pw.println(sb);
        }
        // A false criterion prints the series itself, formatted at the given level.
        if(criterion.isFalse()){
            pw.println(", series: ");
            final StringBuilder sb = new StringBuilder();
            series.appendTo(sb, level);
            pw.println(sb);
        }
    }
}
