/*
 * Paints a JavaFX scene embedded in Swing either live or as a still image, keeping two cached
 * images: bufferedSnapshot, an offscreen capture taken by createSnapshot after live paints, and
 * snapshot, the image last drawn in still mode. paintComponent picks the mode on each repaint.
 * Still mode draws getDisplayImage's choice scaled to the panel height, while live mode paints the
 * scene and takes a new capture when the old one no longer matches the panel size.
 */
package feature.livetv.fx;

import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.im.InputMethodRequests;
import java.awt.image.BufferedImage;

import javafx.embed.swing.JFXPanel;
import javafx.geometry.Bounds;

import jutils.StringUtils;
import feature.svg.SvgImageRenderer;

class PlayerPanel extends JFXPanel {
    final LiveTVFXPlayer player;
    private BufferedImage bufferedSnapshot;
    private Image snapshot;

    PlayerPanel(LiveTVFXPlayer player) {
        this.player = player;
    }

    /**
     * Returns the factor that fits the image inside width by height, which is the smaller of the
     * two axis ratios, or null when tag() is non-null and the image has a zero side. Example: a
     * 200x100 image in a 400x300 panel gives min(2.0, 3.0) = 2.0, while with tag() null the width
     * ratio is fixed at 1.0.
     */
    Double computeScale(Image image, int width, int height) {
        int imageWidth = image.getWidth(this);
        int imageHeight = image.getHeight(this);
        String tag = FxPlayerManager.tag();
        Double zoom = null;
        int targetWidth = imageWidth;
        if (tag != null) {
            if (imageWidth == 0) {
                return zoom;
            }

            if (imageHeight == 0) {
                return zoom;
            }
            targetWidth = width;
        }

        double scaleWidth = (double)targetWidth / (double)imageWidth;
        double scaleHeight = (double)height / (double)imageHeight;
        double scale = Math.min(scaleWidth, scaleHeight);
        zoom = scale;
        return zoom;
    }

    Image getDisplayImage(int width, int height) {
        String tag = FxPlayerManager.tag();
        if (tag != null) {
            if (!this.player.isSubtitlesEnabled()) {
                return null;
            }
        }

        // When tag() is non-null the fallback order is the last still image, then the last live
        // capture, then the manager's default image.
        Image displayImage = this.snapshot;
        if (tag != null) {
            if (displayImage == null) {
                displayImage = this.bufferedSnapshot;
            }
        }
        if (tag != null) {
            if (displayImage == null) {
                displayImage = FxPlayerManager.getDefaultImage();
            }
        }

        return displayImage;
    }

    void clearSnapshot() {
        this.bufferedSnapshot = null;
    }

    @Override
    protected void paintComponent(Graphics g) {
        String tag = FxPlayerManager.tag();
        // Nothing is painted while closed captions are on or the manager reports ERROR.
        if (this.player.isClosedCaptionsEnabled()
                || FxPlayerManager.State.ERROR == LiveTVFXPlayer.getManager(this.player).getState()) {
            return;
        }

        if (tag != null && this.player.isSubtitlesEnabled()) {
            // paused state: draw a still image instead of the live video
            if (this.bufferedSnapshot != null && this.snapshot == null) {
                // A capture is retaken only when no still image has been shown yet. createSnapshot
                // returns null when the player is not playing, and the older capture is then kept.
                BufferedImage freshSnapshot = createSnapshot();
                if (freshSnapshot != null) {
                    this.bufferedSnapshot = freshSnapshot;
                }
            }
            Image image = this.getDisplayImage(this.getWidth(), this.getHeight());

            if (image == null) {
                StringUtils.debug("LiveTVFXPlayer: no rendering image set for paused state");
                return;
            }
            // Remembered so that later still-mode paints reuse this image instead of falling back
            // again.
            this.snapshot = image;

            int imageHeight = image.getHeight(this);
            int panelHeight = this.getHeight();
            if (imageHeight != panelHeight) {
                image = SvgImageRenderer.scaleToHeight(image, panelHeight);
            }

            g.drawImage(image, 0, 0, this);
            return;
        }

        Bounds imageParent = LiveTVFXPlayer.getMediaViewBounds(this.player);
        if (tag != null) {
            if (imageParent == null) {
                // Without media view bounds, the layout is asked to update and this paint is
                // skipped.
                LiveTVFXPlayer.getLayoutUpdater(this.player).update();
                return;
            }

            super.paintComponent(g);
        }

        Image displayImage = this.bufferedSnapshot;
        if (tag != null) {
            this.snapshot = null;
            if (displayImage != null) {
                int bufferedWidth = displayImage.getWidth(this);
                // A capture that already matches the panel size is kept. Otherwise, for example
                // after a resize, a new one is taken.
                if (bufferedWidth == this.getWidth()) {
                    int bufferedHeight = displayImage.getHeight(this);
                    if (bufferedHeight == this.getHeight()) {
                        return;
                    }
                }
            }
        }
        this.bufferedSnapshot = this.createSnapshot();
    }

    @Override
    public InputMethodRequests getInputMethodRequests() {
        try {
            return super.getInputMethodRequests();
        } catch (Exception e) {
            LiveTVFXPlayer.getLogger().warn("LiveTVFXPanel: ignore JDK bug while destroying JFXPanel");
            return null;
        }
    }

    private BufferedImage createSnapshot() {
        if (FxPlayerManager.tag() != null) {
            if (!LiveTVFXPlayer.isPlayingFor(this.player)) {
                return null;
            }
        }

        GraphicsConfiguration configuration = this.getGraphicsConfiguration();
        // The transparency argument 1 is Transparency.OPAQUE. super.paintComponent then renders
        // the current scene into this image.
        BufferedImage snapshot = configuration.createCompatibleImage(this.getWidth(), this.getHeight(), 1);
        Graphics g = snapshot.getGraphics();
        super.paintComponent(g);
        g.dispose();
        return snapshot;
    }

    PlayerPanel(LiveTVFXPlayer player, PlayerControlListener listener) {
        this(player);
    }
}
