package veldaren.wintab;

import java.awt.Font;

/**
 * A font and formatting option listener to be registered by wintab tabs.
 *
 *
 */
class FontAndDateFormatListener extends AbstractFormatListener {
   final AbstractWintabView view;

   FontAndDateFormatListener(AbstractWintabView view) {
      super(null);
      this.view = view;
   }

   /**
    * The new font goes into the view's settings. Date format changes go to the view's refresh
    * hook, which does nothing by default.
    */
   @Override
   public void onFontChanged(Font newFont) {
      view.applyFont(newFont);
   }

   @Override
   public void onDateFormatChanged() {
      view.refreshDateFormat();
   }
}
