package feature.bot.ui.template.natives;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A line chart: one line per series, in the order they were added.
 */
public class LineChartTemplate extends Template {
    private final List<ChartSeries> series = new ArrayList<>();
    private String title;

    public LineChartTemplate() {
        super("line_chart");
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void addSeries(ChartSeries s) {
        series.add(s);
    }

    public List<ChartSeries> getSeries() {
        return Collections.unmodifiableList(series);
    }

    /** The number of points of the longest series. */
    public int getPointCount() {
        int count = 0;
        for (ChartSeries s : series) {
            count = Math.max(count, s.values == null ? 0 : s.values.size());
        }
        return count;
    }
}
