package com.ib.chart.charting.tracing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import trader.common.tag.Tags;

/** The selectable trace dialog lists the traced indicator's series once applied, and only the picked ones count as selected. */
class ListTracePanelTest {

    private static <T> List<T> find(Container root, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                out.add(type.cast(c));
            }
            if (c instanceof Container) {
                out.addAll(find((Container) c, type));
            }
        }
        return out;
    }

    private static void apply(TraceContext ctx) {
        find(ctx.getContentPane(), AbstractButton.class).stream()
                .filter(b -> Tags.APPLY.text().equals(b.getText())).findFirst().get().doClick();
    }

    @Test
    void appliedListsHoldTheTracedNamesAndPickedOnesAreSelected() throws Exception {
        TestingSeries in = new TestingSeries("t", "close", null, null, null);
        TestingSeries out = new TestingSeries("t", "ma", null, null, null);
        TraceContext[] ctx = new TraceContext[1];
        SwingUtilities.invokeAndWait(() -> ctx[0] = new TraceContext(null, (id, tracer) -> {
            tracer.recordSeries("sma", in);
            tracer.recordPoints("sma", out);
        }, true));
        try {
            SwingUtilities.invokeAndWait(() -> {
                List<JList> lists = find(ctx[0].getContentPane(), JList.class);
                assertEquals(0, lists.get(0).getModel().getSize(), "empty until applied");
                apply(ctx[0]);
                assertEquals("sma:close", lists.get(0).getModel().getElementAt(0));
                assertEquals("sma:ma", lists.get(1).getModel().getElementAt(0));
                assertFalse(TraceContext.isSeriesSelected(ctx[0], "sma", "close"));
                lists.get(0).setSelectedIndex(0);
                assertTrue(TraceContext.isSeriesSelected(ctx[0], "sma", "close"));
                assertFalse(TraceContext.isPointSelected(ctx[0], "sma", "ma"));

                ctx[0].setShowSelected(true, false);
                apply(ctx[0]);
                assertEquals(0, lists.get(1).getModel().getSize(), "outputs no longer shown");
                assertEquals(1, lists.get(0).getModel().getSize(), "no entry twice");
            });
        } finally {
            SwingUtilities.invokeAndWait(ctx[0]::dispose);
        }
    }
}
