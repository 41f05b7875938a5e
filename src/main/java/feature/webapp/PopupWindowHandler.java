/*
 * Shows each browser popup in its own decorated Swing frame. The open callback lets the popup
 * proceed and hands its browser to the Swing thread. There showPopup wraps the browser in a view,
 * sizes the frame from the requested bounds, and wires title, close and bounds-change events back
 * to that frame. Popups opened from inside the frame are not shown; their target URL goes to the
 * external browser instead. Each frame update is queued with invokeLater, so Swing state is
 * changed only on the event thread.
 */
package feature.webapp;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback;
import com.teamdev.jxbrowser.browser.callback.OpenPopupCallback;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.browser.event.TitleChanged;
import com.teamdev.jxbrowser.browser.event.UpdateBoundsRequested;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.swing.BrowserView;
import com.teamdev.jxbrowser.view.swing.internal.ToolkitConverters;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jclient.FrameDecorator;

import trader.tab.ActivatableContainer;

public class PopupWindowHandler implements OpenPopupCallback {

    private static final int DEFAULT_WIDTH  = 800;
    private static final int DEFAULT_HEIGHT = 600;

    @Override
    public Response on(Params params) {
        Browser browser = params.popupBrowser();
        SwingUtilities.invokeLater(() -> {
            showPopup(browser, params);
        });
        // Returning proceed at once lets the popup open while its frame is still being built on
        // the event thread.
        return Response.proceed();
    }

    private void fitFrame(JFrame frame, Rect rect) {
        // An empty requested size falls back to a platform-chosen location and an 800x600 frame.
        if (rect.size().isEmpty()) {
            frame.setLocationByPlatform(true);
            frame.setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        } else {
            // pack() runs before setSize, so the final size follows the requested rect rather
            // than the content's preferred size.
            frame.pack();
            frame.setLocation(ToolkitConverters.toPoint(rect.origin()));
            frame.setSize(ToolkitConverters.toDimension(rect.size()));
        }
    }

    private void showPopup(Browser browser, Params params) {
        BrowserView view = BrowserView.newInstance(browser);
        JFrame frame = new JFrame();
        FrameDecorator.decorate(frame);
        frame.add(view, BorderLayout.CENTER);
        // Window closing is handed to BrowserCloseListener together with this handler and the
        // popup browser.
        frame.addWindowListener(new BrowserCloseListener(this, browser));
        fitFrame(frame, params.initialBounds());
        browser.on(TitleChanged.class, event -> onTitleChanged(frame, event));
        browser.on(BrowserClosed.class, (event) -> closeFrameOnBrowserClosed(frame, event));
        browser.on(UpdateBoundsRequested.class, event -> updateBounds(frame, event));
        // Nested popups from this frame are stopped with suppress after their URL has been passed
        // to the external browser.
        browser.set(CreatePopupCallback.class, params1 -> {
            WebPanel.getLogger().info(PopupWindowHandler.this.getClass().getTypeName() +"@" + PopupWindowHandler.this.hashCode() + ": open popup link in external browser");
            twslaunch.trader.common.ExternalBrowser.open(params1.targetUrl());

            return CreatePopupCallback.Response.suppress();
        });
        frame.setVisible(true);
    }

    private void updateBounds(JFrame frame, UpdateBoundsRequested event) {
        // Page-requested bounds go through the same fitting rules as the initial bounds, so an
        // empty size falls back to the platform location and 800x600.
        SwingUtilities.invokeLater(() -> fitFrame(frame, event.bounds()));
    }

    private static void closeFrameOnBrowserClosed(JFrame frame, BrowserClosed event) {
        SwingUtilities.invokeLater(() -> closeFrame(frame));
    }

    /**
     * Hides the frame first, then disposes it to release its window resources.
     */
    private static void closeFrame(JFrame frame) {
        frame.setVisible(false);
        frame.dispose();
    }

    private static void onTitleChanged(JFrame frame, TitleChanged event) {
        SwingUtilities.invokeLater(() -> {
            applyTitle(frame, event);
        });
    }

    private static void applyTitle(JFrame frame, TitleChanged event) {
        frame.setTitle(event.title());
    }
}
