package advisor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jclient.ClientContext;
import jfa.groups.Group;
import jfa.groups.ListOfAccts;

/** Exporting the advisor's groups: the export dialog writes them to the chosen file in the chosen type. */
class FileTypeComboBoxTest {

    @TempDir
    Path temp;

    private Group group;

    @AfterEach
    void drop() {
        ClientContext.instance().allocations().getGroups().remove(group);
    }

    private static GroupsProfilesPanel showing() {
        for (Window w : Window.getWindows()) {
            if (w instanceof GroupsProfilesPanel && w.isShowing()) {
                return (GroupsProfilesPanel) w;
            }
        }
        return null;
    }

    private static GroupsProfilesPanel open() throws Exception {
        SwingUtilities.invokeLater(() -> new FileTypeComboBox().showDialog());
        GroupsProfilesPanel[] dialog = new GroupsProfilesPanel[1];
        long until = System.currentTimeMillis() + 5000;
        while (dialog[0] == null && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            SwingUtilities.invokeAndWait(() -> dialog[0] = showing());
        }
        assertNotNull(dialog[0], "the export dialog opens");
        return dialog[0];
    }

    @Test
    void choosingAnotherTypeGivesTheFileNameItsExtension() throws Exception {
        GroupsProfilesPanel dialog = open();
        try {
            SwingUtilities.invokeAndWait(() -> GroupsProfilesPanel.fileTypeComboOf(dialog).requestFocusInWindow());
            long until = System.currentTimeMillis() + 3000;
            while (!GroupsProfilesPanel.fileTypeComboOf(dialog).hasFocus() && System.currentTimeMillis() < until) {
                Thread.sleep(20);
            }
            SwingUtilities.invokeAndWait(() -> {
                GroupsProfilesPanel.inputFieldOf(dialog).setText("/tmp/groups.xml");
                GroupsProfilesPanel.fileTypeComboOf(dialog).setSelectedItem(FAGroupsAndProfilesFileType.CSV);
            });
            assertEquals("/tmp/groups.csv", GroupsProfilesPanel.inputFieldOf(dialog).getText());
        } finally {
            SwingUtilities.invokeAndWait(dialog::dispose);
        }
    }

    @Test
    void okWritesTheGroupsToTheFileInTheChosenType() throws Exception {
        ListOfAccts accounts = new ListOfAccts();
        accounts.add("U9301");
        accounts.add("U9302");
        group = new Group("EXP-G", accounts, "NetLiq");
        ClientContext.instance().allocations().getGroups().add(group);
        Path file = temp.resolve("out.csv");

        GroupsProfilesPanel dialog = open();
        SwingUtilities.invokeAndWait(() -> {
            GroupsProfilesPanel.fileTypeComboOf(dialog).setSelectedItem(FAGroupsAndProfilesFileType.CSV);
            GroupsProfilesPanel.inputFieldOf(dialog).setText(file.toString());
            dialog.getOkButton().doClick();
        });
        SwingUtilities.invokeAndWait(() -> { });

        assertTrue(Files.readString(file).contains("Group,EXP-G,NetLiq,U9301,U9302\n"), Files.readString(file));
        assertFalse(dialog.isShowing(), "the dialog closes once written");
    }
}
