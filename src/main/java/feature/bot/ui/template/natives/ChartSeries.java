package feature.bot.ui.template.natives;

import java.util.ArrayList;
import java.util.List;

/**
 * One series of a chart: its title and its values in order.
 */
public class ChartSeries {
    public String title;
    public List<Double> values = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public List<Double> getValues() {
        return values;
    }

    @Override
    public String toString() {
        return title + values;
    }
}
