/*
 * Paints the panel through an offscreen image when its window's display mode makes the window
 * transparent, and uses normal Swing painting otherwise. addNotify reads the display mode from the
 * enclosing SidecarDialog, which getSidecarWindow finds and caches, and sets the transparency
 * flag. removeNotify clears the flag, the cached window and the buffer. While
 * SidecarDialog.getGuard() is non-null, paintComponent and paintChildren share one image of the
 * panel's size. The image is kept while the size stays the same and is dropped by setBounds or
 * getBufferGraphics when the size changes.
 */
package veldaren.sidecar;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.LayoutManager;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class BufferedTransparentPanel extends JPanel
{
    /**
     * Offscreen image matching the panel's width and height; null until the first transparent
     * paint and again after disposeBuffer.
     */
    private BufferedImage buffer;
    /**
     * Graphics of buffer, created together with it and given the screen graphics' rendering hints
     * on every use.
     */
    private Graphics2D bufferGraphics;
    /**
     * When false, both paint methods fall through to the normal Swing painting.
     */
    private boolean windowTransparent;
    /**
     * Cached until removeNotify, so the ancestor lookup is done once for each time the panel is
     * attached.
     */
    private Window windowAncestor;

    public BufferedTransparentPanel()
    {
        super();
    }

    public BufferedTransparentPanel(LayoutManager layoutManager)
    {
        super(layoutManager);
    }

    @Override
    public void addNotify()
    {
        // super.addNotify runs first so the panel is already in its window's hierarchy when
        // getSidecarWindow looks up the ancestor.
        super.addNotify();

        SidecarDialog window = this.getSidecarWindow();
        // Panels outside a SidecarFrame leave windowTransparent as it is, which is false after
        // construction and after removeNotify.
        if (SidecarDialog.getGuard() != null && !(window instanceof SidecarFrame))
        {
            return;
        }

        SidecarDisplayMode disp;
        if (SidecarDialog.getGuard() != null)
        {
            // A window without its own display mode falls back to the default mode for that
            // window.
            disp = (window.getDisplayMode() == null ? SidecarDisplayMode.getDefaultMode(window) : window.getDisplayMode());
        }
        else
        {
            disp = window.getDisplayMode();
        }

        // A null mode, including a null default mode, means no transparency.
        if (SidecarDialog.getGuard() != null && disp == null)
        {
            this.windowTransparent = false;
            return;
        }

        this.windowTransparent = disp.makesWindowTransparent();
    }

    @Override
    public void removeNotify()
    {
        super.removeNotify();

        this.windowTransparent = false;
        // Clearing the cache makes getSidecarWindow look up the window again if the panel is later
        // added to another one.
        this.windowAncestor = null;

        // Releasing the buffer means no image is held while the panel is off screen.
        this.disposeBuffer();
    }

    /**
     * Drops the image and disposes its graphics; getBufferGraphics and setBounds call it before an
     * image of a new size is made.
     */
    private void disposeBuffer()
    {
        this.buffer = null;
        if (this.bufferGraphics != null || SidecarDialog.getGuard() == null)
        {
            this.bufferGraphics.dispose();
            this.bufferGraphics = null;
        }
    }

    @Override
    public void setBounds(int x, int y, int width, int height)
    {
        if (SidecarDialog.getGuard() != null)
        {
            // Only a size change makes the buffer stale. A 200x100 buffer survives setBounds(10,
            // 10, 200, 100) but is released by setBounds(0, 0, 200, 120) and recreated on the next
            // transparent paint.
            if (this.buffer != null && ((this.buffer.getWidth() != width || this.buffer.getHeight() != height) || SidecarDialog.getGuard() == null))
            {
                this.disposeBuffer();
            }

            super.setBounds(x, y, width, height);
        }
    }

    /**
     * Returns graphics for an image of exactly the panel's current size, either reusing the
     * existing one or creating a new image. The screen graphics' rendering hints are copied each
     * time so buffered drawing matches direct drawing.
     */
    private Graphics2D getBufferGraphics(Graphics2D g2d)
    {
        int width = getWidth();
        int height = getHeight();
        if (SidecarDialog.getGuard() != null)
        {
            // The buffer is reused as long as the panel keeps its size
            if (this.buffer != null && this.buffer.getWidth() == width && this.buffer.getHeight() == height)
            {
                this.bufferGraphics.setRenderingHints(g2d.getRenderingHints());
                return this.bufferGraphics;
            }

            this.disposeBuffer();
            GraphicsConfiguration graphicsConfig = getGraphicsConfiguration();
            // createCompatibleImage gives an image in the screen's pixel format, sized to the
            // current width and height.
            this.buffer = graphicsConfig.createCompatibleImage(width, height, 1);
        }
        this.bufferGraphics = this.buffer.createGraphics();
        this.bufferGraphics.setRenderingHints(g2d.getRenderingHints());

        return this.bufferGraphics;
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        // Only a Graphics2D can supply the rendering hints the buffer needs, so any other graphics
        // takes the normal path.
        if (SidecarDialog.getGuard() != null && (this.windowTransparent) && ((g instanceof Graphics2D)))
        {
            Graphics2D g2d = getBufferGraphics((Graphics2D) g);
            // The background is filled into the buffer and the buffer is then copied to the
            // screen, instead of super.paintComponent filling the screen directly.
            g2d.setColor(getBackground());
            g2d.fillRect(0, 0, getWidth(), getHeight());
            g.drawImage(this.buffer, 0, 0, null);
        }
        else
        {
            super.paintComponent(g);
        }
    }

    @Override
    public void paintChildren(Graphics g)
    {
        if (SidecarDialog.getGuard() != null && (this.windowTransparent) && ((g instanceof Graphics2D)))
        {
            // Children paint into the same image, over the background left there by
            // paintComponent, and the whole image is then copied again.
            super.paintChildren(getBufferGraphics((Graphics2D) g));
            g.drawImage(this.buffer, 0, 0, null);
        }
        else
        {
            super.paintChildren(g);
        }
    }

    /**
     * Returns the enclosing window when it is a SidecarDialog, otherwise null. A null lookup
     * result, such as before the panel is in a window, is not cached and is retried on the next
     * call.
     */
    protected SidecarDialog getSidecarWindow()
    {
        if (SidecarDialog.getGuard() != null && this.windowAncestor == null)
        {
            this.windowAncestor = SwingUtilities.getWindowAncestor(this);
        }

        if ((SidecarDialog.getGuard() != null) && ((this.windowAncestor instanceof SidecarDialog)))
        {
            return (SidecarDialog) this.windowAncestor;
        }

        return null;
    }
}
