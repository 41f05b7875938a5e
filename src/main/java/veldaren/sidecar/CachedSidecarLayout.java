/*
 * Memoizes layout answers from a wrapped SidecarExtendedPlacement: each cached getter asks the
 * delegate only while its slot is empty, stores the result and schedules the invalidator, while
 * offsets, adjustments, gap, min spacing, display mode and layout calls pass straight through. The
 * stored values are shared by every SidecarDialog passed in, so whichever dialog first fills a
 * slot decides its value until clearCache empties them all, through invalidate or the static
 * resetCache.
 */
package veldaren.sidecar;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import jclient.DelayedTask;

public class CachedSidecarLayout implements SidecarExtendedPlacement, PlacementUpdater {

	private final SidecarExtendedPlacement delegate;
	/**
	 * Keyed by side location; containsKey is the fill test, so a null point from the delegate is
	 * cached too.
	 */
	private Map<SidecarSideLocation, Point> pointCache;
	private Map<SidecarSideLocation, Dimension> dimensionCache;
	private Rectangle bounds;
	private Rectangle workArea;
	private Dimension minimumSize;
	/**
	 * Cached spacing; Integer.MAX_VALUE marks empty, so a delegate spacing equal to that value is
	 * fetched again on every call.
	 */
	private int stackIndex;
	private SidecarSideLocation sideCache;
	private Dimension sizeCache;
	private final DelayedTask invalidator = new SidecarTask(this);

	public CachedSidecarLayout(SidecarExtendedPlacement delegate) {
		this.delegate = delegate;
		dimensionCache = new HashMap<>();
		pointCache = new HashMap<>();
		stackIndex = Integer.MAX_VALUE;
	}

	@Override
	public void invalidate() {
		clearCache();
	}

	private void clearCache() {
		pointCache.clear();
		dimensionCache.clear();
		bounds = null;
		workArea = null;
		minimumSize = null;
		sizeCache = null;
		sideCache = null;
		stackIndex = Integer.MAX_VALUE;
	}

	@Override
	public SidecarSideLocation getSideLocation(SidecarDialog t) {
		// A null side from the delegate leaves the slot empty, so the delegate is asked again on
		// the next call.
		if (sideCache == null) {
			sideCache = delegate.getSideLocation(t);
			// Each fill reschedules the invalidator, the delayed task created with this layout.
			invalidator.schedule();
		}
		return sideCache;
	}

	@Override
	public Point getOffset(SidecarDialog t) {
		return delegate.getOffset(t);
	}

	@Override
	public Dimension getPreferredSize(SidecarDialog t) {
		if (sizeCache == null) {
			sizeCache = delegate.getPreferredSize(t);
			invalidator.schedule();
		}
		return sizeCache;
	}

	@Override
	public Point getLocation(SidecarDialog t, SidecarSideLocation location) {
		// Per-location slot: the key set, not a null check, decides, so filling one side leaves
		// the other locations empty.
		if (!pointCache.containsKey(location)) {
			Point point = delegate.getLocation(t, location);
			pointCache.put(location, point);
			invalidator.schedule();
		}
		return pointCache.get(location);
	}

	@Override
	public Point adjustSize(SidecarDialog t, Point point) {
		return delegate.adjustSize(t, point);
	}

	@Override
	public Dimension getSize(SidecarDialog t, SidecarSideLocation location) {
		if (!dimensionCache.containsKey(location)) {
			Dimension dimension = delegate.getSize(t, location);
			dimensionCache.put(location, dimension);
			invalidator.schedule();
		}
		return dimensionCache.get(location);
	}

	@Override
	public Rectangle getContentBounds() {
		if (bounds == null) {
			bounds = delegate.getContentBounds();
			invalidator.schedule();
		}
		return bounds;
	}

	@Override
	public Rectangle getWindowBounds() {
		if (workArea == null) {
			workArea = delegate.getWindowBounds();
			invalidator.schedule();
		}
		return workArea;
	}

	@Override
	public int getSpacing(SidecarDialog t) {
		// Sentinel test rather than null, since spacing is a primitive int.
		if (stackIndex == Integer.MAX_VALUE) {
			stackIndex = delegate.getSpacing(t);
			invalidator.schedule();
		}
		return stackIndex;
	}

	@Override
	public Dimension getMinimumSize(SidecarDialog t) {
		if (minimumSize == null) {
			minimumSize = delegate.getMinimumSize(t);
			invalidator.schedule();
		}
		return minimumSize;
	}

	@Override
	public int getGap() {
		return delegate.getGap();
	}

	@Override
	public int getMinSpacing() {
		return delegate.getMinSpacing();
	}

	@Override
	public SidecarSideLocation[] getSideLocations() {
		return null;
	}

	@Override
	public SidecarDisplayMode getDisplayMode() {
		return delegate.getDisplayMode();
	}

	@Override
	public Point adjustLocation(SidecarDialog t, Point point) {
		return delegate.adjustLocation(t, point);
	}

	@Override
	public void layoutSidecar(SidecarDialog t, Container container, SidecarBehavior behavior) {
		delegate.layoutSidecar(t, container, behavior);
	}

	@Override
	public WindowFadeAnimation$WindowFadeAnimationSpeed getAnimationSpeed() {
		return WindowFadeAnimation$WindowFadeAnimationSpeed.REGULAR;
	}

	/**
	 * Static entry that empties every cache, with the same effect as invalidate.
	 */
	static void resetCache(CachedSidecarLayout layout) {
		layout.clearCache();
	}

}
