/*
 * Checks that a ContractInfoBar panel stops following its Owner once the window holding it is
 * disposed: after a refresh, the panel's first child is still the same component object. All Swing
 * work runs inside invokeAndWait.
 */
package feature.contractinfobar;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jclient.Contract2;
import jfix.ColumnFilter;
import org.junit.jupiter.api.Test;

/** An info bar panel follows its contract's bar only while it is on screen. */
class ContractInfoBarTest {

    @Test
    void aPanelWhoseWindowIsDisposedNoLongerFollowsTheBar() throws Exception {
        Owner bar = new Owner(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        SwingUtilities.invokeAndWait(() -> {
            JPanel panel = new ContractInfoBar(bar).createPanel(ContractInfoBar.ContractInfoPanelFlavor.CONTRACT_HEADER,
                    new Font("Dialog", Font.PLAIN, 12));
            JFrame frame = new JFrame();
            frame.add(panel);
            frame.pack();
            // Disposing releases the frame's native resources, so the panel is no longer
            // displayable when the refresh comes.
            frame.dispose();
            Component shown = panel.getComponent(0);
            Owner.refresh(bar);
            // The same child after the refresh means the panel did not rebuild its content for the
            // bar.
            assertSame(shown, panel.getComponent(0));
        });
    }
}
