/*
 * Shows a ClearingComboBox for an allocation group of one account in a real frame and reads its
 * tooltip at two points, first with the allocation icon feature on, then off. The feature flag and
 * the group list live in the shared ClientContext. So the flag's starting value is saved when the
 * test instance is built, and after each test the flag is restored, the group removed and the
 * frame disposed.
 */
package feature.clearing;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.lang.reflect.Proxy;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jfa.groups.Group;
import jfa.groups.ListOfAccts;

/** The clearing combo of a group account: over the allocation icon its tooltip is the allocation's, elsewhere the account's. */
class ClearingCellRendererTest {

    private final ClientContext session = ClientContext.instance();
    /**
     * JUnit builds a fresh instance for each test method by default, so this holds the flag as it
     * was before the test changed it.
     */
    private final boolean iconWas = session.features().isAllocationIconEnabled();
    private Group group;
    private JFrame frame;

    @AfterEach
    void restore() throws Exception {
        session.features().setEnabled("allocationIcon", iconWas);
        session.allocations().getGroups().remove(group);
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    private static String tip(ClearingComboBox combo, int x) {
        // A synthetic mouse move at the given x, halfway down the combo, so the tooltip depends on
        // the horizontal position alone.
        return combo.getToolTipText(new MouseEvent(combo, MouseEvent.MOUSE_MOVED, 0, 0, x, combo.getHeight() / 2, 0, false));
    }

    @Test
    void theIconStripOfAGroupShowsTheAllocationTooltipWhileTheIconIsOn() throws Exception {
        ListOfAccts accounts = new ListOfAccts();
        accounts.add("U9401");
        group = new Group("CCR-G", accounts, "NetLiq");
        session.allocations().getGroups().add(group);
        ClearingEvent rules = new ClearingEvent();
        ClearingItem item = new ClearingItem("IB", true, false);
        item.setAccount("CCR-G", null);
        rules.add(item);
        ClearingProfile2 profile = (ClearingProfile2) Proxy.newProxyInstance(ClearingProfile2.class.getClassLoader(),
                new Class<?>[] {ClearingProfile2.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getClearingEvent": return rules;
                        case "getAccountName": return "CCR-G";
                        case "getAllocationMethod": return "";
                        case "getAccount": return new jalrotor.def.AccountSpec("CCR-G");
                        case "isEditable":
                        case "getSettings": return false;
                        default: return null;
                    }
                });
        String[] tips = new String[3];
        SwingUtilities.invokeAndWait(() -> {
            ClearingComboBox combo = new ClearingComboBox(profile, (c, key, spec, name, p, r, label) -> { });
            combo.resetEditor();
            combo.setSelectedItem(combo.getModel().getElementAt(0));
            frame = new JFrame();
            frame.getContentPane().setLayout(new FlowLayout());
            frame.add(combo);
            // Packing and showing give the combo its real width and height, which both the icon
            // position and the tooltip points are computed from.
            frame.pack();
            frame.setVisible(true);
            // The icon's centre is 13 pixels in from the right edge, then half the icon width for
            // the combo's font size; for example, a 150-pixel combo with a 16-pixel icon gives 150
            // − 13 − 8 = 129.
            int onIcon = combo.getWidth() - 13 - CellIcon.iconWidthFor(combo.getFont().getSize()) / 2;
            session.features().setEnabled("allocationIcon", true);
            tips[0] = tip(combo, onIcon);
            tips[1] = tip(combo, 5);
            session.features().setEnabled("allocationIcon", false);
            tips[2] = tip(combo, onIcon);
        });
        assertNotNull(tips[1], "away from the icon the account is named");
        assertNotEquals(tips[1], tips[0], "over the icon the allocation's tooltip replaces the account");
        assertEquals(tips[1], tips[2], "with the icon off the account is named everywhere");
    }
}
