package investment.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JMenu;

import org.junit.jupiter.api.Test;

import calvarel.ia.PortfolioAnalysisIf;
import calvarel.ia.PortfolioIf;
import calvarel.risknav.PortfolioAnalysisFrameIf;
import veldaren.LabeledMenu;

/** The analysis window's menus: the frame reaches every action, and the drag and drop toggle. */
class PortfolioMenuSetTest {

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, List<String> calls, Object result) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            calls.add(m.getName() + (a == null ? "" : List.of(a)));
            return m.getReturnType() == boolean.class ? Boolean.TRUE.equals(result) : result;
        });
    }

    private static PortfolioAnalysisFrameIf frame(Boolean real, List<String> calls) {
        PortfolioIf portfolio = real == null ? null : proxy(PortfolioIf.class, calls, real);
        return proxy(PortfolioAnalysisFrameIf.class, calls, proxy(PortfolioAnalysisIf.class, calls, portfolio));
    }

    /** Enabled only for a frame whose portfolio is (or is not) real. */
    private static PortfolioMenuAction action(boolean forReal) {
        return new PortfolioMenuAction("A") {
            @Override
            protected boolean isEnabledFor(PortfolioAnalysisFrameIf f) {
                return isRealPortfolio(f) == forReal;
            }

            @Override
            public void actionPerformed(ActionEvent e) {
            }
        };
    }

    @Test
    void everyActionIsEnabledForTheFrameItIsTold() {
        PortfolioMenuSet set = new PortfolioMenuSet();
        LabeledMenu file = new LabeledMenu("&File");
        set.addMenu(file);
        set.addMenu(new LabeledMenu("Edit"));
        PortfolioMenuAction real = action(true);
        PortfolioMenuAction notReal = action(false);
        set.addMenuAction(real);
        set.addMenuAction(notReal);

        List<JMenu> menus = set.getMenus();
        assertEquals(List.of("File", "Edit"), List.of(menus.get(0).getText(), menus.get(1).getText()));
        menus.clear();
        assertSame(file, set.getMenus().get(0)); // a copy is handed out

        set.notifyFrame(frame(true, new ArrayList<>()));
        assertEquals(List.of(true, false), List.of(real.isEnabled(), notReal.isEnabled()));
        set.notifyFrame(frame(null, new ArrayList<>())); // an analysis without a portfolio
        assertEquals(List.of(false, true), List.of(real.isEnabled(), notReal.isEnabled()));
        set.notifyFrame(null);
        assertEquals(List.of(false, true), List.of(real.isEnabled(), notReal.isEnabled()));
    }

    @Test
    void toggleSwitchesModelCalculationAndDragAndDropTogether() {
        List<String> calls = new ArrayList<>();
        PortfolioAnalysisFrameIf frame = frame(true, calls);
        PortfolioAnalysisPanel panel = proxy(PortfolioAnalysisPanel.class, calls, frame);
        JCheckBox box = new JCheckBox();
        box.setSelected(true);

        new DragAndDropToggle(panel).actionPerformed(new ActionEvent(box, 0, "dnd"));

        assertEquals(List.of("setModelCalculationEnabled[true]", "getAnalysisFrame", "enableDragAndDrop[true]"), calls);
    }
}
