/*
 * Lays out a fixed array of components in one horizontal row, each followed by a 5-pixel strut, on
 * the panel background color, and passes font changes on to the children that are FontAware. Its
 * bounds are pinned to the top of the parent, one pixel shorter than the current font row height.
 */
package feature.company.fundamentals.logic;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import feature.font.FontSupport;
import veldaren.plaf.FontAware;
import veldaren.plaf.PanelDecorator;

class ComponentStrip
  extends JPanel
  implements FontAware
{
  /**
   * The caller's array is stored, not copied, so applyFont reaches the same children the
   * constructor added.
   */
  private final Component[] components;
  
  @Override
  public void applyFont(FontSupport paramFontSupport)
  {
    int[] arrayOfInt = FundamentalsManager.getGuardFlags();
    Component[] arrayOfComponent = this.components;int j = arrayOfComponent.length;int i = 0;
    while (i < j)
    {
      Component localComponent = arrayOfComponent[i];
      if (arrayOfInt == null)
      {
        if ((localComponent instanceof FontAware)) {
          ((FontAware)localComponent).applyFont(paramFontSupport);
        }
        i++;
      }
      if (arrayOfInt != null) {
        break;
      }
    }
  }
  
  public ComponentStrip(Component[] paramArrayOfComponent)
  {
    this.components = paramArrayOfComponent;
    int[] arrayOfInt = FundamentalsManager.getGuardFlags();
    // Axis 0 is BoxLayout.X_AXIS, so the children run left to right.
    setLayout(new BoxLayout(this, 0));
    setBackground(PanelDecorator.backgroundColor());
    setAlignmentY(0.5F);
    Component[] arrayOfComponent = this.components;int j = arrayOfComponent.length;int i = 0;
    while (i < j)
    {
      Component localComponent = arrayOfComponent[i];
      add(localComponent);
      add(Box.createHorizontalStrut(5));
      i++;
      if (arrayOfInt != null) {
        break;
      }
    }
  }
  
  @Override
  public void setBounds(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    // The requested y and height are ignored: y becomes 0 and the height becomes rowHeight minus
    // one, e.g. a 20-pixel row gives a height of 19.
    super.setBounds(paramInt1, 0, paramInt3, FontSupport.forComponent(this).rowHeight() - 1);
  }
}
