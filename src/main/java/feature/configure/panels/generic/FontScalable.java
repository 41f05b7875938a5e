package feature.configure.panels.generic;

import trader.common.document.FontUpdateListener;

/**
 * A settings component whose icon and size scale with its font; onFontUpdate rescales them.
 */
public interface FontScalable extends FontUpdateListener
{
   @Override
   void onFontUpdate();
}
