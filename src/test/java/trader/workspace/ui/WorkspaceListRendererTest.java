package trader.workspace.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;

import trader.common.tag.Tags;
import trader.workspace.Workspace;
import trader.workspace.WorkspaceUtils;

class WorkspaceListRendererTest {

    private final Workspace previous = WorkspaceUtils.currentWorkspace();

    @AfterEach
    void restore() {
        WorkspaceUtils.setCurrentWorkspace(previous);
    }

    @Test
    void currentWorkspaceIsMarkedInTheList() throws Exception {
        Workspace main = new Workspace("Main", null, false);
        Workspace other = new Workspace("Other", null, false);
        WorkspaceUtils.setCurrentWorkspace(main);
        String[] texts = new String[2];
        SwingUtilities.invokeAndWait(() -> {
            WorkspaceListRenderer renderer = new WorkspaceListRenderer(ClientContext.getInstance());
            JList<Workspace> list = new JList<>(new Workspace[] { main, other });
            texts[0] = ((JLabel) renderer.getListCellRendererComponent(list, main, 0, false, false)).getText();
            texts[1] = ((JLabel) renderer.getListCellRendererComponent(list, other, 1, true, false)).getText();
        });

        assertEquals("Main (" + Tags.CURRENT_WORKSPACE.getText() + ")", texts[0]);
        assertEquals("Other", texts[1]);
    }

    @Test
    void switchIsOfferedOnlyForAnotherWorkspace() throws Exception {
        Workspace main = new Workspace("Main", null, false);
        WorkspaceUtils.setCurrentWorkspace(main);
        SwitchWorkspaceAction action = new SwitchWorkspaceAction(ClientContext.getInstance());

        action.updateWorkspace(null);
        assertFalse(action.isEnabled());
        action.updateWorkspace(new WorkspaceRef(main));
        assertFalse(action.isEnabled());
        action.updateWorkspace(new WorkspaceRef(new Workspace("Other", null, false)));
        assertTrue(action.isEnabled());
    }
}
