package veldaren.switchcomponent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jutils.ArString;

/** The items of a switch bar, which of them are selected, and what listeners hear of it. */
class SwitchModelTest {

    private final List<String> events = new ArrayList<>();

    private <M extends SwitchModel> M model(M m, String... labels) {
        for (String label : labels) {
            m.addItem(new SwitchItem(label, label + " tip"));
        }
        m.addListener(new Converter() {
            @Override public void onInserted(int index) { events.add("+" + index); }
            @Override public void onRemoved(int index) { events.add("-" + index); }
            @Override public void onChanged(int index, boolean selected) { events.add(index + "=" + selected); }
            @Override public void onSelectionChanged(ArString was, ArString now) { events.add(was + ">" + now); }
        });
        return m;
    }

    @Test
    void selectingByLabelOrSelectionTellsListenersTheOldAndNewSelection() {
        SwitchModel m = model(new SwitchModel(), "Bid", "Ask", "Last");
        m.setSelected("Ask", true);
        m.setSelected("Bid", true);
        assertEquals(new ArString("Bid", "Ask"), m.getSelection()); // in item order
        assertEquals(List.of("1=true", new ArString() + ">" + new ArString("Ask"),
                "0=true", new ArString("Ask") + ">" + new ArString("Bid", "Ask")), events);

        m.setSelection(new ArString("Last", "Gone"));
        assertEquals(new ArString("Last"), m.getSelection());
        assertTrue(m.isSelected("Last"));
        assertFalse(m.isSelected("Gone"));
        m.setSelected("Gone", true); // unknown label: nothing happens
        assertEquals(5, events.size());
    }

    @Test
    void insertedAndRemovedItemsAreReportedByPosition() {
        SwitchModel m = model(new SwitchModel(), "A", "B");
        SwitchItem c = new SwitchItem("C", "c");
        m.insertItem(1, c);
        m.removeItem(c);
        m.removeItem(7); // past the end: ignored
        assertEquals(List.of("+1", "-1"), events);
        assertEquals("B", m.getItem(1).getLabel());
    }

    @Test
    void aSingleSelectModelKeepsOneItemAndDeselectsOnlyWhenAllowed() {
        SingleSelectSwitchModel m = model(new SingleSelectSwitchModel(), "1D", "1W", "1M");
        m.setSelected(0, true);
        m.setSelected(2, true);
        assertEquals(new ArString("1M"), m.getSelection());
        m.setSelected(2, false);
        assertEquals(new ArString("1M"), m.getSelection());
        m.setSelection(new ArString("1W", "1D"));
        assertEquals(new ArString("1W"), m.getSelection());

        SingleSelectSwitchModel optional = model(new SingleSelectSwitchModel(true), "x");
        optional.setSelected(0, true);
        optional.setSelected(0, false);
        assertTrue(optional.getSelection().isEmpty());
    }
}
