package feature.configure.panels.generic;

import trader.common.document.FontUpdateListener;

/**
 * A settings component that rebuilds its font-dependent parts (icons, sizes) on a font change.
 */
public interface FontUpdatable extends FontUpdateListener
{
   @Override
   void onFontUpdate();
}
