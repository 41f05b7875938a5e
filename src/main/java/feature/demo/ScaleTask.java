/*
 * Draws the owner's downloaded icon into a new premultiplied ABGR image of the owner's width and
 * height, then publishes it by assigning owner.image. When sharedPaths is null and retained is
 * set, the icon is stretched to fill the image; otherwise it is centred at its natural size. Any
 * exception is logged by its message, and the owner's previous image is left in place.
 */
package feature.demo;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import jutils.StringUtils;

/**
 * Rasterizes an {@link ImageIcon} into the dimensions of the parent
 * {@link ImageSpec}.
 */
class ScaleTask implements Runnable {

    final ImageSpec owner;
    final ImageIcon icon;

    ScaleTask(ImageSpec owner, ImageIcon icon) {
        this.owner = owner;
        this.icon = icon;
    }

    @Override
    public void run() {
        String[] paths = ImageSpec.getSharedPaths();
        try {
            BufferedImage buffered = new BufferedImage(
                    owner.width, owner.height, BufferedImage.TYPE_4BYTE_ABGR_PRE);
            Graphics2D graphics = buffered.createGraphics();
            graphics.clearRect(0, 0, owner.width, owner.height);

            if (paths == null && owner.retained) {
                // Each axis is scaled on its own, so the aspect ratio is not kept: an owner of
                // 100x50 with a 200x100 icon gives 0.5 on both axes, but a 100x100 owner with the
                // same icon gives 0.5 and 1.0.
                double scaleX = (double) owner.width / icon.getIconWidth();
                double scaleY = (double) owner.height / icon.getIconHeight();
                graphics.scale(scaleX, scaleY);
                graphics.drawImage(icon.getImage(), 0, 0, null);
            } else {
                // with shared paths set, the retained flag stands in for the icon width
                int iconWidth = paths != null ? (owner.retained ? 1 : 0) : icon.getIconWidth();
                int iconHeight = icon.getIconHeight();
                // An owner width of 100 with a 60-wide icon gives an offset of 20; a 140-wide icon
                // gives -20, which is clamped to 0, so the icon is drawn from the left edge and
                // its right side is cropped.
                int offsetX = (owner.width - iconWidth) / 2;
                int offsetY = (owner.height - iconHeight) / 2;
                graphics.drawImage(icon.getImage(), Math.max(offsetX, 0), Math.max(0, offsetY), null);
            }

            graphics.dispose();
            // Assigned only after drawing and dispose succeed, so a failure part way through never
            // replaces the owner's image.
            owner.image = buffered;
        } catch (Exception e) {
            StringUtils.err(e.getMessage());
        }
    }
}
