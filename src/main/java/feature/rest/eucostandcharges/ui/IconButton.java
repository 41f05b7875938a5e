/*
 * Swing button showing an SVG icon whose size follows the button's font. Each setFont call
 * re-renders the icon at the font size times iconScale, replacing the icon built from the
 * ContextKey in the constructor.
 */
package feature.rest.eucostandcharges.ui;

import feature.svg.SvgImageRenderer;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import veldaren.plaf.BladeButtonUI;

import trader.common.ComponentUtils;
import trader.common.ContextKey;

class IconButton extends JButton
{
  private ContextKey icon;
  private double iconScale;

  IconButton(String text, String tooltip, ContextKey icon)
  {
    this( text, tooltip, icon, 1.0 );
  }

  IconButton(String text, String tooltip, ContextKey icon, double iconScale)
  {
    super();

    this.icon = icon;
    this.iconScale = iconScale;

    setUI( BladeButtonUI.createUI( this ) );
    setFocusPainted( false );

    setIcon( ComponentUtils.toIcon( icon.getValue() ) );
    setText( text );

    setToolTipText( tooltip );
  }

  @Override
  public void setFont(Font font)
  {
    super.setFont( font );
    updateIconSize( font );
  }

  private void updateIconSize(Font font)
  {
    // A null font, or an icon not yet assigned when setFont runs, skips the re-render.
    if( font != null && this.icon != null )
    {
      // Truncated toward zero: a 13-point font at scale 1.5 gives 19 pixels.
      int scaledSize = (int) ( font.getSize() * iconScale );
      setIcon( new ImageIcon( SvgImageRenderer.render( this.icon.getValue(), scaledSize ) ) );
    }
  }
}
