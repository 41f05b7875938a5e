/*
 * Coordinates where the sidecar dialogs kept in a SidecarRegistry are placed. arrange clears the
 * requested sides for a single sidecar, or schedules a WindowListenerRefresher when there are two.
 * placeSidecars, reached through placeSidecarsOf, chooses a side for each of exactly two sidecars.
 * It first looks for a pair that fits on the owner's screen, then on the virtual screen, and falls
 * back to the pair showing the most area. The manager keeps the listener instances that unregister
 * removes from a sidecar's owner window, dialog, dock frame and anchor. The static accessors hand
 * these private fields to other code in the package.
 */
package veldaren.sidecar;

import feature.desktop.DesktopStateListener;
import feature.desktop.DockableWindow;
import feature.optionchain.ui.FlowGuard;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentListener;
import java.awt.event.WindowStateListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import jutils.StringUtils;

import trader.extendedentry.attached.FontRegistry;

import twslaunch.jutils.thread.DelayedTask;

public class SidecarManager
{
    /**
     * Both arrange and placeSidecars read the sidecar list from this registry on every call.
     */
    private final SidecarRegistry container;
    /**
     * Two separate SidecarPairListener instances serve as the component listener and the
     * window-state listener. The references are kept so that unregister can remove exactly these
     * instances.
     */
    private ComponentListener componentListener;
    private WindowStateListener windowStateListener;
    private ComponentListener parentComponentListener;
    private DesktopStateListener desktopListener;

    public SidecarManager(final SidecarRegistry container) {
        this.componentListener = new SidecarPairListener(this);
        this.windowStateListener = new SidecarPairListener(this);
        this.parentComponentListener = new SidecarParentComponentListener(this);
        this.desktopListener = new SidecarStateListener(this);
        this.container = container;
    }

    /**
     * With a non-null guard: more than two sidecars only logs a warning. Exactly two schedules
     * WindowListenerRefresher after a delay of 10 instead of placing them at once. Zero or one
     * sidecar gets its requested side cleared and auto-positioning switched on.
     */
    public void arrange() {
        final StringUtils[] array = SidecarDialog.getGuard();
        final int size = this.container.getSidecars().size();
        if (array == null || size > 1) {
            if (size != (array != null ? 2 : 1)) {
                StringUtils.warn("More than 2 sidecars per container is not supported yet");
                if (array != null) {
                    return;
                }
            }
            DelayedTask.schedule(10, new WindowListenerRefresher(this));
            if (array != null) {
                return;
            }
        }
        for (final SidecarHolder sidecarHolder : this.container.getSidecars()) {
            // Clears any side placeSidecars may have requested, so the dialog counts as
            // auto-positioned again.
            sidecarHolder.getContent().setRequestedSide((SidecarSideLocation)null);
            sidecarHolder.getContent().setAutoPositioned(true);
            if (array == null) {
                break;
            }
        }
    }

    /**
     * With a non-null guard, this does nothing unless exactly two sidecars are kept; the two are
     * taken in list order.
     */
    private void placeSidecars() {
        final StringUtils[] array = SidecarDialog.getGuard();
        List<SidecarHolder> sidecars = this.container.getSidecars();
        if (array != null) {
            if (sidecars.size() != 2) {
                return;
            }
            sidecars = this.container.getSidecars();
        }
        final Iterator<SidecarHolder> iterator = sidecars.iterator();
        final SidecarDialog content = iterator.next().getContent();
        final SidecarDialog content2 = iterator.next().getContent();
        // Both placements are refreshed before any location or size is computed from them below.
        content.refreshPlacement();
        content2.refreshPlacement();
        final Rectangle ownerScreen = FontRegistry.getScreenBounds(content.getOwnerWindow());
        // The first match wins across these passes, so fitting on the owner's screen is preferred
        // over fitting anywhere on the virtual screen.
        final Rectangle[] array2 = { ownerScreen, FontRegistry.getVirtualScreenBounds(), FontRegistry.getVirtualScreenBounds() };
        // Each candidate list starts with the dialog's current side, so the current arrangement is
        // tried before any alternative.
        final List<SidecarSideLocation> candidateLocations = this.getCandidateLocations(content);
        final List<SidecarSideLocation> candidateLocations2 = this.getCandidateLocations(content2);
        int max = 0;
        if (array != null) {
            // First look for sides where both sidecars fit inside the same area without overlapping;
            // the last pass, over the virtual screen again, lets them overlap
            for (int n2 = 0; n2 < array2.length; ++n2) {
                final Rectangle rectangle = array2[n2];
                for (final SidecarSideLocation sideLocation : candidateLocations) {
                    for (final SidecarSideLocation sideLocation2 : candidateLocations2) {
                        // The two sidecars are never given the same side.
                        if (sideLocation == sideLocation2) {
                            continue;
                        }
                        final Point location = content.getPlacement().getLocation(content, sideLocation);
                        final Dimension size = content.getPlacement().getSize(content, sideLocation);
                        final Point location2 = content2.getPlacement().getLocation(content2, sideLocation2);
                        final Dimension size2 = content2.getPlacement().getSize(content2, sideLocation2);
                        final Rectangle rectangle2 = new Rectangle(location, size);
                        final Rectangle rectangle3 = new Rectangle(location2, size2);
                        if (this.isContainedIn(rectangle2, rectangle) && this.isContainedIn(rectangle3, rectangle)
                                && (n2 == 2 || !rectangle2.intersects(rectangle3))) {
                            content.setRequestedSide(sideLocation);
                            content2.setRequestedSide(sideLocation2);
                            // Auto-positioning stays on only when the fit was found on the owner's
                            // screen; a fit on the virtual screen turns it off.
                            content.setAutoPositioned(rectangle == ownerScreen);
                            content2.setAutoPositioned(rectangle == ownerScreen);
                            content.updatePosition();
                            content2.updatePosition();
                            return;
                        }
                    }
                }
            }
            // -1 means no pair fitted. If the fallback below also finds no pair with both sidecars
            // partly visible, max stays -1 and no side is applied.
            max = -1;
        }
        // Otherwise take the pair of sides that keeps the most of both sidecars on screen
        SidecarSideLocation sideLocation3 = null;
        SidecarSideLocation sideLocation4 = null;
        for (final SidecarSideLocation sideLocation5 : candidateLocations) {
            if (array == null) {
                return;
            }
            for (final SidecarSideLocation sideLocation6 : candidateLocations2) {
                if (sideLocation5 == sideLocation6) {
                    continue;
                }
                final Point location3 = content.getPlacement().getLocation(content, sideLocation5);
                final Dimension size3 = content.getPlacement().getSize(content, sideLocation5);
                final Point location4 = content2.getPlacement().getLocation(content2, sideLocation6);
                final Dimension size4 = content2.getPlacement().getSize(content2, sideLocation6);
                final Rectangle rectangle4 = new Rectangle(location3, size3);
                final Rectangle rectangle5 = new Rectangle(location4, size4);
                // Only the part of each sidecar inside the virtual screen is scored. Example: a
                // 200x300 sidecar with 50 of its width off the left edge scores 150*300=45000.
                final Rectangle computeIntersection = SwingUtilities.computeIntersection(rectangle4.x, rectangle4.y, rectangle4.width, rectangle4.height, FontRegistry.getVirtualScreenBounds());
                final Rectangle computeIntersection2 = SwingUtilities.computeIntersection(rectangle5.x, rectangle5.y, rectangle5.width, rectangle5.height, FontRegistry.getVirtualScreenBounds());
                int n3 = this.area(computeIntersection);
                // A pair is skipped unless both sidecars are at least partly visible; its score is
                // the sum of both visible areas.
                if (n3 <= 0) {
                    continue;
                }
                n3 = this.area(computeIntersection2);
                if (n3 <= 0) {
                    continue;
                }
                n3 = this.area(computeIntersection) + this.area(computeIntersection2);
                // Because the comparison is strict, a tie keeps the pair reached first, which
                // favours the current sides.
                if (n3 > max) {
                    max = n3;
                    sideLocation3 = sideLocation5;
                    sideLocation4 = sideLocation6;
                }
            }
        }
        if (max != -1) {
            content.setRequestedSide(sideLocation3);
            content2.setRequestedSide(sideLocation4);
            // Sides chosen by the fallback are fixed, with auto-positioning turned off for both
            // sidecars.
            content.setAutoPositioned(false);
            content2.setAutoPositioned(false);
            content.updatePosition();
            content2.updatePosition();
        }
    }

    /**
     * Returns the dialog's current side first, then the remaining sides with duplicates dropped.
     * With a non-null guard and a FlowGuard root pane, all four sides are considered; otherwise
     * only the LEFT_RIGHT pair is.
     */
    private List<SidecarSideLocation> getCandidateLocations(final SidecarDialog obj) {
        final ArrayList<SidecarSideLocation> list = new ArrayList<SidecarSideLocation>();
        final StringUtils[] array = SidecarDialog.getGuard();
        list.add(obj.getSideLocation());
        final SidecarSideLocation[] sideLocations = obj.getPlacement().getSideLocations();
        SidecarSideLocation[] candidates;
        if (obj.getRootPane() instanceof FlowGuard && array != null) {
            // A placement side list of any length other than four is replaced by
            // LEFT_RIGHT_TOP_BOTTOM.
            candidates = (sideLocations == null || sideLocations.length != 4) ? SidecarSideLocation.LEFT_RIGHT_TOP_BOTTOM : sideLocations;
        }
        else {
            candidates = SidecarSideLocation.LEFT_RIGHT;
        }
        if (array != null) {
            for (SidecarSideLocation sideLocation : candidates) {
                if (!list.contains(sideLocation)) {
                    list.add(sideLocation);
                }
            }
        }
        return list;
    }

    /**
     * An empty intersection from computeIntersection has no positive area here, which
     * placeSidecars rejects with its <= 0 checks.
     */
    private int area(final Rectangle rectangle) {
        return rectangle.width * rectangle.height;
    }

    /**
     * True when obj lies wholly inside rectangle; the argument order is the reverse of
     * Rectangle.contains.
     */
    private boolean isContainedIn(final Rectangle obj, final Rectangle rectangle) {
        return rectangle.contains(obj);
    }

    /**
     * With a non-null guard, a null holder or a holder without a dialog is ignored. Otherwise the
     * desktop-state listener comes off a dockable owner, the component and window-state listeners
     * come off the owner window, and the parent-component listener comes off the dialog.
     */
    public void unregister(final SidecarHolder sidecarHolder) {
        final StringUtils[] array = SidecarDialog.getGuard();
        if (array != null && sidecarHolder == null) {
            return;
        }
        final SidecarDialog content = sidecarHolder.getContent();
        Window window = content;
        if (array != null) {
            if (window == null) {
                return;
            }
            window = content.getOwnerWindow();
        }
        boolean dockable = window instanceof DockableWindow;
        if (array != null) {
            if (dockable) {
                ((DockableWindow) window).removeDesktopStateListener(this.desktopListener);
            }
            window.removeComponentListener(this.componentListener);
            window.removeWindowStateListener(this.windowStateListener);
            content.removeComponentListener(this.parentComponentListener);
            dockable = window instanceof DockableWindow;
            if (!dockable) {
                return;
            }
            // The dock frame and the anchor are touched only when the owner reports that it is
            // docked.
            dockable = ((DockableWindow) window).isDocked();
        }
        if (!dockable) {
            return;
        }
        final DockableWindow dockableWindow = (DockableWindow) window;
        dockableWindow.getDockFrame().removeComponentListener(this.componentListener);
        ((Component) dockableWindow.getDockingInfo().getAnchor()).removeComponentListener(this.componentListener);
    }

    /**
     * Gives package code a way to run placeSidecars, which is private.
     */
    static void placeSidecarsOf(final SidecarManager sidecarManager) {
        sidecarManager.placeSidecars();
    }

    static SidecarRegistry getContainer(final SidecarManager sidecarManager) {
        return sidecarManager.container;
    }

    static DesktopStateListener getDesktopListener(final SidecarManager sidecarManager) {
        return sidecarManager.desktopListener;
    }

    static ComponentListener getParentComponentListener(final SidecarManager sidecarManager) {
        return sidecarManager.parentComponentListener;
    }

    static ComponentListener getComponentListener(final SidecarManager sidecarManager) {
        return sidecarManager.componentListener;
    }

    static WindowStateListener getWindowStateListener(final SidecarManager sidecarManager) {
        return sidecarManager.windowStateListener;
    }
}
