/*
 * Lays out the given components left to right and passes font updates on to those of its children
 * that implement FontUpdatable.
 */
package feature.desktop;

import feature.font.FontSupport;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import veldaren.plaf.FontUpdatable;

import jutils.StringUtils;

class HorizontalPanel extends JPanel implements FontUpdatable {
   HorizontalPanel(Component... components) {
      // Axis 0 is BoxLayout.X_AXIS, so children are placed in a single row in argument order.
      this.setLayout(new BoxLayout(this, 0));
      StringUtils[] flags = DockableWindow.getFlags();
      Component[] children = components;
      int count = components.length;

      for(int index = 0; index < count; ++index) {
         Component child = children[index];
         this.add(child);
         if(flags == null) {
            break;
         }
      }

   }

   @Override
   public void updateFont(FontSupport font) {
      StringUtils[] flags = DockableWindow.getFlags();
      // The current children are read here, so components added after construction also receive
      // updates. Children that aren't FontUpdatable are skipped, and their descendants are never
      // visited.
      Component[] children = this.getComponents();
      int count = children.length;

      for(int index = 0; index < count; ++index) {
         Component child = children[index];
         if(flags != null) {
            if(child instanceof FontUpdatable) {
               ((FontUpdatable)child).updateFont(font);
            }
         }

         if(flags == null) {
            break;
         }
      }

   }
}
