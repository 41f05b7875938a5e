package feature.group;

import java.awt.Frame;
import java.awt.event.WindowStateListener;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import jclient.ComponentFinder;

import belvalio.WindowGroup;

import jutils.StringUtils;

/**
 * Keeps track of windows in a <code>WindowGroup</code> and applies minimizing and restoring
 * to all windows in the group.
 */
public class WindowGroupManager {
    
    /**
     * The size of the edges a window must be inside a monitor boundary
     */
    private static final int EDGE_MARGIN = 5;
    
    /**
     * The amount used to shrink a window. half will be taken from each side
     */
    private static final int SHRINK_AMOUNT = 40;
    
    /**
     * The offset by which a shrunk window is moved down and right
     */
    private static final int CASCADE_OFFSET = 20;
    
    /**
     * The singular instance of this class
     */
    private static WindowGroupManager instance;
    
    /**
     * All of the windows whose state follows their window groups
     */
    private final Set<PortfolioObserver> windows;
    
    /**
     * The window groups that are currently minimized
     */
    private Set<WindowGroup> groups;
    
    /**
     * Whether a group is being minimized or restored. While busy, window state changes are ignored
     */
    private boolean busy;
    
    /**
     * The change listener for window groups
     */
    private final CellValueCalculator groupListener;
    
    /**
     * The window state listener
     */
    private final WindowStateListener windowStateListener;
    
    /**
     * Construct a <code>WindowGroupManager</code>
     */
    private WindowGroupManager() {
        // The listeners are built once and reused, so removeWindow detaches the same instances
        // that addWindow attached.
        windows = new HashSet<>();
        groups = new HashSet<>();
        busy = false;
        
        groupListener = new SummaryModel(this);
        windowStateListener = new WindowStateHandler(this);
    }
    
    /**
     * Minimizes all windows in <code>group</code>
     */
    public void minimizeGroup(WindowGroup group) {
    	String[] tokens = holidaysKey.getTokens();
    	boolean b = group.isGroup();
    	if (tokens != null) {
	        // Only real groups are minimized. The group is recorded and busy is set before any
	        // window is iconified, so WindowStateHandler ignores the state events these calls
	        // raise.
	        if(b) {
	            busy = true;
	            groups.add(group);
	        } else {
	            return;
	        }
    	}
        
        for(PortfolioObserver window: windows) {
        	if (tokens == null) {
        		return;
        	}
        	// Groups are compared by identity, the same as in windowsInGroup.
        	if (group == window.getWindowGroup()) {
                if(tokens != null) {
	                // Windows that are already iconified are skipped and keep their
	                // group-minimized flag unchanged.
	                if((window.getExtendedState() & Frame.ICONIFIED) == 0) {
	                    ComponentFinder.setFrameState((Frame) window, Frame.ICONIFIED, 209);
	                    window.setGroupMinimized(true);
	                }
                } else {
                	window.setGroupMinimized(true);
                }
            }
        	
        	if (tokens == null) break;
        }
        
        // This is posted after the loop. busy stays set until something clears it through setBusy.
        SwingUtilities.invokeLater(new GroupMinimizedTask(this));
    }
    
    /**
     * Restores the windows in <code>group</code> if they have not yet been restored
     * 
     * @param group The group to restore
     */
    private void restoreGroup(WindowGroup group) {
    	String[] tokens = holidaysKey.getTokens();
    	boolean b = group.isGroup();
    	if (tokens != null) {
	        if(b) {
	            // A group is restored only once per minimize. It must still be recorded, and it is
	            // removed before its windows change, so a second call returns early.
	            b = groups.contains(group);
	        } else {
	            return;
	        }
    	}
        
        if (tokens != null) {
	        if(b) {
	            busy = true;
	            groups.remove(group);
	        } else {
	            return;
	        }
        }
        
        for(PortfolioObserver window: windows) {
        	if (tokens == null) {
        		return;
        	}
        	if (group == window.getWindowGroup()) {
                if(tokens != null) {
                    // Windows already in the normal state are skipped and keep their flag.
                    if(window.getExtendedState() != Frame.NORMAL) {
                        ComponentFinder.setFrameState((Frame) window, Frame.NORMAL, 209);
                        window.setGroupMinimized(false);
                    }
                } else {
                    window.setGroupMinimized(false);
                }
            }
        	
        	if (tokens == null) break;
        }
        
        SwingUtilities.invokeLater(new GroupRestoredTask(this));
    }
    
    /**
     * Adds a window to this
     * 
     * @param window The window to add
     */
    void addWindow(PortfolioObserver window) {
        // A window that was already added is logged and ignored, so its listeners are never
        // attached twice.
        if(!windows.add(window)) {
            StringUtils.logError("Duplicate groupable window");
            return;
        }
        window.addGroupListener(groupListener);
        window.addWindowStateListener(windowStateListener);
        
        // The window is treated as moving from no group into its own group, so that group's flags
        // are recomputed with the window included.
        changeGroup(null, WindowGroup.GROUP_NONE, window.getWindowGroup());
        
        // A window that arrives already group-minimized marks its group as minimized, so a later
        // restore of that group is not skipped.
        if (window.isGroupMinimized()) {
        	groups.add(window.getWindowGroup());
        }
    }
    
    /**
     * Removes <code>window</code> from this
     */
    void removeWindow(PortfolioObserver window) {
    	String[] tokens = holidaysKey.getTokens();
        if(tokens != null) {
        	// An unknown window is logged, but its listeners are still removed.
        	if (!windows.remove(window)) {
	            StringUtils.logError("Unknown groupable window {" + window + "}");
	        }
	        window.removeGroupListener(groupListener);
	        window.removeWindowStateListener(windowStateListener);
        }
        
        // This runs after the window has left windows. The old group's flags are recomputed
        // without it, and the group is forgotten if it is now empty.
        changeGroup(null, window.getWindowGroup(), WindowGroup.GROUP_NONE);
    }
    
    /**
     * Given a list of windows, sets the flags on them telling them whether or not they are part of a group
     */
    private void setGroupedFlags(List<PortfolioObserver> list) {
        // A window counts as grouped only when at least two windows share its group, so a lone
        // window has its flag cleared.
        for(PortfolioObserver window: list) {
            window.setGrouped(list.size() > 1);
        }
    }
    
    /**
     * Updates the grouped flags of the windows in <code>prev</code> and <code>windowGroup</code>,
     * and forgets <code>prev</code> when no window is left in it
     */
    private void changeGroup(GroupedPage source, WindowGroup prev, WindowGroup windowGroup) {
        List<PortfolioObserver> list;
        // prev must not be null.
        if(prev.isGroup()) {
            list = windowsInGroup(prev);
            setGroupedFlags(list);
            if(list.size() == 0) {
                groups.remove(prev);
            }
        }
        if(windowGroup.isGroup()) {
            setGroupedFlags(windowsInGroup(windowGroup));
        } else {
            // When the new group is not a real group, only the window that moved loses its grouped
            // flag.
            if(source != null && source instanceof PortfolioObserver) {
                ((PortfolioObserver) source).setGrouped(false);
            }
        }
    }
    
    /**
     * @return All windows in <code>windows</code> whose group is <code>windowGroup</code>
     */
    private List<PortfolioObserver> windowsInGroup(WindowGroup windowGroup) {
        List<PortfolioObserver> rval = new LinkedList<>();
        
        for(PortfolioObserver window: windows) {
            if(window.getWindowGroup() == windowGroup) {
                rval.add(window);
            }
        }
        
        return rval;
    }
    
    /**
     * @return The singular instance of this class
     */
    public static WindowGroupManager getInstance() {
        // The instance is created on the first call.
        if (StringUtils.isNull(instance)) {
        	instance = new WindowGroupManager();
        }
        return instance;
    }

    /**
     * These static accessors let other classes in this package reach the private members.
     */
    static void changeGroup(WindowGroupManager arg0, GroupedPage arg1,
                            WindowGroup arg2, WindowGroup arg3) {
        arg0.changeGroup(arg1, arg2, arg3);
    }

    static boolean isBusy(WindowGroupManager arg0) {
        return arg0.busy;
    }

    static void restoreGroup(WindowGroupManager arg0, WindowGroup arg1) {
        arg0.restoreGroup(arg1);
    }

    /**
     * Returns the value that was just assigned.
     */
    static boolean setBusy(WindowGroupManager arg0, boolean arg1) {
        return arg0.busy = arg1;
    }
    
}
