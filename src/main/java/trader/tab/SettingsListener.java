/*
 * Font-change listener that forwards each new font to its DefaultTab host through applyFont.
 */
package trader.tab;

import java.awt.Font;

import jclient.FontChangeListener;

class SettingsListener implements FontChangeListener
{
  final DefaultTab host;

  SettingsListener( DefaultTab host)
  {
    this.host = host;
  }

  @Override
  public void onFontChanged( Font f)
  {
    host.applyFont( f);
  }

}
