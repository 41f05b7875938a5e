/*
 * Tests the number format on the forward rate chart's time axis. In days mode it prints whole days
 * from now, and in date mode it prints a date. The same format object is fetched once and then
 * read after each mode switch, so it must follow the model's current mode rather than being
 * replaced.
 */
package ia.irview.view;

import static org.junit.jupiter.api.Assertions.*;

import java.text.NumberFormat;

import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.NumberAxis;
import org.junit.jupiter.api.Test;

import ia.irview.InterestRateTabContent;
import ia.irview.model.ContentInterestRateView;
import ia.irview.model.InterestRateManager;
import ia.termstruct.TermStructureDomainMode;

/** Tick labels of the forward rate chart's time axis, following the model's domain mode. */
class DomainLabelFormatTest {

    /**
     * Milliseconds in one day.
     */
    private static final long DAY = 86_400_000L;

    /**
     * Depth-first search for the first ChartPanel inside the view.
     */
    private static ChartPanel chartPanel(java.awt.Container c) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof ChartPanel) {
                return (ChartPanel) child;
            }
            if (child instanceof java.awt.Container) {
                ChartPanel found = chartPanel((java.awt.Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void daysModeCountsDaysFromTheReferenceAndDateModeShowsTheDate() throws Exception {
        String[] labels = new String[4];
        SwingUtilities.invokeAndWait(() -> {
            ForwardRateView view = new ForwardRateView(
                    new InterestRateManager(new InterestRateTabContent(new ContentInterestRateView())));
            // The format override is taken before any mode is set and reused for both modes.
            NumberFormat format = ((NumberAxis) chartPanel(view).getChart().getXYPlot().getDomainAxis()).getNumberFormatOverride();
            long inTenDays = System.currentTimeMillis() + 10 * DAY;
            view.getModel().getSettings().setDomainMode(TermStructureDomainMode.DAYS);
            labels[0] = format.format(inTenDays);
            // 0.9 ms past ten days must still print 10, because the fraction of a day is dropped.
            labels[1] = format.format(inTenDays + 0.9);
            view.getModel().getSettings().setDomainMode(TermStructureDomainMode.DATE);
            labels[2] = format.format(inTenDays);
            // Forty days later must print a different label, which shows the date mode changes
            // with the value.
            labels[3] = format.format(inTenDays + 40 * DAY);
        });
        assertEquals("10", labels[0]);
        assertEquals("10", labels[1], "the fraction is dropped");
        assertNotEquals("10", labels[2], "the same format follows the mode switch");
        assertNotEquals(labels[2], labels[3], "dates forty days apart read differently");
        assertNotEquals("null", labels[2]);
    }
}
