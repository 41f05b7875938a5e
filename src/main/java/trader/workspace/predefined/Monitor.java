package trader.workspace.predefined;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Objects;

import twslaunch.jutils.DumpBuffer;

/**
 * One screen: its full bounds, the work area left once the task bars (insets) are taken off, and
 * the graphics device it belongs to. The virtual monitor has no device.
 */
public class Monitor
{
    private final Point location;
    private final Dimension size;
    private final Rectangle workArea;
    private final Insets insets;
    private final GraphicsDevice device;
    private final boolean primary;

    public Monitor(Point location, Dimension size, Rectangle workArea, Insets insets, GraphicsDevice device, boolean primary)
    {
        this.location = new Point(location);
        this.size = new Dimension(size);
        this.workArea = new Rectangle(workArea);
        this.insets = insets == null ? new Insets(0, 0, 0, 0) : (Insets) insets.clone();
        this.device = device;
        this.primary = primary;
    }

    /**
     * Builds the monitor of a screen device from its default configuration; the work area is the
     * bounds less the screen insets.
     */
    public static Monitor of(GraphicsDevice device, boolean primary)
    {
        GraphicsConfiguration gc = device.getDefaultConfiguration();
        Rectangle bounds = gc.getBounds();
        Insets insets;
        try {
            insets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
        }
        catch (RuntimeException e) {
            insets = new Insets(0, 0, 0, 0);
        }
        Rectangle work = new Rectangle(bounds.x + insets.left, bounds.y + insets.top,
                bounds.width - insets.left - insets.right, bounds.height - insets.top - insets.bottom);
        return new Monitor(bounds.getLocation(), bounds.getSize(), work, insets, device, primary);
    }

    /** Full bounds of the screen. */
    public Rectangle getBounds()
    {
        return new Rectangle(location, size);
    }

    public Rectangle bounds()
    {
        return getBounds();
    }

    /** Same as getBounds: the full screen the popups and windows placed on it measure against. */
    public Rectangle detectMonitors()
    {
        return getBounds();
    }

    /** Full bounds of the screen, task bars included. */
    public Rectangle getScreenBounds()
    {
        return getBounds();
    }

    /** The part of the screen left for windows. */
    public Rectangle getWorkArea()
    {
        return new Rectangle(workArea);
    }

    public Rectangle getUsableBounds()
    {
        return getWorkArea();
    }

    public Insets getInsets()
    {
        return (Insets) insets.clone();
    }

    public GraphicsDevice getDevice()
    {
        return device;
    }

    public boolean isPrimary()
    {
        return primary;
    }

    public boolean isVirtual()
    {
        return device == null;
    }

    public void dump(DumpBuffer out)
    {
        out.addLine("  device: " + (device == null ? "virtual" : device.getIDstring()) + (primary ? " [PRIMARY]" : ""));
        out.addLine("  bounds: " + getBounds());
        out.addLine("  workArea: " + workArea);
        out.addLine("  insets: " + insets);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(location, size, workArea, insets, primary);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this) return true;
        if (!(obj instanceof Monitor)) return false;
        Monitor other = (Monitor) obj;
        return primary == other.primary
                && location.equals(other.location)
                && size.equals(other.size)
                && workArea.equals(other.workArea)
                && insets.equals(other.insets)
                && Objects.equals(device, other.device);
    }

    @Override
    public String toString()
    {
        return "Monitor[bounds=" + getBounds() + ", workArea=" + workArea + ", insets=" + insets
                + (primary ? ", primary" : "") + (device == null ? ", virtual" : "") + "]";
    }
}
