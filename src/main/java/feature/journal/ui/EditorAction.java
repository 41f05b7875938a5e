/*
 * Handles a journal action for a JournalPanel in one of two ways: while AlgoHintState.flags() is
 * null, a visible ancestor window is disposed first, then a ThemedSidecarWindow opens the journal
 * editor if expanded or falls back to the page's default action if not, and any other window ends
 * the call; while it is set, a ThemedSidecarWindow opens the editor and the default action also
 * runs.
 */
package feature.journal.ui;

import feature.sidecar.ThemedSidecarWindow;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import jclient.page.PageActions;

import trader.action.ActionBase;
import trader.common.tag.Tag;

@SuppressWarnings("All")
class EditorAction extends ActionBase {

    final JournalPanel target;

    EditorAction(JournalPanel target, Tag tag) {
        super(tag);
        this.target = target;
    }

    @Override
    public void onAction(ActionEvent e) {
        // Null when the panel is in no window; with flags() null that case ends the call without
        // any action.
        Window window = SwingUtilities.getWindowAncestor(target);
        boolean launchEditor = false;
        if (AlgoHintState.flags() != null) {
            launchEditor = window instanceof ThemedSidecarWindow;
        } else if (window != null) {
            if (window.isVisible()) {
                window.dispose();
            }
            launchEditor = window instanceof ThemedSidecarWindow;
        }
        if (AlgoHintState.flags() == null) {
            if (!launchEditor) {
                return;
            }
            // Reached only when the window is a ThemedSidecarWindow, so the cast cannot fail.
            launchEditor = ((ThemedSidecarWindow)window).getExpanded();
        }
        if (launchEditor) {
            JournalPanel.openEditor(target, e.getSource(), window);
            if (AlgoHintState.flags() == null) {
                return;
            }
        }
        PageActions.DEFAULT_ACTION.actionPerformed(e);
    }
}
