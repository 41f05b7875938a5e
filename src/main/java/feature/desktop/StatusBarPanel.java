/*
 * Shows a status bar for a container and keeps a list of title buttons, one for each DesktopFrame
 * child of that container. The constructor registers an HtmlEditor listener on the container.
 * detach removes that listener, disposes the bar and clears the list, so it must be called before
 * the panel is dropped. refresh rebuilds the buttons and passes all of the container's children to
 * the bar. updateVisibility shows the panel only while the bar has items, and it records real
 * visibility changes in the main window's status bar configuration.
 */
package feature.desktop;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ContainerListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import jclient.MainWindow;
import jclient.status.WindowTitleButton;

import belvalio.StatusBarConfiguration;

import jutils.StringUtils;

public class StatusBarPanel extends JPanel {
   private final MarketplaceImporter statusBar;
   private final FrameTarget container;
   /**
    * This list is exposed by getItems. It is rebuilt from scratch on every refresh, so earlier
    * buttons are dropped.
    */
   private final java.util.List<JComponent> items;
   private final ContainerListener listener;

   public java.util.List<JComponent> getItems() {
      return this.items;
   }

   public StatusBarPanel(FrameTarget container) {
      super(new BorderLayout());
      this.items = new ArrayList();
      this.listener = new HtmlEditor(this);
      this.setOpaque(false);
      this.container = container;
      this.statusBar = new MarketplaceImporter(true, container, this);
      this.add(this.statusBar);
      this.container.addContainerListener(this.listener);
      // Passing initial = true sets visibility before the panel has a parent and never writes to
      // the saved configuration.
      this.updateVisibility(true);
   }

   @Override
   public Dimension getPreferredSize() {
      // Preferred and minimum size both come from the bar's preferred size, so layouts won't
      // shrink the panel below it.
      return this.statusBar.getPreferredSize();
   }

   @Override
   public Dimension getMinimumSize() {
      return this.statusBar.getPreferredSize();
   }

   public void detach() {
      this.container.removeContainerListener(this.listener);
      this.statusBar.dispose();
      this.items.clear();
   }

   private void rebuildItems() {
      this.items.clear();
      StringUtils[] flags = DockableWindow.getFlags();
      Component[] children = this.container.getComponents();
      int count = children.length;

      for(int index = 0; index < count; ++index) {
         Component child = children[index];
         if(flags == null) {
            return;
         }

         if(child instanceof DesktopFrame) {
            DesktopFrame frame = (DesktopFrame)child;
            this.items.add(this.createItem(frame));
         }

         if(flags == null) {
            break;
         }
      }

      // The bar receives every child of the container, not only the DesktopFrame ones used for the
      // buttons.
      this.statusBar.update(children);
   }

   public void collapse() {
      this.updateVisibility(false);
   }

   private void updateVisibility(boolean initial) {
      if(this.statusBar != null) {
         // After construction, calls do nothing until the panel sits in a component hierarchy.
         if(initial || this.getParent() != null) {
            boolean wasVisible = this.isVisible();
            boolean hasItems = this.statusBar.getItemCount() > 0;
            this.statusBar.setVisible(hasItems);
            this.setVisible(hasItems);
            // The XOR is true only when visibility actually changed, so repeated calls with the
            // same item count don't touch the configuration.
            if(!initial && (wasVisible ^ this.isVisible())) {
               MainWindow mainWindow = this.container.getController().getMainWindow();
               if(mainWindow != null) {
                  // While the main window is showing, the new shown state and whether the bar has
                  // items are saved.
                  if(mainWindow.isVisible()) {
                     StatusBarConfiguration configuration = mainWindow.getSettings().getStatusBarConfiguration();
                     configuration.setShown(this.isVisible());
                     configuration.setPopulated(hasItems);
                  } else if(!this.isVisible()) {
                     StatusBarConfiguration configuration = mainWindow.getSettings().findStatusBarConfiguration();
                     // The panel was just hidden while the main window isn't showing. If there is
                     // no saved configuration, or it says shown but unpopulated, the old
                     // visibility is restored. The decision is then deferred by registering a
                     // RendererRegistry to run when the window appears.
                     if(configuration == null || configuration.isShown() && !configuration.isPopulated()) {
                        this.setVisible(wasVisible);
                        mainWindow.whenShown(new RendererRegistry(this));
                     }
                  }
               }
            }

         }
      }
   }

   /**
    * Each button wraps the frame's window and gets a FrameSelectAction for that frame. The method
    * is protected, so a subclass can supply a different item.
    */
   protected WindowTitleButton createItem(DesktopFrame frame) {
      WindowTitleButton button = new WindowTitleButton(frame.getWindow());
      button.addActionListener(new FrameSelectAction(this, frame));
      return button;
   }

   static void refresh(StatusBarPanel panel) {
      panel.rebuildItems();
   }

   static FrameTarget containerOf(StatusBarPanel panel) {
      return panel.container;
   }
}
