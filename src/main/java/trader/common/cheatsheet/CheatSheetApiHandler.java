package trader.common.cheatsheet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import veldaren.sidecar.ComponentSidecarStrategy;
import veldaren.sidecar.SidecarDialog;

/**
 * Shows the cheat sheet of a topic beside a component, or refreshes the one already open from the
 * window's cheat sheet button.
 */
public class CheatSheetApiHandler {

    private final CheatSheetCdnHandlerAdapter source;
    private final CheatSheetPopupAdapter popup;
    private final boolean autoHide;
    private CheatSheetDialog dialog;
    private JEditorPane page;

    public CheatSheetApiHandler(CheatSheetCdnHandlerAdapter source, CheatSheetPopupAdapter popup, boolean autoHide) {
        this.source = source;
        this.popup = popup;
        this.autoHide = autoHide;
    }

    /** Opens the cheat sheet beside the anchor's window and registers its topic for the window. */
    public void show(Component anchor) {
        Window owner = anchor instanceof Window ? (Window) anchor : SwingUtilities.getWindowAncestor(anchor);
        if (owner == null || source == null) {
            return;
        }
        page = new JEditorPane();
        page.setEditable(false);
        page.setFont(SidecarDialog.SIDECAR_FONT);
        dialog = new CheatSheetDialog(owner, new ComponentSidecarStrategy(owner, anchor), autoHide);
        dialog.getContentPane().add(new JScrollPane(page), BorderLayout.CENTER);
        source.load(page);
        CheatSheets.register(owner, source.getKey());
        if (popup != null) {
            popup.setDialog(dialog);
        }
        dialog.pack();
        dialog.setVisible(true);
    }

    /** Reloads the open cheat sheet: the one of the button when there is one, else this handler's. */
    public void refresh() {
        CheatSheetDialog target = popup != null && popup.getDialog() != null ? popup.getDialog() : dialog;
        if (target == null || source == null) {
            return;
        }
        JEditorPane pane = target == dialog ? page : findPage(target.getContentPane());
        if (pane != null) {
            source.load(pane);
        }
        target.repaint();
    }

    private static JEditorPane findPage(java.awt.Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JEditorPane) {
                return (JEditorPane) child;
            }
            if (child instanceof java.awt.Container) {
                JEditorPane p = findPage((java.awt.Container) child);
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }
}
