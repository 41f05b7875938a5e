/*
 * A label with an info icon to its right, whose tooltip appears only while the mouse is over the
 * icon's horizontal range. The icon starts hidden. setIcon shows it, and updateTooltip shows it
 * for non-blank text and hides it for blank text. When the highlighted flag is set, the panel is
 * filled with the popup highlight color after normal painting. The preferred width adds up the
 * visible, enabled children, measuring labels as if bold so the width stays stable when the font
 * weight changes.
 */
package feature.company.fundamentals.logic;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import veldaren.FeatureComboPopup;

import jutils.StringUtils;

import trader.common.Icons;

class IconLabelPanel
  extends JPanel
{
  private JLabel label;
  private JLabel iconLabel;
  /**
   * Read only in paintComponent. Setting it does not call repaint, so the change shows at the next
   * paint.
   */
  private boolean highlighted;
  
  final FundamentalsView owner;
  
  public void setHighlighted(boolean paramBoolean)
  {
    this.highlighted = paramBoolean;
  }
  
  public void setLabelText(String paramString)
  {
    this.label.setText(paramString);
  }
  
  public void setLabelFont(Font paramFont)
  {
    this.label.setFont(paramFont);
  }
  
  public void setLabelColor(Color paramColor)
  {
    this.label.setForeground(paramColor);
  }
  
  public IconLabelPanel(FundamentalsView paramFundamentalsView)
  {
    this.owner = paramFundamentalsView;
    // A zero minimum width lets the panel shrink fully in width while keeping 16 pixels of height.
    setMinimumSize(new Dimension(0, 16));
    this.label = new JLabel();
    this.label.setMinimumSize(new Dimension(0, 16));
    this.iconLabel = new JLabel();
    // A default icon is set so getToolTipText can read its width even before setIcon is called.
    this.iconLabel.setIcon(Icons.TOOLTIP_ICON.getIcon());
    
    this.iconLabel.setVisible(false);
    // Axis 2 is BoxLayout.LINE_AXIS, and BoxLayout does nothing with the "Center" constraint
    // passed to add.
    setLayout(new BoxLayout(this, 2));
    add(this.label, "Center");
    add(Box.createHorizontalStrut(3));
    add(this.iconLabel);
  }
  
  /**
   * Shows the icon whatever the tooltip text is, blank or null included, unlike updateTooltip.
   */
  public void setIcon(Icon paramIcon, String paramString)
  {
    this.iconLabel.setVisible(true);
    this.iconLabel.setIcon(paramIcon);
    this.iconLabel.setToolTipText(paramString);
  }
  
  public void updateTooltip(String paramString)
  {
    int[] arrayOfInt = FundamentalsManager.getGuardFlags();
    if (arrayOfInt == null)
    {
      // Blank text hides the icon and clears its tooltip, so getToolTipText then returns null.
      if (StringUtils.isBlank(paramString))
      {
        this.iconLabel.setVisible(false);
        this.iconLabel.setToolTipText(null);
        if (arrayOfInt == null) {
          return;
        }
      }
      this.iconLabel.setVisible(true);
    }
    this.iconLabel.setToolTipText(paramString);
  }
  
  @Override
  public String getToolTipText(MouseEvent paramMouseEvent)
  {
    Insets localInsets = getInsets();
    Insets localObject1 = this.label.getInsets();
    int[] arrayOfInt = FundamentalsManager.getGuardFlags();
    FontMetrics localObject2 = this.label.getFontMetrics(this.label.getFont());
    JLabel localJLabel = this.label;
    int i;
    // Before the label has been laid out its width is 0, so the measured width of its text is used
    // instead.
    if (arrayOfInt == null) {
      if (localJLabel.getWidth() == 0) {
        i = localObject2.stringWidth(this.label.getText());
      } else {
        i = (localJLabel = this.label).getWidth();
      }
    } else {
      i = localJLabel.getWidth();
    }
    // Horizontal range covered by the icon; the tooltip is shown only while the mouse is inside it
    int j = localInsets.left + i + (localObject1.left + this.label.getIconTextGap() + localObject1.right) + this.iconLabel.getInsets().left;
    // Example: left inset 2, label width 80, label insets 0, gap 4 and icon inset 0 put the icon
    // start at 86; a 16-pixel icon ends at 102, so x from 86 to 102 inclusive counts as inside.
    int k = j + this.iconLabel.getIcon().getIconWidth();
    int m = j;int n = paramMouseEvent.getX();int i1;
    if (arrayOfInt == null) {
      if (m > n) {
        i1 = 0;
      } else {
        i1 = paramMouseEvent.getX() > k ? 0 : 1;
      }
    } else {
      i1 = m > n ? 0 : 1;
    }
    int i2 = i1;
    // A hidden icon gives no tooltip, even when the mouse is within its range.
    int i3 = this.iconLabel.isVisible() ? 1 : 0;
    if (arrayOfInt == null) {
      if (i3 == 0) {
        return null;
      }
      i3 = i2;
    }
    if (i3 != 0) {
      return this.iconLabel.getToolTipText(paramMouseEvent);
    }
    return null;
  }
  
  @Override
  protected void paintComponent(Graphics paramGraphics)
  {
    super.paintComponent(paramGraphics);
    if (this.highlighted)
    {
      // The previous color is restored in finally, so later painting with the same Graphics is
      // unaffected.
      Color localObject1 = paramGraphics.getColor();
      try
      {
        Insets localInsets = getInsets();
        paramGraphics.setColor(veldaren.FeatureComboPopup.HIGHLIGHT_COLOR);
        paramGraphics.fillRect(localInsets.left, localInsets.top, getWidth(), getHeight());
      }
      finally
      {
        paramGraphics.setColor(localObject1);
      }
    }
  }
  
  @Override
  public Dimension getPreferredSize()
  {
    Dimension localDimension1 = super.getPreferredSize();
    Insets localInsets = getInsets();
    
    int[] arrayOfInt = FundamentalsManager.getGuardFlags();
    // The width starts from the horizontal insets and grows with each visible, enabled child. The
    // height is taken unchanged from the layout's preferred size.
    int i = localInsets.left + localInsets.right;
    int j = localDimension1.height;int k = 0;
    int m;
    for (;;)
    {
      m = getComponentCount();
      if (k >= m) {
        break;
      }
      // The cast relies on every child being a JComponent, which holds for the label, the strut (a
      // Box.Filler) and the icon label added in the constructor.
      JComponent localJComponent = (JComponent)getComponent(k);
      if (arrayOfInt == null)
      {
        if ((localJComponent != null) && (localJComponent.isVisible()) && (localJComponent.isEnabled()))
        {
          // Clearing any fixed preferred size makes the child report its natural size.
          localJComponent.setPreferredSize(null);
          Dimension localObject1 = localJComponent.getPreferredSize();
          if (localJComponent instanceof JLabel)
          {
            // Labels are measured in bold so the width does not change when they are shown bold
            JLabel localJLabel = (JLabel)localJComponent;
            Font localFont = localJLabel.getFont();
            if (!localFont.isBold())
            {
              // deriveFont(1) gives Font.BOLD, and the original font is put back in finally even
              // if measuring throws.
              localJLabel.setFont(localFont.deriveFont(1));
              try
              {
                localObject1 = localJLabel.getPreferredSize();
              }
              finally
              {
                localJLabel.setFont(localFont);
              }
            }
          }
          // Example: with zero insets, a 60-pixel label, the 3-pixel strut and a visible 16-pixel
          // icon give 79; with the icon hidden the width is 63.
          i += localObject1.width;
        }
        k++;
      }
      if (arrayOfInt != null) {
        break;
      }
    }
    Dimension localObject1 = new Dimension(i, j);
    
    return localObject1;
  }
}
