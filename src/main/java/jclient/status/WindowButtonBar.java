/*
 * Builds the status-bar strip. Its left side holds the MinimizeAllButton, RestoreAllButton and
 * HotkeyButton group, and its right side holds one WindowTitleButton per tracked window. The class
 * also supplies the static minimize and restore operations used around the package. Buttons are
 * cached per Window in windowMap; addWindow and removeWindow edit the right side and then call
 * refresh. Showing or hiding either side goes through PanelSwapper on the event thread. Nearly
 * every method branches on the shared static state array, which starts null; the main behaviour
 * described below is the null case.
 */
package jclient.status;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.FrameDecorator;

import jutils.StringUtils;

import feature.welcome.WelcomeState;
import twslaunch.jclient.IToFrontAsGroupWindow;

public class WindowButtonBar extends JPanel {
    /**
     * Size of the rigid area that opens the right side before any window buttons.
     */
    private static final Dimension GAP_SIZE = new Dimension(4, 4);
    /**
     * One button per window; an entry leaves the cache only through removeWindow.
     */
    private final Map<Window, WindowTitleButton> windowMap;
    private final JPanel buttonPanel;
    private final JPanel spacerPanel;
    private final JPanel leftPanel;
    private final JPanel rightPanel;
    private final ClientContext context;
    /**
     * Shared by every bar and by the other classes in this package. It is null after class
     * initialization and is replaced by WindowTitleButton with a new array when
     * StringUtils.isReady() is false.
     */
    private static StringUtils[] state;

    static {
        setState2((StringUtils[]) null);
    }

    public WindowButtonBar() {
        // FlowLayout(0, 0, 0) is left-aligned with no gaps, so the two side panels sit flush; the
        // inner panels use 1-pixel horizontal gaps.
        super(new FlowLayout(0, 0, 0));
        StringUtils[] stringUtils = state;
        this.windowMap = new HashMap();
        this.buttonPanel = new JPanel(new FlowLayout(0, 1, 0));
        this.spacerPanel = new JPanel(new FlowLayout(0, 1, 0));
        this.leftPanel = new JPanel(new BorderLayout());
        this.rightPanel = new JPanel(new BorderLayout());
        this.context = ClientContext.getInstance();
        this.buttonPanel.add(new MinimizeAllButton(null));
        this.buttonPanel.add(new RestoreAllButton(null));
        this.buttonPanel.add(new HotkeyButton(null));
        this.spacerPanel.add(Box.createRigidArea(GAP_SIZE));
        this.spacerPanel.setOpaque(false);
        this.buttonPanel.setOpaque(false);
        this.leftPanel.setOpaque(false);
        this.rightPanel.setOpaque(false);
        add(this.leftPanel);
        add(this.rightPanel);
        // While state is null, the button group follows the isShowButtons setting and the window
        // area follows isShowWindows; otherwise the window area follows isShowButtons.
        boolean show = this.context.getLayoutSettings().getStatusBar().isShowButtons();
        if (stringUtils == null) {
            if (show) {
                this.leftPanel.add(this.buttonPanel, "Center");
            }
            show = this.context.getLayoutSettings().getStatusBar().isShowWindows();
        }
        if (show) {
            this.rightPanel.add(this.spacerPanel, "Center");
        }
        if (stringUtils != null) {
            StringUtils.applyState(StringUtils.nextState());
        }
    }

    /**
     * Queued rather than applied directly so callers on any thread are fine; true adds the button
     * group to the left side, false removes it.
     */
    public void setLeftVisible(boolean visible) {
        SwingUtilities.invokeLater(new PanelSwapper(this, visible, this.leftPanel, this.buttonPanel));
    }

    public void setRightVisible(boolean visible) {
        SwingUtilities.invokeLater(new PanelSwapper(this, visible, this.rightPanel, this.spacerPanel));
    }

    /**
     * Adds the window's button unless the window is the one that contains this bar, or its cached
     * button is already on the right side.
     */
    public void addWindow(Window window) {
        StringUtils[] stringUtils = state;
        Window windowAncestor = SwingUtilities.getWindowAncestor(this);
        // the bar's own window gets no button
        if ((stringUtils != null || windowAncestor != null) && windowAncestor == window) {
            return;
        }
        WindowTitleButton orCreateEntry = getOrCreateEntry(window);
        if (stringUtils == null && this.spacerPanel.isAncestorOf(orCreateEntry)) {
            return;
        }
        this.spacerPanel.add(orCreateEntry);
        refresh();
    }

    /**
     * Removes the cache entry first, so a later addWindow for the same window builds a new button.
     * While state is null, the button's listeners are released through destroy only if it was
     * still on the bar.
     */
    public void removeWindow(Window window) {
        WindowTitleButton button = this.windowMap.remove(window);
        StringUtils[] stringUtils = state;
        if (button != null) {
            if (stringUtils == null) {
                if (!this.spacerPanel.isAncestorOf(button)) {
                    return;
                }
                button.destroy();
            }
            this.spacerPanel.remove(button);
            refresh();
        }
    }

    /**
     * Creates and caches a button on the first request. With state non-null it only looks up the
     * cache and can return null.
     */
    private WindowTitleButton getOrCreateEntry(Window window) {
        StringUtils[] stringUtils = state;
        WindowTitleButton windowTitleButton = this.windowMap.get(window);
        if (stringUtils == null) {
            if (windowTitleButton == null) {
                windowTitleButton = new WindowTitleButton(window);
                this.windowMap.put(window, windowTitleButton);
            }
        }
        return windowTitleButton;
    }

    /**
     * Returns early when the bar is not yet inside a container; otherwise the parent is repainted
     * and the bar relaid out.
     */
    private void refresh() {
        StringUtils[] stringUtils = state;
        Container parent = getParent();
        if (stringUtils == null) {
            if (parent == null) {
                return;
            }
            parent = getParent();
        }
        parent.repaint();
        revalidate();
    }

    public static void resetDialog() {
        dismissDialog(null);
    }

    /**
     * The dialog is hidden at once, then MinimizeFramesTask is queued with it. resetDialog
     * passes null.
     */
    public static void dismissDialog(JDialog jDialog) {
        // Does nothing while state is non-null.
        if (state == null) {
            if (jDialog != null) {
                jDialog.setVisible(false);
            }
            // The task receives the same dialog, which may be null when called through
            // resetDialog.
            SwingUtilities.invokeLater(new MinimizeFramesTask(jDialog));
        }
    }

    /**
     * Iconifies every group frame and registers one shared WindowStateRestorer on each, so
     * restoring any one of them brings back the rest and the dialog. The group-to-front flag stays
     * off during the loop, and its earlier value goes to RestoreGroupToFrontTask, which runs later
     * on the event thread.
     */
    public static void minimizeAllFrames(JDialog jDialog) {
        WindowStateRestorer windowStateRestorer = new WindowStateRestorer(jDialog);
        boolean groupToFront = WelcomeState.getInstance().isGroupToFront();
        WelcomeState.getInstance().setGroupToFront(false);
        StringUtils[] stringUtils = state;
        Frame[] groupFrames = getGroupFrames();
        int i = 0;
        while (i < groupFrames.length) {
            groupFrames[i].setState(Frame.ICONIFIED);
            groupFrames[i].addWindowStateListener(windowStateRestorer);
            i++;
            if (stringUtils != null) {
                return;
            }
        }
        SwingUtilities.invokeLater(new RestoreGroupToFrontTask(groupToFront));
    }

    /**
     * Restores each application Frame through FrameDecorator and sets any frame still iconified
     * back to NORMAL. It then restores each dialog returned by StringUtils.getDialogs.
     */
    public static void restoreAllWindows() {
        Frame[] frames = Frame.getFrames();
        StringUtils[] stringUtils = state;
        int i = 0;
        while (i < frames.length) {
            FrameDecorator.restore(frames[i]);
            if (stringUtils == null) {
                if (frames[i].getState() == Frame.ICONIFIED) {
                    frames[i].setState(Frame.NORMAL);
                }
                i++;
            }
            if (stringUtils != null) {
                break;
            }
        }
        Dialog[] arrDialog = StringUtils.getDialogs();
        int j = 0;
        while (j < arrDialog.length) {
            FrameDecorator.restore(arrDialog[j]);
            j++;
            if (stringUtils != null) {
                return;
            }
        }
    }

    /**
     * Keeps only the group windows that are Frames, since only Frame has the setState that
     * minimizeAllFrames needs. For example, a group of two frames and one dialog gives an array of
     * length 2.
     */
    private static Frame[] getGroupFrames() {
        List windows = WelcomeState.getInstance().getGroupWindows();
        StringUtils[] stringUtils = state;
        ArrayList arrayList = new ArrayList();
        for (IToFrontAsGroupWindow obj : (List<IToFrontAsGroupWindow>) windows) {
            if ((obj instanceof Frame) && stringUtils == null) {
                arrayList.add((Frame) obj);
            }
            if (stringUtils != null) {
                break;
            }
        }
        return (Frame[]) arrayList.toArray(new Frame[arrayList.size()]);
    }

    /**
     * Package-level access used by WindowStateRestorer.
     */
    static Frame[] listGroupFrames() {
        return getGroupFrames();
    }

    public static void setState2(StringUtils[] stringUtilsArr) {
        state = stringUtilsArr;
    }

    public static StringUtils[] getState2() {
        return state;
    }
}
