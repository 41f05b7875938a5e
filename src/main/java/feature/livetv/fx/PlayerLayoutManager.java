/*
 * Centres the FX panel in the area inside the insets. The panel's size is the display image scaled
 * by the panel's computed zoom, or, when that is unavailable and the flag is non-null, the panel's
 * preferred size. The caption view is placed near the image's top-left corner and clamped inside
 * the area. Preferred and minimum sizes come straight from the FX panel.
 */
package feature.livetv.fx;

import feature.livetv.ClosedCaptionsView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;

class PlayerLayoutManager implements LayoutManager{

    final LiveTVFXPlayer player;

    PlayerLayoutManager(LiveTVFXPlayer arg) {
        player = arg;
    }

    /**
     * Layout reads the player's children through the player itself, so add and remove
     * notifications need no bookkeeping.
     */
    @Override
    public void addLayoutComponent(String name, Component comp) {}

    @Override
    public void removeLayoutComponent(Component comp) {}

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return LiveTVFXPlayer.getFxPanel(player).getPreferredSize();
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return LiveTVFXPlayer.getFxPanel(player).getMinimumSize();
    }

    @Override
    public void layoutContainer(Container parent) {
        Insets borders = parent.getInsets();
        int leftBorderSize = borders.left;
        String debugFlag = FxPlayerManager.flag();

        // Math.max keeps the area non-negative when insets exceed the container; width 10 with
        // insets 8+8 gives 0, not -6.
        int areaWidth = Math.max(0, parent.getWidth() - borders.left - borders.right);
        int areaHeight = Math.max(0, parent.getHeight() - borders.top - borders.bottom);

        Dimension zoomedImageSize = null;
        Image image = LiveTVFXPlayer.getFxPanel(player).getDisplayImage(areaWidth, areaHeight);
        if (image != null) {
            Double zoom = LiveTVFXPlayer.getFxPanel(player).computeScale(image, areaWidth, areaHeight);
            if (zoom != null) {
                int imageWidth = image.getWidth(LiveTVFXPlayer.getFxPanel(player));
                int imageHeight = image.getHeight(LiveTVFXPlayer.getFxPanel(player));
                // Example: a 1280x720 image with zoom 0.5 becomes 640x360. The casts truncate any
                // fraction.
                zoomedImageSize = new Dimension((int) (imageWidth * zoom), (int) (imageHeight * zoom));
            }
        }
        if(debugFlag!=null) {
            if (zoomedImageSize == null) {
                zoomedImageSize = LiveTVFXPlayer.getFxPanel(player).getPreferredSize();
            }
        }
        // Example with no insets: an 800x600 area and a 640x360 image give imageX 80 and imageY
        // 120.
        int imageX = (leftBorderSize + areaWidth - zoomedImageSize.width) / 2;
        int imageY = (borders.top + areaHeight - zoomedImageSize.height) / 2;

        LiveTVFXPlayer.getFxPanel(player).setBounds(imageX, imageY, zoomedImageSize.width, zoomedImageSize.height);

        ClosedCaptionsView closedCaption;
        if(debugFlag!=null) {
            if (player.shouldShowCaptions()) {
                closedCaption = LiveTVFXPlayer.getClosedCaptionsView(player);
                if(debugFlag!=null) {
                    if(closedCaption.hasCaption()) {
                        Dimension closedCaptionSize = LiveTVFXPlayer.getClosedCaptionsView(player).getPreferredSize();
                        // The caption starts 20 pixels right and 5 below the image's corner, then
                        // is pulled back so its right and bottom edges stay inside the area.
                        // Example: imageX 80, area width 800 and caption width 760 give 100+760 >
                        // 800, so captionX becomes 40.
                        int captionX = imageX + 20;
                        if(debugFlag!=null) {
                            if (captionX + closedCaptionSize.width > leftBorderSize + areaWidth) {
                                captionX = leftBorderSize + areaWidth - closedCaptionSize.width;
                            }

                            int captionY = imageY + 5;
                            if (captionY + closedCaptionSize.height > borders.top + areaHeight) {
                                captionY = borders.top + areaHeight - closedCaptionSize.height;
                            }
                            LiveTVFXPlayer.getClosedCaptionsView(player).setBounds(captionX, captionY, closedCaptionSize.width, closedCaptionSize.height);
                        }
                        if(debugFlag!=null) {
                            // This return keeps the caption bounds just set. Every other path
                            // falls through to zero bounds below, which hides the caption view.
                            return;
                        }
                    }
                    closedCaption = LiveTVFXPlayer.getClosedCaptionsView(player);
                }
            } else {
                closedCaption = LiveTVFXPlayer.getClosedCaptionsView(player);
            }
        } else {
            closedCaption = LiveTVFXPlayer.getClosedCaptionsView(player);
        }
        closedCaption.setBounds(0, 0, 0, 0);
    }
}
