package investment.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import calvarel.ia.PortfolioAnalysisIf;
import calvarel.ia.PortfolioIf;
import calvarel.ia.VirtualPortfolioIf;
import calvarel.risknav.PortfolioAnalysisFrameIf;
import com.ib.risknav.odm.briefmargin.BriefMarginReport;

/** File > Save of the analysis window: saves the frame's what-if unless it is a study snapshot. */
class SaveWhatifActionTest {

    private int branch;

    @BeforeEach
    void fullMenus() {
        branch = ConfigurationFilter.branchFlag();
        ConfigurationFilter.setBranchFlag(1); // the branch that puts the items into the menus
    }

    @AfterEach
    void restore() {
        ConfigurationFilter.setBranchFlag(branch);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler h) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, h);
    }

    private static PortfolioAnalysisFrameIf frameOf(PortfolioIf portfolio) {
        PortfolioAnalysisIf analysis = proxy(PortfolioAnalysisIf.class, (p, m, a) -> m.getName().equals("getPortfolio") ? portfolio : null);
        return proxy(PortfolioAnalysisFrameIf.class, (p, m, a) -> m.getName().equals("getAnalysis") ? analysis : null);
    }

    private static final BriefMarginReport SNAPSHOT = proxy(BriefMarginReport.class, (p, m, a) -> null);

    private static VirtualPortfolioIf whatif(BriefMarginReport snapshot) {
        return proxy(VirtualPortfolioIf.class, (p, m, a) -> m.getName().equals("getStudySnapshot") ? snapshot
                : m.getName().equals("isReal") ? Boolean.FALSE : null);
    }

    @Test
    void saveHandsTheMenuFrameToTheContext() throws Exception {
        List<Object> saved = new ArrayList<>();
        PortfolioAnalysisFrameIf frame = frameOf(whatif(null));
        SwingUtilities.invokeAndWait(() -> {
            PortfolioContext ctx = proxy(PortfolioContext.class, (p, m, a) -> saved.add(m.getName().equals("saveWhatif") ? a[0] : m.getName()));
            PortfolioMenuSet set = (PortfolioMenuSet) new PortfolioMenus().createMenu(ctx);
            set.notifyFrame(frame);
            JMenuItem save = null;
            for (java.awt.Component c : set.getMenus().get(0).getMenuComponents()) {
                if (c instanceof JMenuItem && "Save".equals(((JMenuItem) c).getText())) {
                    save = (JMenuItem) c;
                }
            }
            assertTrue(save.isEnabled());
            save.doClick(0);
        });
        assertEquals(List.of(frame), saved);
    }

    @Test
    void aStudySnapshotCannotBeSavedOver() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SaveWhatifAction action = new SaveWhatifAction(new PortfolioMenus(), "Save", null);
            action.setFrame(frameOf(whatif(SNAPSHOT)));
            assertFalse(action.isEnabled(), "a what-if showing a study snapshot");
            action.setFrame(frameOf(whatif(null)));
            assertTrue(action.isEnabled(), "a plain what-if");
        });
    }
}
