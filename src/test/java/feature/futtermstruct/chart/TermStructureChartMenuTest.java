package feature.futtermstruct.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.junit.jupiter.api.Test;

import feature.futtermstruct.FutTermContent;
import feature.futtermstruct.model.TermStructureChartModel;
import feature.volatilitylab.base.CustomDaysContent;
import ia.termstruct.TermStructChange;
import twslaunch.ji18n.Messages;

/** The term structure chart's popup menu: its tool items act on the model and show its state when opened. */
class TermStructureChartMenuTest {

    /** A model keeping its content and the changes it was told of. */
    private static final class Model implements TermStructureChartModel {
        final FutTermContent content = new FutTermContent();
        final JCheckBoxMenuItem display = new JCheckBoxMenuItem("Volume");
        final List<TermStructChange> changes = new ArrayList<>();
        boolean underlying;
        int rescales;

        @Override public FutTermContent getContent() { return content; }
        @Override public CustomDaysContent getCustomDays() { return content.getCustomDays(); }
        @Override public void notifyChanged(TermStructChange change) { changes.add(change); }
        @Override public DisplayOptions getDisplayOptions() { return () -> List.of(display); }
        @Override public boolean isShowUnderlying() { return underlying; }
        @Override public void setShowUnderlying(boolean show) { underlying = show; }
        @Override public void rescale() { rescales++; }
    }

    private static JMenuItem item(TermStructureChartMenu menu, String text) {
        for (Component c : menu.getComponents()) {
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                return (JMenuItem) c;
            }
        }
        throw new AssertionError("no item " + text);
    }

    @Test
    void toolItemsActOnTheModel() throws Exception {
        Model model = new Model();
        SwingUtilities.invokeAndWait(() -> {
            TermStructureChartMenu menu = new TermStructureChartMenu(model);
            assertTrue(List.of(menu.getComponents()).contains(model.display), "display options are the model's items");
            boolean highlight = model.content.isFlag();
            boolean tooltips = model.content.isSecondFlag();

            item(menu, Messages.get("Highlight_LTD")).doClick();
            assertEquals(!highlight, model.content.isFlag());
            assertEquals(tooltips, model.content.isSecondFlag());
            item(menu, Messages.get("Tooltips")).doClick();
            assertEquals(!tooltips, model.content.isSecondFlag());
            assertEquals(List.of(TermStructChange.CONTENT, TermStructChange.CONTENT), model.changes);

            item(menu, Messages.get("Rescale")).doClick();
            assertEquals(1, model.rescales);
            item(menu, Messages.get("Underlying")).doClick();
            assertTrue(model.underlying);
            item(menu, Messages.get("Underlying")).doClick();
            assertFalse(model.underlying, "clearing the item clears the model too");
        });
    }

    @Test
    void openingTheMenuShowsTheModelState() throws Exception {
        Model model = new Model();
        SwingUtilities.invokeAndWait(() -> {
            TermStructureChartMenu menu = new TermStructureChartMenu(model);
            model.content.setFlag(true);
            model.content.setSecondFlag(false);
            model.underlying = true;
            for (PopupMenuListener l : menu.getPopupMenuListeners()) {
                l.popupMenuWillBecomeVisible(new PopupMenuEvent(menu));
            }
            assertTrue(TermStructureChartMenu.highlightItemOf(menu).isSelected());
            assertFalse(TermStructureChartMenu.tooltipsItemOf(menu).isSelected());
            assertTrue(TermStructureChartMenu.underlyingItemOf(menu).isSelected());
        });
    }
}
