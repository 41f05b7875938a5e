/*
 * Wraps a TabHost's component in a BorderLayout panel and stacks any extra panels in a
 * CachedSizePanel placed at its north edge. The title is built from the tab host's hashCode, so
 * two panels share a title whenever their hosts' hash codes match.
 */
package feature.desktop;

import feature.tabs.CachedSizePanel;
import feature.tabs.TabHost;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import jutils.StringUtils;

public class DesktopTabPanel extends JPanel {
   private final String title;
   private final TabHost tabs;
   private CachedSizePanel tabHolder;

   public TabHost getTabs() {
      return this.tabs;
   }

   public String getTitle() {
      return this.title;
   }

   public DesktopTabPanel(TabHost tabs) {
      super(new BorderLayout());
      this.tabs = tabs;
      this.title = "Desktop " + this.tabs.hashCode();
      this.add(this.tabs.getComponent());
   }

   /**
    * A null panel, or one already parented by the holder, gives false. The first accepted panel
    * creates the holder around itself and adds it at the north; later ones are appended to that
    * holder. Both of these cases return true.
    */
   public boolean addPanel(JPanel panel) {
      StringUtils[] flags = DockableWindow.getFlags();
      if(panel == null) {
         return false;
      } else {
         CachedSizePanel holder = this.tabHolder;
         if(flags != null) {
            if(holder != null && panel.getParent() == this.tabHolder) {
               return false;
            }

            holder = this.tabHolder;
         }

         if(flags != null) {
            if(holder == null) {
               this.tabHolder = new CachedSizePanel(panel);
               this.add(this.tabHolder, "North");
               if(flags != null) {
                  return true;
               }
            }

            this.tabHolder.add(panel);
         }

         return true;
      }
   }
}
