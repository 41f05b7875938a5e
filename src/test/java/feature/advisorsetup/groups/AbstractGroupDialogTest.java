package feature.advisorsetup.groups;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import advisor.KeyedItemList;
import jclient.ClientContext;
import jfa.groups.Group;
import trader.common.tag.Tags;

/** The group dialog's two account lists: only usable accounts are offered, and the arrows move accounts between them in order. */
class AbstractGroupDialogTest {

    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }

    @AfterEach
    void uninstall() {
        ClientContext.install(null);
    }

    private static void collect(Container c, List<Component> out) {
        for (Component child : c.getComponents()) {
            out.add(child);
            if (child instanceof Container) {
                collect((Container) child, out);
            }
        }
    }

    private static List<String> names(ListModel<?> model) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < model.getSize(); i++) {
            out.add(String.valueOf(model.getElementAt(i)));
        }
        return out;
    }

    @Test
    void arrowsMoveSelectedAccountsBetweenTheSortedLists() throws Exception {
        session.setLogin("adv", List.of("U3", "F1", "U1", "U4", "U2"), false);
        session.setSessionData(new twslaunch.jclient.login.LoginInfo("adv", "F1", false)); // F1: the advisor's own account
        session.getContractInfo("U4").setStatus(jfix.ContractInfo2.INACTIVE);
        SwingUtilities.invokeAndWait(() -> {
            AbstractGroupDialog dialog = new AbstractGroupDialog(null, null, new KeyedItemList<Group>(), new KeyedItemList<allocation.profiles.AllocationProfile>()) {
                @Override protected void saveGroup(Group group, CompletableFuture<Boolean> future) { future.complete(true); }
            };
            List<Component> all = new ArrayList<>();
            collect(AbstractGroupDialog.getListsPanel(dialog), all);
            List<JList<?>> lists = new ArrayList<>();
            List<JButton> buttons = new ArrayList<>();
            for (Component c : all) {
                if (c instanceof JList && !lists.contains(c)) lists.add((JList<?>) c);
                if (c instanceof JButton) buttons.add((JButton) c);
            }
            JList<?> selected = lists.get(0), available = lists.get(1);
            JButton add = buttons.stream().filter(x -> Tags.ADD_TO_GROUP.text().equals(x.getText())).findFirst().orElseThrow();
            JButton remove = buttons.stream().filter(x -> Tags.REMOVE_FROM_GROUP.text().equals(x.getText())).findFirst().orElseThrow();
            assertEquals(List.of("U3", "U1", "U2"), names(available.getModel()), "not the advisor's own or an inactive account");
            assertTrue(names(selected.getModel()).isEmpty());

            available.setSelectedIndices(new int[] {0, 2});
            add.doClick(0);
            assertEquals(List.of("U2", "U3"), names(selected.getModel()), "both selected accounts moved, sorted");
            assertEquals(List.of("U1"), names(available.getModel()));
            add.doClick(0);
            assertEquals(List.of("U1"), names(available.getModel()), "nothing selected: nothing moves");

            selected.setSelectedIndex(0);
            remove.doClick(0);
            assertEquals(List.of("U3"), names(selected.getModel()));
            assertEquals(List.of("U1", "U2"), names(available.getModel()));
            dialog.dispose();
        });
    }
}
