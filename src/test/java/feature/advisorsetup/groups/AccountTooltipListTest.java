package feature.advisorsetup.groups;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import advisor.KeyedItemList;
import feature.configure.AccountSpec2;
import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jfa.groups.Group;
import trader.common.tag.Tags;

/** The group dialog's account lists show an aliased account by its alias and name its account code in the tooltip. */
class AccountTooltipListTest {

    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }

    @AfterEach
    void uninstall() {
        ClientContext.install(null);
        AccountSpec.setAlias("U1", null);
        AccountSpec2.resetAliases();
    }

    private static void collect(Container c, List<Component> out) {
        for (Component child : c.getComponents()) {
            out.add(child);
            if (child instanceof Container) {
                collect((Container) child, out);
            }
        }
    }

    private static String tipAt(JList<?> list, int index) {
        Rectangle r = list.getCellBounds(index, index);
        return list.getToolTipText(new MouseEvent(list, MouseEvent.MOUSE_MOVED, 0, 0, r.x + 2, r.y + r.height / 2, 0, false));
    }

    @Test
    void hoveringAnAccountInEitherListShowsItsCode() throws Exception {
        AccountSpec2.resetAliases();
        AccountSpec.setAlias("U1", "Alice");
        session.setLogin("adv", List.of("U1", "U2", "F1"), false);
        session.setSessionData(new twslaunch.jclient.login.LoginInfo("adv", "F1", false));
        SwingUtilities.invokeAndWait(() -> {
            AbstractGroupDialog dialog = new AbstractGroupDialog(null, null, new KeyedItemList<Group>(), new KeyedItemList<allocation.profiles.AllocationProfile>()) {
                @Override protected void saveGroup(Group group, CompletableFuture<Boolean> future) { future.complete(true); }
            };
            List<Component> all = new ArrayList<>();
            collect(AbstractGroupDialog.getListsPanel(dialog), all);
            List<JList<?>> lists = new ArrayList<>();
            JButton add = null;
            for (Component c : all) {
                if (c instanceof JList && !lists.contains(c)) lists.add((JList<?>) c);
                if (c instanceof JButton && Tags.ADD_TO_GROUP.text().equals(((JButton) c).getText())) add = (JButton) c;
            }
            JList<?> selected = lists.get(0), available = lists.get(1);
            assertInstanceOf(AccountTooltipListAlt.class, selected);
            assertInstanceOf(AccountTooltipList.class, available);
            assertNull(selected.getToolTipText(new MouseEvent(selected, MouseEvent.MOUSE_MOVED, 0, 0, 5, 5, 0, false)), "an empty list has no tooltip");

            int alice = -1;
            for (int i = 0; i < available.getModel().getSize(); i++) {
                if (((AccountSpec2) available.getModel().getElementAt(i)).account().equals("U1")) alice = i;
            }
            assertEquals("Alice/U1", String.valueOf(available.getModel().getElementAt(alice)), "shown by alias");
            assertEquals("U1", tipAt(available, alice));

            available.setSelectedIndex(alice);
            add.doClick(0);
            assertEquals("U1", tipAt(selected, 0), "the chosen list names the code too");
            dialog.dispose();
        });
    }
}
