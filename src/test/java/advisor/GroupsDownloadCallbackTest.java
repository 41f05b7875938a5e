package advisor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import feature.partitions.storage.StorageEntry;
import jclient.ClientContext;

/** The downloaded groups of an advisor: loaded into the controller, and every caller waiting for them answered once. */
class GroupsDownloadCallbackTest {
    private static final String GROUPS = groupsXml("Growth");

    private static String groupsXml(String name) {
        jfa.groups.Group group = new jfa.groups.Group();
        group.setName(name);
        jfa.groups.ListOfGroups groups = new jfa.groups.ListOfGroups();
        groups.add(group);
        return mivalia.XmlGenerator.generate(groups, "UTF-8");
    }

    private final FAController controller = new FAController(new ClientContext(null));
    private final List<String> loaded = new ArrayList<>();
    private final GroupsDownloadCallback callback = new GroupsDownloadCallback(controller,
            (type, partition, revision, success) -> loaded.add(type + " " + partition + " " + revision + " " + success));

    private static StorageEntry entry(String xml) {
        return new StorageEntry("groups", "all", xml, "P1", 7);
    }

    @Test
    void downloadedGroupsAreLoadedAndWaitersAnsweredOnce() {
        List<Boolean> answers = new ArrayList<>();
        controller.whenGroupsReady(answers::add);
        controller.whenGroupsReady(answers::add);

        callback.onSuccess(entry(GROUPS));
        assertEquals(List.of(true, true), answers);
        assertEquals(FAController.GroupsStatus.RECEIVED, controller.getGroupsStatus());
        assertEquals("Growth", controller.allocations().getGroups().get(0).getName());
        assertEquals(7, controller.getGroupsRevision());
        assertEquals(List.of(AllocationType.GROUP + " P1 7 true"), loaded);

        callback.onSuccess(entry(GROUPS));
        assertEquals(2, answers.size(), "answered waiters are not called again");
        controller.whenGroupsReady(answers::add);
        assertEquals(List.of(true, true, true), answers, "a later caller is answered at once");
    }

    @Test
    void emptyOrUnreadableDownloadsLeaveTheGroups() {
        List<Boolean> answers = new ArrayList<>();
        controller.whenGroupsReady(answers::add);
        callback.onSuccess(entry(""));
        callback.onFailure(new RuntimeException("timeout"));
        assertTrue(answers.isEmpty(), "still waiting");
        assertEquals(FAController.GroupsStatus.NONE, controller.getGroupsStatus());

        callback.onSuccess(entry("<ListOfGroups><Group>"));
        assertEquals(List.of(false), answers);
        assertEquals(FAController.GroupsStatus.ERROR, controller.getGroupsStatus());
        assertEquals(-1, controller.getGroupsRevision());
    }
}
