/*
 * Paints a desktop pane's background from two image sources, then runs the standard desktop
 * painting. When the desktop is blank and its settings aren't plain, the primary imageSource is
 * drawn and the fallback's cache is dropped. Otherwise the primary cache is cleared, and the
 * fallback is drawn only if the settings aren't plain and the grid is visible; in every other case
 * its cache is cleared as well. So the source not drawn on a paint has its cached image discarded
 * and must render again when it is next used. installUI refuses any component other than the
 * desktop this UI was built for.
 */
package feature.desktop;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicDesktopPaneUI;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DesktopPaneUI extends BasicDesktopPaneUI {
   /**
    * The one desktop this UI belongs to; installUI compares the target component against it by
    * identity.
    */
   private final FrameTarget desktop;
   private final BackgroundImageSource imageSource;
   private final BackgroundImageSource fallbackImageSource;
   private static Logger logger = LogManager.getFormatterLogger(DesktopPaneUI.class);

   public DesktopPaneUI(FrameTarget desktop, BackgroundImageSource imageSource, BackgroundImageSource fallbackImageSource) {
      this.desktop = desktop;
      this.imageSource = imageSource;
      this.fallbackImageSource = fallbackImageSource;
   }

   @Override
   public void installUI(JComponent component) {
      StringUtils[] flags = DockableWindow.getFlags();
      DesktopPaneUI ui = this;
      if(flags != null) {
         // A mismatched component only gets a warning, and the method returns without calling
         // super.installUI, so none of the basic UI defaults are installed on it.
         if(ui.desktop != component) {
            logger.warn("This instance is design for %s instead of %s", new Object[]{this.desktop, component});
            if(flags != null) {
               return;
            }
         }

         ui = this;
      }

      super.installUI(component);
   }

   @Override
   public void paint(Graphics graphics, JComponent component) {
      StringUtils[] flags = DockableWindow.getFlags();
      DesktopPaneUI ui = this;
      imagePass: {
         BackgroundImageSource source;
         sourceCheck: {
            if(flags != null) {
               if(ui.desktop.isBlank()) {
                  ui = this;
                  if(flags != null) {
                     if(!ui.desktop.getDesktopSettings().isPlain()) {
                        source = this.imageSource;
                        if(flags == null) {
                           break sourceCheck;
                        }

                        if(source != null) {
                           // The fallback image is discarded whenever the primary one is shown, so
                           // it is rebuilt rather than reused when the desktop stops being blank.
                           this.fallbackImageSource.clearCache();
                           Rectangle bounds = component.getBounds();
                           BufferedImage image = this.imageSource.getImage(component, bounds);
                           if(image != null) {
                              // Images are drawn at y = -bounds.y because the sources' images
                              // include the area above the component. For example, with bounds.y =
                              // 20 the image's row 20 lands on the component's row 0.
                              graphics.drawImage(image, 0, -bounds.y, null);
                           }

                           if(flags != null) {
                              // This returns early so the fallback image is never painted over the
                              // primary one.
                              super.paint(graphics, component);
                              return;
                           }
                        }
                     }

                     ui = this;
                  }
               } else {
                  ui = this;
               }
            }

            if(flags == null) {
               break imagePass;
            }

            source = ui.imageSource;
         }

         // The primary image isn't shown on this path, so its cache is dropped.
         if(source != null) {
            this.imageSource.clearCache();
         }

         ui = this;
      }

      if(flags != null) {
         if(!ui.desktop.getDesktopSettings().isPlain()) {
            ui = this;
            if(flags == null) {
               ui.fallbackImageSource.clearCache();
            } else if(ui.desktop.getDesktopSettings().isGridVisible()) {
               Rectangle bounds = component.getBounds();
               BufferedImage image = this.fallbackImageSource.getImage(component, bounds);
               if(image != null) {
                  graphics.drawImage(image, 0, -bounds.y, null);
               }

               if(flags == null) {
                  ui = this;
                  ui.fallbackImageSource.clearCache();
               }
            } else {
               ui = this;
               ui.fallbackImageSource.clearCache();
            }
         } else {
            ui = this;
            ui.fallbackImageSource.clearCache();
         }
      } else {
         ui.fallbackImageSource.clearCache();
      }

      // Desktop painting runs last, so frames are drawn above whichever background image was
      // painted.
      super.paint(graphics, component);
   }
}
