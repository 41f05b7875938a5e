package feature.volatilitylab.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.Test;

import trader.configuration.data.QuoteElement;

/** The quote strip's choice panel: which contracts take one of the skew view's slots. */
class IndicativeDataColumnTest {

    private static List<QuoteElement> elements(int n) {
        List<QuoteElement> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            out.add(new QuoteElement("S" + i, "SMART", 9300 + i, "STK"));
        }
        return out;
    }

    private static JCheckBox box(IndicativeDataColumn panel, int i) {
        return (JCheckBox) panel.getComponent(i);
    }

    @Test
    void slotTakersAreCheckedAndListedFirstAndSavingKeepsTheChoice() {
        List<QuoteElement> all = elements(3);
        SkewView view = new SkewView(null, null);
        view.setItems(all, List.of(all.get(2)));
        IndicativeDataColumn panel = new IndicativeDataColumn(null, view);
        assertEquals(3, panel.getComponentCount());
        assertTrue(box(panel, 0).isSelected());
        assertEquals(all.get(2).toString(), box(panel, 0).getText());
        assertFalse(box(panel, 1).isSelected());
        assertFalse(box(panel, 2).isSelected());

        box(panel, 2).setSelected(true); // all.get(1) takes the second slot
        box(panel, 0).setSelected(false); // all.get(2) gives its slot up
        assertEquals(List.of(all.get(2).getKey()), view.getTitles(), "nothing is saved before saveSettings");
        panel.saveSettings(view);
        assertEquals(List.of(all.get(1).getKey()), view.getTitles());
        assertEquals(3, view.getAllItems().size());
    }

    @Test
    void aContractCannotBeCheckedWhileEverySlotIsTaken() {
        List<QuoteElement> all = elements(SkewView.SLOTS.length + 2);
        SkewView view = new SkewView(null, null);
        view.setItems(all, all.subList(0, SkewView.SLOTS.length - 1));
        IndicativeDataColumn panel = new IndicativeDataColumn(null, view);
        int free = SkewView.SLOTS.length - 1;
        box(panel, free).setSelected(true); // takes the last slot
        assertTrue(box(panel, free).isSelected());
        box(panel, free + 1).setSelected(true); // no slot left: unchecked again
        assertFalse(box(panel, free + 1).isSelected());
        panel.saveSettings(view);
        assertEquals(SkewView.SLOTS.length, view.getTitles().size());
        assertEquals(all.get(free).getKey(), view.getTitles().get(free));
        assertFalse(view.getTitles().contains(all.get(free + 1).getKey()));
    }
}
