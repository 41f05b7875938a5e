package veldaren.wintab;

import feature.formatter.DateFormatListener;

import jclient.FontChangeListener;

/**
 * A font and formatting option listener to be registered by wintab tabs.
 *
 *
 */
abstract class AbstractFormatListener implements FontChangeListener, DateFormatListener {
   private AbstractFormatListener() {
   }

   /**
    * The listener argument is not kept; subclasses hold their own view.
    */
   AbstractFormatListener(FontAndDateFormatListener listener) {
      this();
   }
}
