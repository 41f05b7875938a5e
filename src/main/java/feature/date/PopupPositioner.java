/*
 * Shows and hides a timed hint popup for a date field. requestPopup anchors the popup on the
 * field's text field and needs hints enabled; showAsync anchors it on the label; both skip a
 * pending field. Building happens on the EDT, and if the component has no root pane container yet,
 * a hierarchy listener finishes the build. The completed future stores and shows the popup and
 * starts the hide timer, whose expiry dismisses the popup; cancelling hides it and stops the
 * timer.
 */
package feature.date;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.concurrent.CompletableFuture;

import javax.swing.JRootPane;
import javax.swing.JTextPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import feature.messages.MessageFormatter;
import feature.messages.Messages;
import feature.ui.popup.NewUIPopup;

import jutils.StringUtils;
import jutils.data.Pair;
import jutils.data.SimplePair;

import trader.common.ComponentUtils;

import twslaunch.jutils.CollectionUtils;
import twslaunch.jutils.thread.DelayedTask;

class PopupPositioner {
    /**
     * Started on every show; on expiry it dismisses the popup through the EDT, and only
     * cancelPopup cancels it.
     */
    private final DelayedTask hideTimer = DelayedTask.create(5000, this::dismissOnEdt);
    private final DateField2 panel;
    /**
     * The held popup, or null; a non-null value makes completePopup wait for a hierarchy listener
     * instead of building at once.
     */
    private volatile NewUIPopup popup;

    public PopupPositioner(DateField2 panel) {
        this.panel = panel;
    }

    private void showAsync() {
        this.showPopupFuture(this.panel).whenCompleteAsync(this::onPopupReadyAsync, CollectionUtils::executeOnEdt);
    }

    private void requestPopup() {
        this.showIfNeeded(this.panel).whenCompleteAsync(this::onPopupReady, CollectionUtils::executeOnEdt);
    }

    private void dismissOnEdt() {
        StringUtils.runOnEdt(this::dismissPopup);
    }

    private void cancelOnEdt() {
        StringUtils.runOnEdt(this::cancelPopup);
    }

    /**
     * With a pending field or hints off, this completes at once with null, which onPopupReady
     * takes as nothing to show.
     */
    private CompletableFuture<NewUIPopup> showIfNeeded(DateField2 field) {
        if (!field.isPending() && Messages.hintsEnabled.isEnabled()) {
            CompletableFuture<NewUIPopup> future = this.createPopupFuture(field, DateFieldPanel.textFieldOf(DateField2.pickerOf(field)), true);
            future.whenCompleteAsync(PopupPositioner::hidePopupWhenDone);
            return future;
        } else {
            return CompletableFuture.completedFuture(null);
        }
    }

    private CompletableFuture<NewUIPopup> showPopupFuture(DateField2 field) {
        return !field.isPending() ? this.createPopupFuture(field, DateFieldPanel.labelOf(DateField2.pickerOf(field)), false) : CompletableFuture.completedFuture(null);
    }

    /**
     * Returns before the popup exists; completePopup later completes the future on the EDT,
     * possibly only once the component is in a window.
     */
    private CompletableFuture<NewUIPopup> createPopupFuture(DateField2 field, Component component, boolean forTextField) {
        CompletableFuture future = new CompletableFuture();
        StringUtils.runOnEdt(() -> this.completePopup(component, field, forTextField, future));
        return future;
    }

    private static NewUIPopup buildPopup(DateField2 field, RootPaneContainer container, Component component, boolean forTextField) {
        Pair location = computePopupLocation(container.getRootPane(), component, forTextField);
        Point point = (Point) Pair.first(location);
        int direction = (Integer) Pair.second(location);
        JTextPane textPane = NewUIPopup.createTextPane(component, MessageFormatter.format(field), -2);
        NewUIPopup newPopup = new NewUIPopup(container, component, textPane, point, false, direction, 20, forTextField);
        newPopup.setCloseOnClick(true);
        return newPopup;
    }

    /**
     * Returns an anchor in the component's own coordinates and a direction code chosen from
     * root-pane coordinates. Example: with a root of 800x600, a top anchor at y=400 and a bottom
     * anchor at y=420, and x=300, the room below is 600-420=180, which is less than 400, so the
     * top anchor is used; 800/2=400 > 300 gives direction 6.
     */
    private static Pair<Point, Integer> computePopupLocation(JRootPane rootPane, Component component, boolean forTextField) {
        Rectangle bounds = rootPane.getBounds();
        Point top = computeAnchorX(component, forTextField);
        Point bottom = computeAnchorBelow(component, forTextField);
        Point topInRoot = SwingUtilities.convertPoint(component, top, rootPane);
        Point bottomInRoot = SwingUtilities.convertPoint(component, bottom, rootPane);
        Point anchor;
        int direction;
        // Opens above the component when there is less room below it than above it.
        if (bounds.height - bottomInRoot.y < topInRoot.y) {
            anchor = top;
            direction = bounds.width / 2 > topInRoot.x ? 6 : 4;
        } else {
            anchor = bottom;
            direction = bounds.width / 2 > topInRoot.x ? 8 : 2;
        }

        return new SimplePair<>(anchor, direction);
    }

    private static Point computeAnchorX(Component component, boolean forTextField) {
        Rectangle bounds = component.getBounds();
        // Converting the location from parent into component space gives the component's own
        // top-left corner, normally (0,0); x then moves by 10 for a text field or by half the
        // width, e.g. 40 for an 80-wide label.
        Point point = SwingUtilities.convertPoint(component.getParent(), component.getLocation(), component);
        point.x += forTextField ? 10 : bounds.width / 2;
        return point;
    }

    private static Point computeAnchorBelow(Component component, boolean forTextField) {
        Rectangle bounds = component.getBounds();
        Point point = SwingUtilities.convertPoint(component.getParent(), component.getLocation(), component);
        point.x += forTextField ? 10 : bounds.width / 2;
        point.y += bounds.height;
        return point;
    }

    private void completePopup(Component component, DateField2 field, boolean forTextField, CompletableFuture future) {
        // A missing container also defers to the listener, which is given the future to complete.
        Object container = this.popup == null ? ComponentUtils.getRootPaneContainer(component) : null;
        if (container == null) {
            component.addHierarchyListener(new PopupHierarchyListener(this, component, field, forTextField, future));
        } else {
            future.complete(buildPopup(field, (RootPaneContainer)container, component, forTextField));
        }

    }

    /**
     * Runs on the default async executor and sets releaseIfShown as the built text-field popup's
     * listener.
     */
    private static void hidePopupWhenDone(NewUIPopup newPopup, Throwable error) {
        newPopup.setListener(PopupPositioner::releaseIfShown);
    }

    /**
     * Once a text-field hint reports hidden, hints are disabled globally, so later requestPopup
     * calls show nothing.
     */
    private static void releaseIfShown(NewUIPopup newPopup) {
        if (newPopup.isHidden()) {
            Messages.hintsEnabled.setEnabled(false);
        }

    }

    /**
     * Hides with hideNow(false), drops the reference and stops the timer; does nothing without a
     * popup.
     */
    private void cancelPopup() {
        if (this.popup != null) {
            this.popup.hideNow(false);
            this.popup = null;
            this.hideTimer.cancel();
        }

    }

    /**
     * The timer path: hides with hideNow(true) and drops the reference, leaving the timer alone.
     */
    private void dismissPopup() {
        if (this.popup != null) {
            this.popup.hideNow(true);
            this.popup = null;
        }

    }

    /**
     * A failed or skipped request delivers null, which also clears any held popup; otherwise the
     * popup is shown and the timer is started.
     */
    private void onPopupReady(NewUIPopup newPopup, Throwable error) {
        this.popup = newPopup;
        if (this.popup != null) {
            this.popup.show();
            this.hideTimer.start();
        }

    }

    private void onPopupReadyAsync(NewUIPopup newPopup, Throwable error) {
        this.popup = newPopup;
        if (this.popup != null) {
            this.popup.show();
            this.hideTimer.start();
        }

    }

    /** Starts showing the hint for the field's text field. */
    static void attach(PopupPositioner container) {
        container.requestPopup();
    }

    /** Drops the hint and stops its hide timer. */
    static void detach(PopupPositioner container) {
        container.cancelOnEdt();
    }

    static void triggerShow(PopupPositioner container) {
        container.requestPopup();
    }

    static void triggerDismiss(PopupPositioner container) {
        container.cancelOnEdt();
    }

    static void triggerShowAsync(PopupPositioner container) {
        container.showAsync();
    }

    static NewUIPopup buildPopupFor(DateField2 field, RootPaneContainer container, Component component, boolean forTextField) {
        return buildPopup(field, container, component, forTextField);
    }
}
