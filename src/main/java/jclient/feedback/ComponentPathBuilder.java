/*
 * Builds a dot-separated text path that locates a Swing component, to be used in telemetry. For
 * the component it finds the nearest DesktopFrame, FrameDecorator and Window ancestors, and the
 * first matching case decides the form of the name. Where a window has a parent, the path is built
 * recursively so that the outer names come first, for example "ParentPath.ChildName". Each name
 * segment goes through sanitizeName, which replaces commas and colons with underscores.
 */
package jclient.feedback;

import feature.desktop.DesktopHost;
import feature.desktop.DesktopFrame;
import feature.telemetry.TelemetryUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JDialog;

import jclient.FrameDecorator;

import jutils.StringUtils;

import trader.tab.ActivatableContainer;

import twslaunch.jclient.IToFrontAsGroupWindow;
import twslaunch.jclient.CalendarHandle;
import twslaunch.jclient.TaggedWindow;

public class ComponentPathBuilder {

    /**
     * Starting depth given to describeComponentDepth. Each recursive call passes the depth plus
     * one.
     */
    private static final int MAX_DEPTH = 3;

    public static String describeComponent (Component component) {
        return describeComponentDepth(component, MAX_DEPTH);
    }

    public static String describeComponentDepth (Component component, int depth) {
        StringBuilder buf = new StringBuilder();
        Container window = TelemetryUtils.findAncestor(DesktopFrame.class, component);
        Container mdi = TelemetryUtils.findAncestor(FrameDecorator.class, component);
        Container javaWindow = TelemetryUtils.findAncestor(Window.class, component);

        // Inside a desktop frame, the decorator's own path (if there is one) is prefixed, followed
        // by the frame's source tag.
        if (window != null) {
            String tag = TelemetryUtils.sourceTagOf((DesktopFrame) window, false);
            if (mdi != null) {
                buf.append(describeComponentDepth(mdi, depth+1)).append(".");
            }
            buf.append(sanitizeName(tag));
        } else if (mdi != null && javaWindow == mdi) {
            buf.append(sanitizeName(describeWindowNode((FrameDecorator) mdi)));
        } else if (javaWindow != null) {
            // For an AWT Window, getParent returns its owner. A dialog owned by a frame therefore
            // yields "framePath.dialogName".
            if (javaWindow.getParent() != null) {
                // Recursive call to build the path for the parent first:
                buf.append(describeComponentDepth(javaWindow.getParent(), depth+1)).append(".");
            }
            // Suffix the component with the class name of the window:
            String className = TelemetryUtils.fullClassName(javaWindow.getClass());
            // The three tagged window types are tried in this order, and the first match supplies
            // "tag|fullClassName".
            if (javaWindow instanceof CalendarHandle) {
                // If the window provides a window tag, prefix it:
                CalendarHandle windowTagger = (CalendarHandle) javaWindow;
                buf.append(sanitizeName(windowTagger.windowTag() + "|" + className));
            } else if (javaWindow instanceof TaggedWindow) {
                TaggedWindow windowTagger = (TaggedWindow) javaWindow;
                buf.append(sanitizeName(windowTagger.windowTag() + "|" + className));
            } else if (javaWindow instanceof IToFrontAsGroupWindow) {
                IToFrontAsGroupWindow windowTagger = (IToFrontAsGroupWindow) javaWindow;
                buf.append(sanitizeName(windowTagger.windowTag() + "|" + className));
            } else if ("JDialog".equals(javaWindow.getClass().getSimpleName())
                    && javaWindow instanceof JDialog
                    && StringUtils.isNotEmpty(((JDialog) javaWindow).getTitle())) {
                // Include the Title if this was an anonymous JDialog and has a non-empty title:
                JDialog dialog = (JDialog) javaWindow;
                StringBuilder sbTitle = new StringBuilder();
                sbTitle.append(TelemetryUtils.sanitizeText(dialog.getTitle())).append("|").append(className);
                buf.append(sanitizeName(sbTitle.toString()));
            } else {
                buf.append(sanitizeName(className));
            }
        }
        String result = buf.toString();
        return result;
    }


    /**
     * Desktop hosts are tagged with their content, activatable containers get a panel tag, and
     * anything else gets "windowTag|fullClassName".
     */
    private static String describeWindowNode(FrameDecorator n) {
        if (n instanceof DesktopHost) {
            return TelemetryUtils.windowTagWithContentOf(n, (DesktopHost) n, false);
        } else if (n instanceof ActivatableContainer) {
            return TelemetryUtils.panelTag((ActivatableContainer) n);
        } else {
            return n.windowTag() + "|" + TelemetryUtils.fullClassName(n.getClass());
        }
    }

    /**
     * Empty or null input gives null, which StringBuilder.append writes as "null". As an example,
     * "a:b,c" becomes "a_b_c".
     */
    private static String sanitizeName(String s) {
        if (StringUtils.isEmpty(s)) {
            return null;
        }
        return s.replaceAll(",|:", "_");
    }

}
