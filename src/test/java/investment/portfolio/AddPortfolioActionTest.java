package investment.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import calvarel.ia.PortfolioAnalysisIf;
import calvarel.ia.PortfolioIf;
import calvarel.risknav.PortfolioAnalysisFrameIf;
import jutils.ActionMenuItem;

/** The Add tool bar button: adds a portfolio to a real portfolio's analysis window. */
class AddPortfolioActionTest {

    private int branch;

    @BeforeEach
    void toolbarWithAdd() {
        branch = ConfigurationFilter.branchFlag();
        ConfigurationFilter.setBranchFlag(1); // the branch that puts Add into the tool bar
    }

    @AfterEach
    void restore() {
        ConfigurationFilter.setBranchFlag(branch);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler h) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, h);
    }

    private static PortfolioAnalysisFrameIf frameOf(boolean real) {
        PortfolioIf portfolio = proxy(PortfolioIf.class, (p, m, a) -> m.getName().equals("isReal") ? real : null);
        PortfolioAnalysisIf analysis = proxy(PortfolioAnalysisIf.class, (p, m, a) -> m.getName().equals("getPortfolio") ? portfolio : null);
        return proxy(PortfolioAnalysisFrameIf.class, (p, m, a) -> m.getName().equals("getAnalysis") ? analysis : null);
    }

    @Test
    void addButtonAddsToTheFramesPortfolio() throws Exception {
        List<Object> added = new ArrayList<>();
        PortfolioAnalysisFrameIf frame = frameOf(true);
        SwingUtilities.invokeAndWait(() -> {
            PortfolioContext ctx = proxy(PortfolioContext.class, (p, m, a) -> added.add(m.getName().equals("addPortfolio") ? a[0] : m.getName()));
            ActionMenuItem add = new PortfolioMenus().createToolbarActions(ctx).get(1);
            ((PortfolioMenuAction) add.getAction()).setFrame(frame);
            assertTrue(add.isEnabled());
            add.doClick(0);
        });
        assertEquals(List.of(frame), added);
    }

    @Test
    void onlyARealPortfolioTakesAdditions() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            AddPortfolioAction action = new AddPortfolioAction(new PortfolioMenus(), "Add", null);
            action.setFrame(frameOf(false));
            assertFalse(action.isEnabled(), "a what-if portfolio");
            action.setFrame(null);
            assertFalse(action.isEnabled(), "no frame");
            action.setFrame(frameOf(true));
            assertTrue(action.isEnabled());
        });
    }
}
