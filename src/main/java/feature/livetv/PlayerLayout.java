/*
 * Lays out a PlayerView's parts. Preferred and minimum sizes come from the top component, or from
 * PlayerView's default size when there is no top component. With null state markers,
 * layoutContainer works in this order: it gives the top, left and bottom components the inner
 * rectangle, which is the container minus its insets. It places the slider next, then the right
 * component. Last, it centers the center component at no more than its preferred size.
 */
package feature.livetv;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JComponent;

import jutils.StringUtils;

class PlayerLayout implements LayoutManager {
   private PlayerLayout(PlayerView playerView) {
      view = playerView;
   }

   /**
    * Adding and removing do nothing, because layoutContainer reads each component straight from
    * the PlayerView instead of keeping its own list.
    */
   @Override
   public void addLayoutComponent(String name, Component component) {
   }

   @Override
   public void removeLayoutComponent(Component component) {
   }

   @Override
   public Dimension preferredLayoutSize(Container container) {
      StringUtils[] markers = PlayerController.state();
      JComponent component = PlayerView.getTop(view);
      // Without a top component the layout reports PlayerView's default size; otherwise the top
      // component's preferred size stands for the whole container.
      if (markers == null) {
         if (component == null) {
            return PlayerView.getDefaultSize();
         }
         component = PlayerView.getTop(view);
      }
      return component.getPreferredSize();
   }

   @Override
   public Dimension minimumLayoutSize(Container container) {
      StringUtils[] markers = PlayerController.state();
      JComponent component = PlayerView.getTop(view);
      // This uses the same fallback as preferredLayoutSize but reads the top component's minimum
      // size.
      if (markers == null) {
         if (component == null) {
            return PlayerView.getDefaultSize();
         }
         component = PlayerView.getTop(view);
      }
      return component.getMinimumSize();
   }

   @Override
   public void layoutContainer(Container container) {
      Insets insets = container.getInsets();
      StringUtils[] markers = PlayerController.state();
      int left = insets.left;
      int top = insets.top;
      StringUtils[] markers1 = markers;
      // Clamped at zero so that insets wider than the container give 0, never a negative size; for
      // example, width 100 with insets of 60 and 50 gives 0.
      int width = Math.max(0, container.getWidth() - insets.left - insets.right);
      int height = Math.max(0, container.getHeight() - insets.top - insets.bottom);
      Rectangle rectangle = new Rectangle(left, top, width, height);
      PlayerView playerView = view;
      if (markers1 == null) {
         if (PlayerView.getTop(playerView) != null) {
            PlayerView.getTop(view).setBounds(rectangle);
         }
         playerView = view;
      }
      Dimension preferredSize = PlayerView.getSlider(playerView).getPreferredSize();
      PlayerView playerView1 = view;
      if (markers1 == null) {
         // When a bottom component exists, the slider is collapsed to an empty rectangle.
         // Otherwise it spans the inner width at the bottom, at x = 0: for a height of 400 and a
         // preferred height of 20 it sits at y = 380.
         if (PlayerView.getBottom(playerView1) != null) {
            PlayerView.getSlider(view).setBounds(0, 0, 0, 0);
            if (markers1 != null) {
               playerView1 = view;
               PlayerView.getSlider(playerView1).setBounds(0, height - preferredSize.height, width, preferredSize.height);
            }
         } else {
            playerView1 = view;
            PlayerView.getSlider(playerView1).setBounds(0, height - preferredSize.height, width, preferredSize.height);
         }
      } else {
         PlayerView.getSlider(playerView1).setBounds(0, height - preferredSize.height, width, preferredSize.height);
      }
      JComponent component = PlayerView.getLeft(view);
      if (markers1 == null) {
         if (component != null) {
            PlayerView.getLeft(view).setBounds(rectangle);
         }
         component = PlayerView.getRight(view);
      }
      if (markers1 == null) {
         if (component != null) {
            // The right component is placed from 0,0 and ignores the insets, unlike the top, left
            // and bottom components, which get the inset rectangle.
            PlayerView.getRight(view).setBounds(0, 0, width, height);
         }
         component = PlayerView.getBottom(view);
      }
      PlayerLayout layout;
      if (markers1 == null) {
         if (component != null) {
            PlayerView.getBottom(view).setBounds(rectangle);
         }
         layout = this;
         if (markers1 != null) {
            layout.placeInBounds(PlayerView.getCenter(view), rectangle);
            return;
         }
         component = PlayerView.getCenter(layout.view);
      }
      // A missing center component ends the layout; the other components have already been placed.
      if (component == null) {
         return;
      }
      layout = this;
      layout.placeInBounds(PlayerView.getCenter(view), rectangle);
   }

   // centers the component in the rectangle, at most at its preferred size
   private void placeInBounds(JComponent component, Rectangle rectangle) {
      StringUtils[] markers = PlayerController.state();
      JComponent target = component;
      if (markers == null) {
         if (target == null) {
            return;
         }
         target = component;
      }
      Dimension preferredSize = target.getPreferredSize();
      int dx = 0;
      int dy = 0;
      int size = preferredSize.width;
      int available = rectangle.width;
      // Example: a 200x100 rectangle and a 120x150 preferred size give dx = (200 - 120) / 2 = 40.
      // dy stays 0 because 150 is not smaller than 100, and the bounds become 120x100 at x + 40.
      if (markers == null) {
         if (size < available) {
            dx = (rectangle.width - preferredSize.width) / 2;
         }
         size = preferredSize.height;
         available = rectangle.height;
      }
      if (markers == null) {
         if (size < available) {
            size = rectangle.height - preferredSize.height;
            available = 2;
            dy = size / available;
         }
      } else {
         dy = size / available;
      }
      component.setBounds(rectangle.x + dx, rectangle.y + dy, Math.min(rectangle.width, preferredSize.width),
            Math.min(rectangle.height, preferredSize.height));
   }

   final PlayerView view;

   /**
    * Package-visible way to reach the private constructor; the tag argument is never read.
    */
   PlayerLayout(PlayerView playerView, LayoutAccessTag marker) {
      this(playerView);
   }
}
