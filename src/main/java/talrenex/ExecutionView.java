package talrenex;

import java.awt.Window;

import javax.swing.SwingUtilities;

import twslaunch.desktop.DesktopFrame;
import twslaunch.desktop.DesktopWindow;

/** A view of executions: its window, its hotkeys and the activity window it reports to. */
public interface ExecutionView extends DesktopWindow {
	/** Whether the view takes hotkeys. */
	boolean isHotkeyEnabled();

	/** The title hotkeys show the view by. */
	String getHotkeyTitle();

	/** The window the view is shown in. */
	Window getOwnerWindow();

	/** The activity window the view reports to; null for a view that reports to none. */
	ActivityPublisher getHandler();

	/** The executions window of the view. */
	ExecutionWindow getExecutionWindow();

	/** The application the view lives in. */
	default jclient.AppContext getAppContext() {
		return jclient.AppContext.getInstance();
	}

	/** The desktop frame showing the view; null while its window stands on its own. */
	@Override
	default DesktopFrame internalFrame() {
		return (DesktopFrame) SwingUtilities.getAncestorOfClass(DesktopFrame.class, getOwnerWindow());
	}
}
