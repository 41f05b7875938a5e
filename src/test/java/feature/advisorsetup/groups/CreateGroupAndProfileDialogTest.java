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
import allocation.profiles.Allocation;
import allocation.profiles.AllocationProfile;
import allocation.profiles.ListOfAllocations;
import jfa.groups.Group;
import jfa.groups.ListOfAccts;
import jutils.StringUtils;

/** The combined create dialog with no server connection: group and profile saves each fail their own promise and show why. */
class CreateGroupAndProfileDialogTest {

    private static void closeMessages() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) w.dispose();
        });
    }

    @Test
    void failedGroupAndProfileSavesFailTheirPromisesAndShowTheReason() throws Exception {
        CreateGroupAndProfileDialog[] dialog = new CreateGroupAndProfileDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            if (javax.swing.UIManager.getColor("ModernDialogBlade.background") == null) {
                javax.swing.UIManager.put("ModernDialogBlade.background", java.awt.Color.LIGHT_GRAY); // the look and feel's blade colour
            }
            dialog[0] = new CreateGroupAndProfileDialog(null, null, null,
                    new KeyedItemList<Group>(), new KeyedItemList<AllocationProfile>());
        });
        ListOfAccts accounts = new ListOfAccts();
        accounts.add("U1");
        CompletableFuture<Boolean> groupSaved = new CompletableFuture<>();
        try {
            dialog[0].saveGroup(new Group("Growth", accounts, "NetLiq"), groupSaved);
        } finally {
            closeMessages();
        }
        ExecutionException groupFailure = assertThrows(ExecutionException.class, groupSaved::get);
        assertEquals(groupFailure.getCause().getMessage(), StringUtils.lastMessage());
        assertTrue(StringUtils.lastMessage().contains("Group Growth"));

        ListOfAllocations list = new ListOfAllocations();
        list.add(new Allocation("U1", 100));
        CompletableFuture<Boolean> profileSaved = new CompletableFuture<>();
        CompletableFuture<Boolean> blankSaved = new CompletableFuture<>();
        try {
            dialog[0].saveProfile(new AllocationProfile("Core", list, AllocationProfile.TYPE_PERCENT), profileSaved);
            dialog[0].saveProfile(new AllocationProfile("Empty", new ListOfAllocations(), AllocationProfile.TYPE_PERCENT), blankSaved);
        } finally {
            closeMessages();
        }
        assertThrows(ExecutionException.class, profileSaved::get);
        assertTrue(StringUtils.lastMessage().contains("Profile Core"), StringUtils.lastMessage());
        assertFalse(blankSaved.isDone(), "a profile without allocations is not sent");
    }
}
