package feature.advisorsetup.groups;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import advisor.KeyedItemList;
import jfa.groups.Group;
import jfa.groups.ListOfAccts;
import jutils.StringUtils;

/** Creating a group with no server connection: the create callback fails the promise and shows why. */
class CreateGroupCallbackTest {

    @Test
    void aFailedCreateFailsThePromiseAndShowsTheReason() throws Exception {
        CreateGroupDialog[] dialog = new CreateGroupDialog[1];
        SwingUtilities.invokeAndWait(() -> dialog[0] = new CreateGroupDialog(null, null, null,
                new KeyedItemList<Group>(), new KeyedItemList<allocation.profiles.AllocationProfile>()));
        CompletableFuture<Boolean> promise = new CompletableFuture<>();
        try {
            ListOfAccts accounts = new ListOfAccts();
            accounts.add("U1");
            dialog[0].saveGroup(new Group("Tech", accounts, "NetLiq"), promise);
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) w.dispose();
            });
        }
        assertTrue(promise.isCompletedExceptionally());
        ExecutionException failure = assertThrows(ExecutionException.class, promise::get);
        assertEquals(failure.getCause().getMessage(), StringUtils.lastMessage());
        assertTrue(StringUtils.lastMessage().contains("Tech"));
        assertFalse(AllocationsPanel.getFAControllerAccess().allocations().groups().items().stream()
                .anyMatch(g -> "Tech".equals(((Group) g).getName())), "nothing is added on failure");
    }
}
