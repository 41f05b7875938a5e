package feature.calendars.unified.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

import org.junit.jupiter.api.Test;

import feature.calendars.shared.lib.EventContractSource;
import veldaren.PanelLayout;

/** Layout of a calendar day cell: the date button centred on top and the visible source labels centred in a row below it. */
class ButtonWithTabsLayoutTest {

    private final JButton button = new JButton("5");
    private final EventContractSourcePanel panel = new EventContractSourcePanel(null, button);
    private final Map<EventContractSource, SampleTextLabel> labels = EventContractSourcePanel.getSourcePanels(panel);

    ButtonWithTabsLayoutTest() {
        button.setPreferredSize(new Dimension(40, 15));
        panel.setBorder(new EmptyBorder(2, 3, 2, 3));
        ((PanelLayout) panel.getLayout()).setGap(2);
        // every label takes the size of the portfolio label
        for (SampleTextLabel label : labels.values()) {
            label.setPreferredSize(new Dimension(7, 7));
        }
        labels.get(EventContractSource.PORTFOLIO).setPreferredSize(new Dimension(10, 4));
    }

    @Test
    void buttonAndVisibleLabelsAreCentredInTheirRows() {
        labels.get(EventContractSource.PORTFOLIO).setVisible(true);
        labels.get(EventContractSource.WATCHLIST).setVisible(true);
        labels.get(EventContractSource.COMPETITIOR).setVisible(true);
        panel.setSize(200, 40);
        panel.doLayout();

        assertEquals(new Rectangle(80, 2, 40, 15), button.getBounds()); // 3 + (194 - 40) / 2
        List<Integer> xs = new ArrayList<>();
        for (SampleTextLabel label : labels.values()) {
            if (label.isVisible()) {
                Rectangle r = label.getBounds();
                assertEquals(19, r.y); // below the button and the gap
                assertEquals(10, r.width);
                assertEquals(4, r.height);
                xs.add(r.x);
            } else {
                assertEquals(new Dimension(0, 0), label.getSize()); // hidden labels take no room
            }
        }
        xs.sort(null);
        // 34 wide row (3 * 10 + 2 * 2) centred in 194: labels side by side, a gap apart
        assertEquals(List.of(83, 95, 107), xs);

        // a label hidden later gives up its room and the row is centred again
        labels.get(EventContractSource.WATCHLIST).setVisible(false);
        panel.doLayout();
        assertEquals(new Dimension(0, 0), labels.get(EventContractSource.WATCHLIST).getSize());
        List<Integer> two = new ArrayList<>(List.of(labels.get(EventContractSource.PORTFOLIO).getX(), labels.get(EventContractSource.COMPETITIOR).getX()));
        two.sort(null);
        assertEquals(List.of(89, 101), two);
    }

    @Test
    void narrowCellPinsTheButtonToTheLeftInset() {
        labels.get(EventContractSource.UNDEFINED).setVisible(true);
        panel.setSize(20, 40);
        panel.doLayout();
        assertEquals(new Rectangle(3, 2, 40, 15), button.getBounds());
        assertEquals(5, labels.get(EventContractSource.UNDEFINED).getX()); // the label row is still centred: 3 + (14 - 10) / 2
    }

    @Test
    void minimumSizeFitsTheButtonOverARowOfAllLabels() {
        // five sources: 5 * 10 + 4 * 2 = 58 is wider than the button; height 15 + 2 gap + 4; insets add 6 and 4
        assertEquals(new Dimension(64, 25), panel.getMinimumSize());
        assertEquals(new Dimension(64, 25), panel.getPreferredSize());
        button.setPreferredSize(new Dimension(90, 15));
        assertEquals(new Dimension(96, 25), panel.getPreferredSize());
    }
}
