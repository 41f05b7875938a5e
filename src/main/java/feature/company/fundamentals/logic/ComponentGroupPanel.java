/*
 * A panel that forwards a font to each component of the group fixed at construction, in array
 * order, so one call restyles the whole group.
 */
package feature.company.fundamentals.logic;

import feature.font.FontSupport;

import javax.swing.JPanel;

import veldaren.plaf.FontAware;

class ComponentGroupPanel extends JPanel implements FontAware {

   private final FontAwareComponent[] components;

   ComponentGroupPanel(FontAwareComponent[] components) {
      this.components = components;
   }

   @Override
   public void applyFont(FontSupport font) {
      FontAwareComponent[] components = this.components;
      int length = components.length;

      for(int i = 0; i < length; ++i) {
         FontAwareComponent component = components[i];
         component.applyFont(font);
      }

   }
}
