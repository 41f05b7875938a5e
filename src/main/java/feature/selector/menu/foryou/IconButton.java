/*
 * A JButton that loads its normal and rollover icons at one size from a ContextKey's icon names,
 * then applies the shared button styling.
 */
package feature.selector.menu.foryou;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;

import veldaren.plaf.PanelDecorator;

import trader.common.ComponentUtils;
import trader.common.ContextKey;

public class IconButton extends JButton {
   public void setIcons(ContextKey key, int imageSize) {
      Icon icon = PanelDecorator.loadIcon(key.getIconName(), imageSize);
      Icon rolloverIcon = PanelDecorator.loadIcon(key.getRolloverIconName(), imageSize);
      this.setIcon(icon);
      this.setRolloverIcon(rolloverIcon);
      ComponentUtils.applyButtonStyle((AbstractButton)this);
   }

   /** The same as setIcons. */
   public void applyIcon(ContextKey key, int imageSize) {
      setIcons(key, imageSize);
   }
}
