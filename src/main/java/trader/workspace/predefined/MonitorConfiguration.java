/*
 * Detects the screen devices of the local graphics environment, wraps each in a Monitor with the
 * default device first, and keeps the result as a lazily built shared configuration that
 * getInstance returns. A virtual monitor covering the union of all work areas is computed
 * alongside. Lookups map a rectangle, point, window or component to the monitor it sits on,
 * picking by top-left distance among the monitors it intersects, and clampWindow uses that to pull
 * a window inside its monitor's work area. refreshIfChanged rescans when device count or bounds
 * differ, and dump writes both the stored monitors and the raw devices to a DumpBuffer.
 */
package trader.workspace.predefined;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jclient.ClientContext;

import jfix.FixLogon;

import pelbetec.HotkeyAction;

import veldaren.plaf.CacheFactory;

import jutils.StringUtils;

import twslaunch.jutils.DumpBuffer;

public class MonitorConfiguration
{
    /** Marker for a missing monitor. */
    public static final Monitor NO_MONITOR = null;

    /**
     * Shared configuration built by detectMonitors or set via setInstance; null until first use,
     * or when detection found no monitors.
     */
    private static MonitorConfiguration instance = null;
    /**
     * When true, getInstance rebuilds the configuration before returning it; setInstance clears
     * it.
     */
    private static boolean dirty = false;
    private static final boolean VERBOSE = false;
    /**
     * Read once at class load; hasSecondary, and through it logFrameState, report nothing unless
     * it is true.
     */
    private static final boolean TEST_BUILD = FixLogon.isTestBuild();

    /** All monitors; the default screen device is always first in list */
    private final Monitor[] monitors;

    /** Monitor spanning the union of all monitors */
    private final Monitor virtualMonitor;

    public Monitor getPrimary() {
        return monitors[0];
    }

    /**
     * Returns NO_MONITOR, which is null, on a single-monitor system, so callers must check before
     * use.
     */
    public Monitor getSecondary() {
        if (monitors.length == 1) {
            return NO_MONITOR;
        }
        else {
            return monitors[1];
        }
    }

    public Monitor getVirtual() {
        return virtualMonitor;
    }

    /**
     * Returns the internal array itself, so writes through it change this configuration.
     */
    public Monitor[] getMonitors() {
        return monitors;
    }

    /**
     * Stores the given configuration and clears dirty, so later getInstance calls return the value
     * stored here.
     */
    public static void setInstance(MonitorConfiguration value)
    {
        instance = value;
        dirty = false;
    }

    public static MonitorConfiguration getInstance()
    {
        return resolveInstance(dirty);
    }

    /**
     * Rebuilds when asked or when nothing is stored yet; the result can still be null if detection
     * found no devices.
     */
    private static MonitorConfiguration resolveInstance(boolean forceRecompute)
    {
        if (forceRecompute || (instance == null)) {
            detectMonitors();
        }

        return instance;
    }

    private static void detectMonitors()
    {
        // Local that shadows the static field; it stays null when no devices are found, and that
        // null then replaces the stored configuration.
        MonitorConfiguration instance = null;
        List<Monitor> listMonitors;
        listMonitors = null;

        {
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            {
                listMonitors = new ArrayList<>();
                ArrayList<GraphicsDevice> listTmp = new ArrayList<>();
                GraphicsDevice defaultGdev = ge.getDefaultScreenDevice();

                // The default device is added first so it becomes monitors[0], the primary; the
                // contains check skips it when getScreenDevices lists it again.
                listTmp.add(defaultGdev);
                for (GraphicsDevice gdev : ge.getScreenDevices()) {
                    if (!listTmp.contains(gdev)) {
                        listTmp.add(gdev);
                    }
                }

                for (GraphicsDevice gdev : listTmp) {
                    listMonitors.add(Monitor.of(gdev, (gdev == defaultGdev)));
                }
            }
        }

        if (listMonitors.size() != 0) {
            instance = new MonitorConfiguration(listMonitors);
        }
        else {
            StringUtils.logError("can't locate monitors in current system");
        }

        // Replaces the stored configuration only when areEqual reports a difference, so an
        // unchanged layout keeps the existing object.
        if (StringUtils.areEqual(MonitorConfiguration.instance, instance) == false) {
            MonitorConfiguration.instance = instance;
        }
    }

    public static boolean hasSecondary()
    {
        // False in non-test builds regardless of how many monitors are attached.
        return TEST_BUILD && (getInstance().getSecondary() != NO_MONITOR);
    }

    public static void logFrameState(String what, Frame frame)
    {
        if (hasSecondary() == false) return;
        if (frame == null) return;

        // %h prints the frame's hash code in hex, and the final %s prints its toString.
        String msg = String.format(
            "Frame position or state changed because of: [ %s ] to window state: [ %s ] , bounds: [ %s ],  visibility: [ %b ] , window: hash: [ %h ], asString: [ %s ]",
            what, frame.getExtendedState(), frame.getBounds(), frame.isVisible(), frame, frame);

        CacheFactory.getDefault().record(false, msg);
    }

    public MonitorConfiguration(List<Monitor> monitors)
    {
        this.monitors = monitors.toArray(new Monitor[0]);

        for (Monitor monitor : this.monitors) {
            StringUtils.logDebug("Monitor: " + monitor.toString());
        }

        // Computed after the array copy, so the virtual monitor covers the same monitors that
        // getMonitors returns.
        this.virtualMonitor = unionOf(this.monitors);

        StringUtils.logDebug("Virtual: " + this.virtualMonitor.toString());
    }

    private Monitor unionOf(Monitor[] monitors)
    {
        // Starts as an empty rectangle at the origin, and Rectangle.union treats a zero-size
        // rectangle as a point, so the origin always ends up inside the result: one monitor at
        // (1920,0,1920,1040) yields (0,0,3840,1040).
        Rectangle rect = new Rectangle();
        for (int i = 0; i < monitors.length; i++) {
            if (monitors[i] == NO_MONITOR) {
                continue;
            }
            rect = rect.union(monitors[i].getWorkArea());
        }

        // Location and size both come from the union; insets are zero.
        return new Monitor(rect.getLocation(), rect.getSize(), rect, new Insets(0, 0, 0, 0), null, false);
    }

    public String toString()
    {
        StringBuilder sb = new StringBuilder();

        sb.append("MonitorsConfiguration: ");
        for (Monitor monitor : this.monitors) {
            sb.append("monitor [" + monitor + "] ");
        }

        return sb.toString();
    }

    /**
     * Finds the monitor nearest to the given rectangle, allowing overlap with several monitors.
     */
    public Monitor findMonitor(Rectangle r)
    {
        return findMonitor(r, true);
    }

    /**
     * Starts from the primary, so a rectangle touching no monitor maps to monitors[0]. Among
     * intersecting monitors it keeps the one whose work-area top-left corner is nearest the
     * rectangle's top-left: a 400x300 window at (1900,100) against monitors at x=0 and x=1920
     * scores about 1902 versus 101 and goes to the second.
     */
    public Monitor findMonitor(Rectangle r, boolean bAllowOverlap)
    {
        // get a representative monitor: take the nearest one
        Monitor monitor = monitors[0];
        int minimumDistance = Integer.MAX_VALUE;
        int nCount = 0;
        for (int i = 0; i < monitors.length; i++) {
            Rectangle rectMonitor = monitors[i].getWorkArea();

            if (rectMonitor.intersects(r)) {
                nCount++;
                // fail fast on doublematches
                if (!bAllowOverlap && nCount > 1) {
                    // Without overlap, only the first intersecting monitor is scored; later ones
                    // are just counted.
                    continue;
                }

                int thisDist = distance(rectMonitor, r);
                if (thisDist < minimumDistance) {
                    monitor = monitors[i];
                    minimumDistance = thisDist;
                }
            }
        }

        // A rectangle spanning two or more monitors then maps to the virtual monitor instead of
        // any single one.
        if (!bAllowOverlap && nCount >= 2) {
            monitor = virtualMonitor;
        }

        return monitor;
    }

    /** The monitor holding the given bounds, overlap allowed; same as findMonitor(r). */
    public Monitor forBounds(Rectangle r)
    {
        return findMonitor(r);
    }

    /** The monitor holding the given bounds; same as findMonitor. */
    public Monitor forBounds(Rectangle r, boolean bAllowOverlap)
    {
        return findMonitor(r, bAllowOverlap);
    }

    /**
     * Computes maximum height of screen.
     */
    public int getMaxHeight()
    {
        // Uses full bounds, not work areas; returns -1 for an empty monitor array.
        int maxHeight = -1;

        for (Monitor mon : getMonitors()) {
            int curHeight = mon.getBounds().height;
            if (curHeight > maxHeight) {
                maxHeight = curHeight;
            }
        }

        return maxHeight;
    }

    /**
     * Euclidean distance between the two top-left corners only, truncated to int; widths and
     * heights are ignored.
     */
    private static int distance(Rectangle r1, Rectangle r2)
    {
        int dx = r1.x - r2.x;
        int dy = r1.y - r2.y;

        return (int)Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Moves the window so that it lies within the bounds of its monitor.
     */
    public static void fitToScreen(Window w)
    {
        clampWindow(w);
    }

    public static void clampWindow(Window w)
    {
        Rectangle winRect = w.getBounds();
        Monitor monitor = MonitorConfiguration.getInstance().findMonitor(winRect);
        Rectangle monitorRect = monitor.getWorkArea();

        int x = winRect.x;
        int y = winRect.y;

        // Each axis is adjusted once, and a left or top overflow is checked before a right or
        // bottom one: a 400-wide window at x=1800 on a work area spanning 0..1920 moves to
        // 1920-400=1520.
        if (winRect.x < monitorRect.x) {
            x = monitorRect.x;
        }
        else if (winRect.x + winRect.width > (monitorRect.x + monitorRect.width)) {
            x = (monitorRect.x + monitorRect.width) - winRect.width;
        }

        if (winRect.y < monitorRect.y) {
            y = monitorRect.y;
        }
        else if (winRect.y + winRect.height > (monitorRect.y + monitorRect.height)) {
            y = (monitorRect.y + monitorRect.height) - winRect.height;
        }

        // setLocation is called only when the position actually changes, leaving already-fitted
        // windows untouched.
        if (winRect.getLocation().equals(new Point(x, y)) == false) {
            w.setLocation(x, y);
        }
    }

    public void dump(DumpBuffer buffer) {
        String s;

        buffer.addLine("------- Monitor Configuration -------");
        int monIdx = 0;
        if (monitors != null) {
            for (Monitor monitor : monitors) {
                s = "m_monitors[" + (monIdx++) + "]";
                dumpMonitor(s, monitor, buffer);
            }
        }
        dumpMonitor("m_virtualMonitor", virtualMonitor, buffer);

        buffer.addLine("------- Graphic Devices -------");
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice defGd = ge.getDefaultScreenDevice();
        GraphicsDevice[] gds = ge.getScreenDevices();

        // Devices are listed in getScreenDevices order with the default one marked, so the raw
        // order can be compared with the monitor order above.
        for(GraphicsDevice gd : gds) {
            dumpDevice(gd, defGd.equals(gd), buffer);
        }
    }

    private void dumpDevice(GraphicsDevice gd, boolean def, DumpBuffer out) {
        StringBuilder sb = new StringBuilder();


            // devIdx numbers the entries of getConfigurations; the default configuration line is
            // written separately before them.
            int devIdx = 0;
        if (def) {
                sb.append("[DEFAULT]");
            }
        
        GraphicsConfiguration gc = gd.getDefaultConfiguration();
        StringUtils.appendField(sb.append(" config[default]: "), "bounds", gc.getBounds());

        out.addLine(sb.toString());
        sb.setLength(0);

        for(GraphicsConfiguration conf : gd.getConfigurations()) {
            StringUtils.appendField(sb.append(" config[" + (devIdx++) + "]: "), "bounds", conf.getBounds());
            out.addLine(sb.toString());
            sb.setLength(0);
        }

        // sb is empty after the loop, so this writes a blank line that separates devices.
        out.addLine(sb.toString());
    }
    
    private void dumpMonitor(String preambula, Monitor monitor, DumpBuffer out)
    {
        // Null monitors produce no output.
        if (monitor == null) {
            return;
        }
        
        out.addLine(preambula + ":");
        monitor.dump(out);
    }

    public Monitor findMonitor(Point point)
    {
        // Treats the point as a 1x1 rectangle and uses the overlap-allowed lookup; a point on no
        // monitor maps to the primary.
        Rectangle r = new Rectangle();
        r.x = point.x;
        r.y = point.y;
        r.width = 1;
        r.height = 1;

        return findMonitor(r);
    }

    /**
     * Falls back to the client's main window when the component is null or has no Window ancestor,
     * then maps that window's bounds through the shared configuration.
     */
    public static Monitor monitorOf(Component comp)
    {
        Window parent = null;
        if (comp != null) {
            parent = HotkeyAction.findAncestor(Window.class, comp);
        }
        if (parent == null) {
            parent = ClientContext.current().getMainWindow();
        }

        MonitorConfiguration instance = MonitorConfiguration.getInstance();
        Monitor mon = instance.findMonitor(parent.getBounds());
        return mon;
    }

    public static void refreshIfChanged() {
        // Reads the static field directly rather than through getInstance, so a configuration must
        // already be stored.
        Monitor[] ms = MonitorConfiguration.instance.monitors;
        boolean dirty = false;
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gds =  env.getScreenDevices();
        dirty = gds.length != ms.length;
        if (!dirty) {

            // Compares by index, so device i is checked against monitors[i]; because the default
            // device is stored first, a different device order also triggers a rescan.
            for (int i = 0; i < gds.length && !dirty; i++) {
                dirty = !gds[i].getDefaultConfiguration().getBounds().equals(ms[i].getBounds());
            }
        }

        if (dirty) {
            // The rescan replaces the stored configuration only if the new one differs.
            detectMonitors();
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Arrays.hashCode hashes element by element, so configurations with equal monitors in the
        // same order hash alike.
        result = prime * result + Arrays.hashCode(monitors);
        result = prime * result + ((virtualMonitor == null) ? 0 : virtualMonitor.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        boolean ret = (obj == this);
        ret = ret || ((obj instanceof MonitorConfiguration) &&
                StringUtils.areEqual((Object) monitors, (Object) ((MonitorConfiguration)obj).monitors) &&
                StringUtils.areEqual(virtualMonitor, ((MonitorConfiguration)obj).virtualMonitor));
        return ret;
    }

}
