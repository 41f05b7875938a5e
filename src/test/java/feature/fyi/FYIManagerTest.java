package feature.fyi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import feature.common.db.AbstractDatabase;
import feature.common.db.StateListener;
import feature.sidecar.ListBaseAction;

/** The FYI list's model: it shows the session's FYI store and runs only FYI actions, read-only ones even in a read-only session. */
class FYIManagerTest {

    private final FYIManager manager = new FYIManager();

    private static CtciLoginThread action(boolean readOnlyAllowed, List<String> ran, String name) {
        return new CtciLoginThread(name, readOnlyAllowed) {
            @Override
            public void run() {
                ran.add(name);
            }
        };
    }

    @Test
    void listShowsTheStoreAndHearsArrivals() {
        List<AbstractDatabase.ChangeStateType> heard = new ArrayList<>();
        StateListener<FyiItem> listener = e -> heard.add(e.getType());
        manager.addListener(listener);
        try {
            FyiRepository.getInstance().addItems(List.of(new FyiItem("fyi-mgr-1", "Dividend", "Paid", null, 1L)));
            FyiRepository.getInstance().addItems(List.of(new FyiItem("fyi-mgr-1", "Dividend", "Paid again", null, 2L)));
        } finally {
            manager.removeListener(listener);
        }
        // the manager updates a known item in place and reports only new ones
        assertEquals(List.of(AbstractDatabase.ChangeStateType.MASS_INSERT), heard);
        assertEquals(1, manager.getItems().stream().filter(i -> "fyi-mgr-1".equals(i.getId())).count(), "an update keeps one item");
        assertFalse(manager.canAdd() || manager.canEdit() || manager.canDelete() || manager.canRename(), "the list is read-only");
    }

    @Test
    void runsFyiActionsAndDropsOthers() {
        List<String> ran = new ArrayList<>();
        manager.performAction(action(false, ran, "mark read"));
        ListBaseAction<FyiItem, String> foreign = () -> ran.add("foreign");
        manager.performAction(foreign);
        assertEquals(List.of("mark read"), ran, "an action that is not an FYI action is not run");
    }

    @Test
    void aReadOnlySessionStillRunsReadingActions() {
        List<String> ran = new ArrayList<>();
        twslaunch.jclient.readonly.ReadOnlyState.setReadOnly(true);
        try {
            manager.performAction(action(true, ran, "open link"));
        } finally {
            twslaunch.jclient.readonly.ReadOnlyState.setReadOnly(false);
        }
        assertTrue(ran.contains("open link"));
    }
}
