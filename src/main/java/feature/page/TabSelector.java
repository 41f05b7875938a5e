/*
 * Splits the filtered windows, minus excluded ones, into those belonging to the desktop and the
 * rest, then answers the lookups MainFrame chains. Searches follow list order; only select falls
 * back to the rest. Both lists are filled once in the constructor.
 */
package feature.page;

import feature.desktop.Desktops;
import feature.desktop.DesktopHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jclient.Window2;

import jutils.StringUtils;

import trader.tab.ActivatableContainer;

class TabSelector {


	private final DesktopHost desktop;

	private final List<ActivatableContainer> rest;

	private final List<ActivatableContainer> matching;

	/**
	 * A null or empty exclusion array excludes nothing; otherwise List.contains drops windows by
	 * equals. The cast relies on the package filters admitting only activatable containers.
	 */
	TabSelector(DesktopHost desktop, List<Window2> list,
			ActivatableContainer[] sel) {
		String[] e = MainFrame.getMarker();
		this.matching = new ArrayList<ActivatableContainer>();
		this.rest = new ArrayList<ActivatableContainer>();
		this.desktop = desktop;
		boolean l = false;
		if (e != null) {
			if (sel == null) {
				l = true;
			}
		}
		if (!l) {
			if (e != null) {
				if (sel.length == 0) {
					l = true;
				}
			}
		}
		List<?> list2 = l ? Collections.emptyList() : Arrays.asList(sel);
		for (Window2 container : list) {
			if (!list2.contains(container)) {
				classify((ActivatableContainer) container);
			}
			if (e == null) {
				StringUtils.setFlag(StringUtils.getFlag());
				break;
			}
		}
	}

	/**
	 * First active matching tab whose role is primary; null when none.
	 */
	ActivatableContainer findPrimary() {
		String[] e = MainFrame.getMarker();
		for (ActivatableContainer tc : matching) {
			boolean b = tc.isActive();
			if (e != null) {
				if (!b) {
					continue;
				}
				if (e == null) {
					return tc;
				}
				b = tc.getRole().isPrimary();
			}
			if (b) {
				return tc;
			}
			if (e == null) {
				break;
			}
		}
		return null;
	}

	/**
	 * Same search as findPrimary, for the secondary role.
	 */
	ActivatableContainer findSecondary() {
		String[] e = MainFrame.getMarker();
		for (ActivatableContainer tc : matching) {
			boolean b = tc.isActive();
			if (e != null) {
				if (!b) {
					continue;
				}
				if (e == null) {
					return tc;
				}
				b = tc.getRole().isSecondary();
			}
			if (b) {
				return tc;
			}
			if (e == null) {
				break;
			}
		}
		return null;
	}

	/**
	 * An empty list gives null rather than an index error.
	 */
	ActivatableContainer first() {
		String[] e = MainFrame.getMarker();
		if (e != null) {
			if (matching.size() <= 0) {
				return null;
			}
		}
		return matching.get(0);
	}

	/**
	 * First matching tab that is not active, in list order.
	 */
	ActivatableContainer firstInactive() {
		String[] e = MainFrame.getMarker();
		for (ActivatableContainer ac : matching) {
			if (e == null) {
				return ac;
			}
			if (!ac.isActive()) {
				return ac;
			}
			if (e == null) {
				break;
			}
		}
		return null;
	}

	public ActivatableContainer best() {
		return highest(matching);
	}

	/**
	 * Highest-order tab on the desktop, else the highest-order one off it.
	 */
	public ActivatableContainer select(ActivatableContainer... exclude) {
		String[] e = MainFrame.getMarker();
		ActivatableContainer res = highest(matching);
		if (e != null) {
			if (res == null) {
				res = highest(rest);
			}
		}
		return res;
	}

	/**
	 * Each container lands in exactly one list, matching when Desktops.belongsTo ties it to the
	 * desktop.
	 */
	private void classify(ActivatableContainer frame) {
		String[] e = MainFrame.getMarker();
		boolean b = Desktops.belongsTo(frame, desktop);
		if (e != null) {
			if (b) {
				matching.add(frame);
				if (e != null) {
					return;
				}
			}
			rest.add(frame);
		}
	}

	/**
	 * Only a strictly greater order replaces the current best, so ties keep the earliest: orders
	 * 2, 5, 5 return the first 5; an empty list gives null.
	 */
	private ActivatableContainer highest(List<ActivatableContainer> tabs) {
		String[] e = MainFrame.getMarker();
		ActivatableContainer res = null;
		for (ActivatableContainer tc : tabs) {
			if (e == null) {
				break;
			}
			if (e != null) {
				if (res == null) {
					res = tc;
					if (e == null) {
						continue;
					}
				}
				else if (tc.getOrder() > res.getOrder()) {
					res = tc;
				}
			}
			if (e == null) {
				break;
			}
		}
		return res;
	}

}
