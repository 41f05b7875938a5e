package feature.desktop;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import belvalio.InternalFrameConfiguration;
import belvalio.WindowsSettings;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.workspace.WorkspaceUtils;

/**
 * {@code DesktopSizeFixer} is a utility class that checks the internal frame configurations
 * of every desktop in the container windows and moves frames lying outside the desktop
 * bounds back onto the desktop.
 */
public class DesktopSizeFixer {
    private static final int MARGIN = 5;
    private static final float SCALE_FACTOR = 0.95f;

    /**
     * Runs the desktop size fixes, logging any failure instead of propagating it.
     *
     * @param windowsSettings settings contains set of container windows
     */
    static void fixDesktopSizes(WindowsSettings windowsSettings) {
        // Any exception is logged and swallowed, so a failed fix never stops the caller.
        try {
            fixWindowBounds(windowsSettings);
        } catch (Exception e) {
            StringUtils.logError("Failed to perform desktop size fixes", new Object[]{e});
        }
    }

    /**
     * Checks the frames of every desktop and fixes bounds that do not fit the desktop.
     *
     * @param windowSettings settings contains set of container windows
     */
    private static void fixWindowBounds(WindowsSettings windowSettings) {
        for (ContainerWindowEntry container : Desktops.getContainerEntries(windowSettings)) {

            // Iterate through all desktops and their windows
            for (Map.Entry<DesktopConfiguration, List<InternalFrameConfiguration>> desktopEntry : container.getFramesByDesktop().entrySet()) {
                DesktopConfiguration desktop = desktopEntry.getKey();
                List<InternalFrameConfiguration> windows = desktopEntry.getValue();

                Checks checks = new Checks(desktop, windows, null);
                // Desktops that fit are skipped. When Checks can adjust, its adjustment replaces
                // the per-frame moves below.
                if (!checks.needsAdjustment()) continue;
                if (checks.canAdjust()) {
                    Checks.applyAdjustment(checks, container);
                    continue;
                }

                // Move frames lying outside the desktop onto the desktop bounds
                Rectangle rect = new Rectangle(desktop.getBounds());
                boolean resized = false;

                // Bounds are recorded for every frame, moved or not, so the log lists all frames
                // before and after in the same order.
                List<Rectangle> originalBounds = new ArrayList<>();

                for (InternalFrameConfiguration w : desktopEntry.getValue()) {
                    Rectangle originalWindowBounds = w.getBounds();
                    originalBounds.add(originalWindowBounds);
                    // A frame not fully inside the desktop is given the whole desktop bounds.
                    // Frames already inside are left as they are.
                    if (!rect.contains(originalWindowBounds)) {
                        resized = true;
                        w.setBounds(rect);
                        StringUtils.logWarn("Internal frame configuration bounds ("
                                + originalWindowBounds + ", "
                                + desktop.getDisplayName()
                                + ") were out of the desktop bounds "
                                + rect
                                + " shifted to "
                                + w.getBounds());
                    }
                }

                if (resized) {
                    // The frames are arranged and then checked again, because the new positions
                    // may still need an adjustment.
                    WorkspaceUtils.arrangeFrames(windows);

                    checks = new Checks(desktop, windows, null);
                    if (checks.needsAdjustment()) {
                        Checks.applyAdjustment(checks, container);
                    }

                    StringBuilder sb = new StringBuilder();
                    sb.append("Internal frame configurations changed from ");
                    for (Rectangle r : originalBounds) {
                        sb.append(ComponentUtils.formatBounds(r));
                    }
                    sb.append(" to ");
                    for (InternalFrameConfiguration curr : desktopEntry.getValue()) {
                        sb.append(ComponentUtils.formatBounds(curr.getBounds()));
                    }
                    sb.append(" in desktop ").append(ComponentUtils.formatBounds(rect));
                    StringUtils.logWarn(sb.toString());
                }
            }
        }
    }
}
