package advisor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jfa.groups.Group;
import jfa.groups.ListOfAccts;
import jfix.ContractInfo2;

/** Validating the advisor's groups: a group holding a closed account gets the repair dialog, whose OK drops the account. */
class ValidateGroupsDialogTest {

    private final List<Integer> reloads = new ArrayList<>();
    private Group group;

    @AfterEach
    void closeWindows() throws Exception {
        ClientContext.instance().allocations().getGroups().remove(group);
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof ValidateGroupsDialog || w instanceof InvalidAccountsDialog) {
                    w.dispose();
                }
            }
        });
    }

    private static <T extends Window> T showing(Class<T> type) {
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isVisible()) {
                return type.cast(w);
            }
        }
        return null;
    }

    @Test
    void aClosedAccountIsOfferedForRemovalAndRemovedOnOk() throws Exception {
        ClientContext app = ClientContext.instance();
        app.getContractInfo("U9101").setStatus(ContractInfo2.ACTIVE);
        app.getContractInfo("U9102").setStatus(ContractInfo2.CLOSED);
        ListOfAccts accounts = new ListOfAccts();
        accounts.add("U9101");
        accounts.add("U9102");
        group = new Group("VGD-Growth", accounts, "NetLiq");
        app.allocations().getGroups().add(group);

        SwingUtilities.invokeAndWait(() -> new ValidationController().validate(() -> reloads.add(1)));
        SwingUtilities.invokeAndWait(() -> showing(ValidateGroupsDialog.class).getOkButton().doClick());
        InvalidAccountsDialog[] repair = new InvalidAccountsDialog[1];
        SwingUtilities.invokeAndWait(() -> repair[0] = showing(InvalidAccountsDialog.class));
        assertNotNull(repair[0], "the repair dialog opens for the closed account");

        SwingUtilities.invokeAndWait(() -> repair[0].getOkButton().doClick());
        assertEquals(List.of("U9101"), app.allocations().getGroups().get("VGD-Growth").getAccountIds());
        assertEquals(List.of(1), reloads, "the asking window reloads");
    }
}
