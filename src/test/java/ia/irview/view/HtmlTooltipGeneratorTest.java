/*
 * Checks the tooltip generator on renderer 0 of the forward rate chart. The test finds the
 * ChartPanel inside a ForwardRateView and feeds the generator a hand-built series. It changes the
 * view's font between calls, so the font size in the tooltip must be read from the view at each
 * call, not fixed when the chart is built. The expected sizes follow 3 + size / 2: font 12 gives
 * 9px and font 20 gives 13px.
 */
package ia.irview.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.Test;

import ia.irview.InterestRateTabContent;
import ia.irview.model.ContentInterestRateView;
import ia.irview.model.InterestRateManager;

/** Tooltips of the forward rate chart points: series, date and rate, sized from the view's font. */
class HtmlTooltipGeneratorTest {

    /**
     * Milliseconds in one day; x values on the chart are epoch milliseconds.
     */
    private static final long DAY = 86_400_000L;

    /**
     * Depth-first search for the first ChartPanel under a container; returns null when none is
     * found.
     */
    private static ChartPanel chartPanel(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof ChartPanel) {
                return (ChartPanel) child;
            }
            if (child instanceof Container) {
                ChartPanel found = chartPanel((Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void pointTooltipShowsSeriesDateAndRateOrNullInTheViewFontSize() throws Exception {
        String[] tips = new String[3];
        SwingUtilities.invokeAndWait(() -> {
            ForwardRateView view = new ForwardRateView(
                    new InterestRateManager(new InterestRateTabContent(new ContentInterestRateView())));
            XYToolTipGenerator tooltips = chartPanel(view).getChart().getXYPlot().getRenderer(0).getBaseToolTipGenerator();
            // With autoSort false and duplicate x values allowed, points stay in the order added,
            // so item 0 and item 1 are exactly the two points below.
            XYSeries fwd = new XYSeries("Fwd", false, true);
            // 365 days after the epoch is 1 January 1971, as 1970 is not a leap year; the extra
            // half day puts it at midday UTC, so the date holds in any zone less than twelve hours
            // from UTC.
            fwd.add(365 * DAY + DAY / 2, 1.25);
            // 400 days is 35 days past 1 January 1971, which gives 5 February; the null y value
            // checks how a missing rate is written.
            fwd.add(400 * DAY + DAY / 2, null);
            XYSeriesCollection data = new XYSeriesCollection(fwd);
            // deriveFont(float) keeps the current style and sets the size to 12.
            view.setFont(view.getFont().deriveFont(12f));
            tips[0] = tooltips.generateToolTip(data, 0, 0);
            tips[1] = tooltips.generateToolTip(data, 0, 1);
            // deriveFont(style, size) sets a plain 20-point font; the same generator must now
            // report the new size.
            view.setFont(view.getFont().deriveFont(Font.PLAIN, 20f));
            tips[2] = tooltips.generateToolTip(data, 0, 0);
        });
        assertTrue(tips[0].startsWith("<html>") && tips[0].contains("font-size: 9px"), tips[0]);
        assertTrue(tips[0].contains("Fwd: (January 01 1971, 1.25)"), tips[0]);
        assertTrue(tips[1].contains("Fwd: (February 05 1971, null)"), "missing rate: " + tips[1]);
        assertTrue(tips[2].contains("font-size: 13px"), "font 20 -> 3 + 20 / 2: " + tips[2]);
    }
}
