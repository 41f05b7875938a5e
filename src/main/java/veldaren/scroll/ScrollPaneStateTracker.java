/*
 * Freezes the scroll bar policies of the JScrollPanes found inside a container and later puts the
 * originals back. trackAll finds the panes, wraps each in a ScrollPaneTracker and applies its
 * policies; untrackAll restores them and drops the trackers, so the two calls are used as a pair.
 * A per-pane count stored as a client property lets several trackers share a pane: only the first
 * saves and freezes the policies and only the last restores them.
 */
package veldaren.scroll;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JScrollPane;

import jclient.ComponentFinder;

import jutils.StringUtils;

import trader.common.ComponentUtils;

public class ScrollPaneStateTracker {
    private static final String COUNT_KEY = "JtsScrollPaneStateTrackerCount";

    private static final String VERTICAL_POLICY_KEY = "JtsScrollPaneTrackerVerticalScrollBarPolicy";
    private static final String HORIZONTAL_POLICY_KEY = "JtsScrollPaneTrackerHorizontalScrollBarPolicy";
    private final Container container;
    /**
     * Null before trackAll and after untrackAll; trackAll replaces it, so calling it twice without
     * untrackAll leaves the first set's counts unreleased.
     */
    private Collection<ScrollPaneTracker> trackers;

    static {
    	if (getSettings() == null) {
    		setSettings(new String[5]);
    	}
	}

    public ScrollPaneStateTracker(Container paramContainer) {
        this.container = paramContainer;
    }

    public void trackAll() {
        Collection localCollection1 = ComponentFinder.findAll(this.container, JScrollPane.class);

        Collection localCollection2 = new ArrayList(localCollection1.size());
        // Each found pane's count rises by one per trackAll.
        for (JScrollPane localJScrollPane : (Collection<JScrollPane>) localCollection1) {
            ScrollPaneTracker localScrollPaneTracker = new ScrollPaneTracker(localJScrollPane);

            localCollection2.add(localScrollPaneTracker);

            localScrollPaneTracker.applyPolicies();
        }

        this.trackers = localCollection2;
    }

    public void untrackAll() {
        // The field is cleared before restoring, so a second untrackAll returns at once.
        Collection<ScrollPaneTracker> localObject1 = this.trackers;

        this.trackers = null;

        if (localObject1 == null) {
            return;
        }

        for (ScrollPaneTracker localScrollPaneTracker : localObject1) {
            localScrollPaneTracker.restorePolicies();
        }

        ComponentUtils.restoreScrollPanes(this.container);

        if (! StringUtils.isTrackingEnabled()) {
        	setSettings(new String[1]);
        }
    }

    /**
     * A missing or non-Integer property counts as zero.
     */
    static int getTrackCount(JScrollPane paramJScrollPane) {
        Object localObject = paramJScrollPane.getClientProperty("JtsScrollPaneStateTrackerCount");

        return (localObject instanceof Integer) ? ((Integer)localObject).intValue() : 0;
    }

    /**
     * Example: absent becomes 1, 1 becomes 2.
     */
    static void incrementTrackCount(JScrollPane paramJScrollPane) {
        Object localObject = paramJScrollPane.getClientProperty("JtsScrollPaneStateTrackerCount");

        int i = (localObject instanceof Integer) ? ((Integer)localObject).intValue() + 1 : 1;

        paramJScrollPane.putClientProperty("JtsScrollPaneStateTrackerCount", Integer.valueOf(i));
    }

    /**
     * At 1 or below the property is removed rather than set to 0; an absent property is left
     * alone, so the count never goes negative.
     */
    static void decrementTrackCount(JScrollPane paramJScrollPane) {
        Object localObject = paramJScrollPane.getClientProperty("JtsScrollPaneStateTrackerCount");
        if (!(localObject instanceof Integer)) {
            return;
        }
        int i = ((Integer)localObject).intValue();
        if (i <= 1) {
            localObject = null;
        } else {
            localObject = Integer.valueOf(i - 1);
        }
        paramJScrollPane.putClientProperty("JtsScrollPaneStateTrackerCount", localObject);
    }

	public static void setSettings(String[] settings) {
		ScrollPaneStateTracker.settings = settings;
	}

	public static String[] getSettings() {
		return settings;
	}

	private static String[] settings;
}
