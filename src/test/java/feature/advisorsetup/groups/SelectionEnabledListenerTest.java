package feature.advisorsetup.groups;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import advisor.KeyedItemList;
import jclient.ClientContext;
import jfa.groups.Group;

/** The group dialog's add arrow: enabled only while no selected available account is restricted. */
class SelectionEnabledListenerTest {

    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }

    @AfterEach
    void uninstall() {
        ClientContext.install(null);
    }

    @Test
    void selectingARestrictedAccountDisablesTheAddArrow() throws Exception {
        session.setLogin("adv", List.of("F1", "U1", "U2", "U3"), false);
        session.setSessionData(new twslaunch.jclient.login.LoginInfo("adv", "F1", false));
        SwingUtilities.invokeAndWait(() -> {
            AbstractGroupDialog dialog = new AbstractGroupDialog(null, null, new KeyedItemList<Group>(), new KeyedItemList<allocation.profiles.AllocationProfile>()) {
                @Override protected void saveGroup(Group group, CompletableFuture<Boolean> future) { future.complete(true); }
            };
            try {
                JList<?> available = AbstractGroupDialog.getAvailableList(dialog);
                JButton add = AbstractGroupDialog.getFirstButton(dialog);
                // U2 becomes inactive while the dialog is open
                session.getContractInfo("U2").setStatus(jfix.ContractInfo2.INACTIVE);
                available.setSelectedIndices(new int[] {0, 2});
                assertTrue(add.isEnabled(), "U1 and U3 are usable");
                available.setSelectedIndices(new int[] {0, 1});
                assertFalse(add.isEnabled(), "U2 is restricted");
                available.setSelectedIndices(new int[] {2});
                assertTrue(add.isEnabled());
                available.clearSelection();
                assertTrue(add.isEnabled(), "an empty selection leaves the arrow enabled");
            } finally {
                dialog.dispose();
            }
        });
    }
}
