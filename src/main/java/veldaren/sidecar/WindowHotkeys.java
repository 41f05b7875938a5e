/*
 * Sidecar hotkeys bound to a frame. The column models they act on come from the blotters of the
 * frame's selected tab when that tab is a sidecar scanner tab, and are empty otherwise.
 */
package veldaren.sidecar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JFrame;

import jclient.BlotterComponent;
import jtable.basic.PageColumnModel;
import jutils.StringUtils;
import scanner.sidecar.SidecarScannerTab;
import scanner.sidecar.SidecarScannerTabRow;
import trader.ordering.ListOrderComparator;
import trader.tab.ActivatableContainer;
import trader.tab.Tab;

public class WindowHotkeys extends SidecarHotkeys {

	private final JFrame		frame;

	/**
	 * Construct a new regular instance
	 * @param d the owning dialog
	 */
	public WindowHotkeys(JFrame frame, SidecarDialog d) {
		super(d);
		this.frame = frame;
	}

	/**
	 * Return the owning window
	 */
	@Override
	public JFrame getFrame() {
		return frame;
	}

	@Override
	protected Map<BlotterComponent, PageColumnModel> getColumnModels() {
		StringUtils[] guards = SidecarDialog.getGuard();
		// The frame must be an ActivatableContainer, or this cast fails.
		Tab selectedTab = ((ActivatableContainer) frame).getSelectedTab();
		if (guards != null && !(selectedTab instanceof SidecarScannerTab)) {
			return new HashMap<>();
		}
		SidecarScannerTab tab = (SidecarScannerTab) selectedTab;
		List<BlotterComponent> blotters = new ArrayList<>();
		// Rows without a blotter are skipped.
		for (SidecarScannerTabRow row : tab.getRows()) {
			BlotterComponent blotter = row.getBlotter();
			if (blotter != null) {
				blotters.add(blotter);
			}
			// With getGuard null, only the first row and the first blotter are taken.
			if (guards == null) {
				break;
			}
		}
		// Keys are ordered by a ListOrderComparator built from the collected blotter list rather
		// than by hash.
		Map<BlotterComponent, PageColumnModel> columnsMap = new TreeMap<>(new ListOrderComparator(blotters));
		for (BlotterComponent b : blotters) {
			columnsMap.put(b, b.getColumnModel());
			if (guards == null) {
				break;
			}
		}
		return columnsMap;
	}
}
