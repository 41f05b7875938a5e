/*
 * Takes a one-off snapshot of a Swing component into an offscreen image, then shows copies of that
 * snapshot with a chosen alpha, scale or vertical slice. renderComponent fills the source buffer
 * and must run before the drawing methods; until then they compose a freshly created, fully
 * transparent image. Each drawing method clears the display buffer, draws the source onto it with
 * SRC_OVER at the given alpha, disposes its Graphics and calls repaint. paintComponent only copies
 * the display buffer, so the two buffers are the only state shared between calls. Both buffers
 * keep the constructor's dimension, so anything larger is clipped.
 */
package feature.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class FadeOverlay extends JComponent {
    private final BufferedImage displayImage;
    private final BufferedImage sourceImage;
    private final RenderingHints renderingHints;

    public FadeOverlay(Dimension dimension, boolean forceSpeed) {
        // Both buffers carry an alpha channel, so cleared pixels are transparent and the fade has
        // real transparency to blend into.
        displayImage = new BufferedImage(dimension.width, dimension.height, BufferedImage.TYPE_4BYTE_ABGR);
        sourceImage = new BufferedImage(dimension.width, dimension.height, BufferedImage.TYPE_4BYTE_ABGR);
        renderingHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        renderingHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION,
                RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        renderingHints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        renderingHints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        renderingHints.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // forceSpeed changes only KEY_RENDERING, and the other quality hints stay on either way.
        if (forceSpeed) {
            renderingHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
        } else {
            renderingHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        }
        this.setSize(dimension);
    }

    public void renderComponent(JComponent componentToRender, JComponent parent) {
        // The component gets its preferred size and is laid out before painting, so a component
        // that has never been shown still has real bounds.
        componentToRender.setSize(componentToRender.getPreferredSize());
        componentToRender.doLayout();
        Graphics2D g = sourceImage.createGraphics();
        // Clearing first stops the previous snapshot from showing through transparent parts of the
        // new one.
        clearArea(g, sourceImage.getWidth(), sourceImage.getHeight());
        SwingUtilities.paintComponent(g, componentToRender, parent, new Rectangle(0, 0, componentToRender.getWidth(),
                componentToRender.getHeight()));
        g.dispose();
    }

    public void fadeTo(float alpha) {
        Graphics2D g = displayImage.createGraphics();
        clearArea(g, displayImage.getWidth(), displayImage.getHeight());
        // fadeTo does not clamp, and AlphaComposite.getInstance throws IllegalArgumentException
        // for alpha outside 0 to 1. No rendering hints are set here because the source is drawn at
        // its natural size.
        AlphaComposite alphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
        g.setComposite(alphaComposite);
        g.drawImage(sourceImage, 0, 0, null);
        g.dispose();
        repaint();
    }

    /** Fades the content in to the given progress, 0 (invisible) to 1 (opaque). */
    public void setProgress(float progress) {
        // Clamping keeps the alpha legal: for example, 1.4 becomes 1.0 and -0.2 becomes 0.
        fadeTo(Math.max(0f, Math.min(1f, progress)));
    }

    /** Draws the content with the alpha, scaled to the given size. */
    public void setScale(float alpha, int width, int height) {
        // Clamps the alpha the same way setProgress does.
        drawScaled(Math.max(0f, Math.min(1f, alpha)), width, height);
    }

    public void drawScaled(float alpha, int width, int height) {
        Graphics2D g = displayImage.createGraphics();
        clearArea(g, displayImage.getWidth(), displayImage.getHeight());
        g.setRenderingHints(renderingHints);
        AlphaComposite alphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
        g.setComposite(alphaComposite);
        // The whole source is stretched or shrunk into width by height from the top-left, so the
        // bicubic interpolation hint matters here.
        g.drawImage(sourceImage, 0, 0, width, height, null);
        g.dispose();
        repaint();
    }

    public void drawRegion(float alpha, int width, int height, boolean draw) {
        Graphics2D g = displayImage.createGraphics();
        clearArea(g, displayImage.getWidth(), displayImage.getHeight());
        g.setRenderingHints(renderingHints);
        AlphaComposite alphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
        g.setComposite(alphaComposite);
        // With draw true, the first height rows of the source are taken, and otherwise the last
        // height rows. For a 200-row source and height 50, that is rows 0 to 50 or rows 150 to
        // 200, drawn at the top of the display.
        int top = draw ? 0 : sourceImage.getHeight() - height;
        int bottom = draw ? height : sourceImage.getHeight();
        g.drawImage(sourceImage, 0, 0, width, height, 0, top, width, bottom, null);
        g.dispose();
        repaint();
    }

    private void clearArea(Graphics2D g, int width, int height) {
        Composite oldComposite = g.getComposite();
        // DstOut with an opaque colour sets destination alpha to zero across the rectangle, which
        // truly erases. Filling with a transparent colour under SRC_OVER would leave the pixels
        // unchanged. The old composite is then restored for the caller's drawing.
        g.setComposite(AlphaComposite.DstOut);
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, width, height);
        g.setComposite(oldComposite);
    }

    public Graphics2D getDisplayGraphics() {
        // Each call creates a new Graphics2D that the caller must dispose. What is drawn through
        // it appears on the next paint and is wiped by the next drawing method.
        return displayImage.createGraphics();
    }

    public void flushImages() {
        // flush only releases cached resources, and both images can still be drawn to afterwards.
        displayImage.flush();
        sourceImage.flush();
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Copies the display buffer unscaled at the origin.
        g.drawImage(displayImage, 0, 0, this);
    }
}
