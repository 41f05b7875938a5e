package feature.advisorsetup.groups;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import advisor.KeyedItemList;
import jclient.ClientContext;
import jfa.groups.Group;

/** The group dialog's account list models: a move between the lists reaches listeners as one full-range event. */
class GroupListModelTest {

    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }

    @AfterEach
    void uninstall() {
        ClientContext.install(null);
    }

    private static ListDataListener recorder(List<String> out) {
        return new ListDataListener() {
            @Override public void intervalAdded(ListDataEvent e) { out.add("added " + e.getIndex0() + "-" + e.getIndex1()); }
            @Override public void intervalRemoved(ListDataEvent e) { out.add("removed " + e.getIndex0() + "-" + e.getIndex1()); }
            @Override public void contentsChanged(ListDataEvent e) { out.add("changed " + e.getIndex0() + "-" + e.getIndex1()); }
        };
    }

    @Test
    void movingAccountsSendsOneEventPerListInsteadOfEachStep() throws Exception {
        session.setLogin("adv", List.of("F1", "U1", "U2", "U3"), false);
        session.setSessionData(new twslaunch.jclient.login.LoginInfo("adv", "F1", false));
        SwingUtilities.invokeAndWait(() -> {
            AbstractGroupDialog dialog = new AbstractGroupDialog(null, null, new KeyedItemList<Group>(), new KeyedItemList<allocation.profiles.AllocationProfile>()) {
                @Override protected void saveGroup(Group group, CompletableFuture<Boolean> future) { future.complete(true); }
            };
            try {
                List<String> available = new ArrayList<>();
                AbstractGroupDialog.getAvailableModel(dialog).addListDataListener(recorder(available));
                AbstractGroupDialog.getAvailableList(dialog).setSelectedIndices(new int[] {0, 2});
                JButton add = AbstractGroupDialog.getFirstButton(dialog);
                add.doClick(0);
                assertEquals(List.of("removed 0-0"), available, "one account is left: one event over the whole list");

                available.clear();
                GroupListModel model = AbstractGroupDialog.getAvailableModel(dialog);
                model.addElement(model.get(0));
                assertEquals(List.of("added 1-1"), available, "outside a move, changes are told as usual");
            } finally {
                dialog.dispose();
            }
        });
    }
}
