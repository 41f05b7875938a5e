package investment.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import calvarel.ia.PortfolioAnalysisIf;
import calvarel.ia.PortfolioIf;
import calvarel.risknav.PortfolioAnalysisFrameIf;

/** The analysis window's File menu with the package switches as the program starts them. */
class PortfolioMenuRegularPathTest {

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler h) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, h);
    }

    private static PortfolioAnalysisFrameIf realFrame() {
        PortfolioIf portfolio = proxy(PortfolioIf.class, (p, m, a) -> m.getName().equals("isReal") ? Boolean.TRUE : null);
        PortfolioAnalysisIf analysis = proxy(PortfolioAnalysisIf.class, (p, m, a) -> m.getName().equals("getPortfolio") ? portfolio : null);
        return proxy(PortfolioAnalysisFrameIf.class, (p, m, a) -> m.getName().equals("getAnalysis") ? analysis : null);
    }

    private static JMenuItem item(JMenu menu, String text) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText())) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    @Test
    void theFileMenuHoldsItsCommands() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JMenu file = ((PortfolioMenuSet) new PortfolioMenus().createMenu(null)).getMenus().get(0);
            assertNotNull(item(file, "Clear"), "the menu items reach the menu");
            assertNotNull(item(file, "Close"));
        });
    }

    @Test
    void clearReachesTheContextWithTheMenusFrame() throws Exception {
        List<Object> cleared = new ArrayList<>();
        PortfolioAnalysisFrameIf frame = realFrame();
        SwingUtilities.invokeAndWait(() -> {
            PortfolioContext ctx = proxy(PortfolioContext.class,
                    (p, m, a) -> cleared.add(m.getName().equals("clearPortfolio") ? a[0] : m.getName()));
            PortfolioMenuSet set = (PortfolioMenuSet) new PortfolioMenus().createMenu(ctx);
            set.notifyFrame(frame);
            JMenuItem clear = item(set.getMenus().get(0), "Clear");
            assertTrue(clear.isEnabled());
            clear.doClick(0);
        });
        assertEquals(List.of(frame), cleared);
    }
}
