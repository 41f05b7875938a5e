package trader.workspace;

import java.awt.Rectangle;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import belvalio.IWindowBoundsConfiguration;
import belvalio.InternalFrameConfiguration;
import belvalio.WindowConfiguration;

import jclient.ClientContext;

/**
 * The workspace the session shows and helpers on its windows: the saved configuration of the
 * desktop window, and the cascade the desktop's inner frames are laid out in.
 */
public final class WorkspaceUtils {

    /** Key of the desktop window's configuration in a workspace. */
    public static final String DESKTOP_WINDOW = "Desktop Window";
    /** Name of the workspace a session starts with. */
    public static final String DEFAULT_WORKSPACE = "Default";
    /** Offset between cascaded frames, in pixels. */
    private static final int CASCADE_STEP = 25;

    private static final Map<ClientContext, Workspace> CURRENT = new WeakHashMap<>();

    private WorkspaceUtils() {
    }

    /** The session's workspace: the one set last, else the default one over the session's windows. */
    public static synchronized Workspace currentWorkspace() {
        ClientContext context = ClientContext.getInstance();
        return CURRENT.computeIfAbsent(context, c -> new Workspace(DEFAULT_WORKSPACE, c.windowConfigurations(), false));
    }

    /** Makes the workspace the one the session shows. */
    public static synchronized void setCurrentWorkspace(Workspace workspace) {
        CURRENT.put(ClientContext.getInstance(), workspace);
    }

    /** The saved configuration of the workspace's desktop window; null when none was saved. */
    public static WindowConfiguration getDesktopConfiguration(Workspace workspace) {
        return workspace == null ? null : workspace.getWindowsSettings().find(DESKTOP_WINDOW);
    }

    /** The smallest rectangle holding the bounds of all the windows; empty when none has bounds. */
    public static Rectangle computeBounds(IWindowBoundsConfiguration[] windows) {
        Rectangle union = null;
        if (windows != null) {
            for (IWindowBoundsConfiguration window : windows) {
                Rectangle bounds = window == null ? null : window.getBounds();
                if (bounds != null) {
                    union = union == null ? new Rectangle(bounds) : union.union(bounds);
                }
            }
        }
        return union != null ? union : new Rectangle();
    }

    /**
     * Lays the frames out in a cascade from the top left corner, each one step below and right of
     * the one before, keeping their sizes; maximized and iconified frames are restored first.
     */
    public static void arrangeFrames(List<InternalFrameConfiguration> frames) {
        int offset = 0;
        for (InternalFrameConfiguration frame : frames) {
            frame.setMaximized(false);
            frame.setIconified(false);
            Rectangle bounds = frame.getBounds();
            Rectangle arranged = bounds == null ? new Rectangle(offset, offset, 0, 0)
                : new Rectangle(offset, offset, bounds.width, bounds.height);
            frame.setBounds(arranged);
            offset += CASCADE_STEP;
        }
    }
}
