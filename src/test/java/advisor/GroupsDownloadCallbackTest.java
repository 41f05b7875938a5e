package advisor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The end of the advisor's groups download, as the callers waiting for the groups see it. */
class GroupsDownloadCallbackTest {

    @Test
    void aFailedDownloadAnswersTheWaitingCallersWithFalse() {
        FAController controller = new FAController(null);
        List<Boolean> answers = new ArrayList<>();
        controller.whenGroupsReady(answers::add);
        new GroupsDownloadCallback(controller, null).onFailure(new IOException("server down"));
        assertEquals(List.of(false), answers);
        assertEquals(FAController.GroupsStatus.ERROR, controller.getGroupsStatus());
    }
}
