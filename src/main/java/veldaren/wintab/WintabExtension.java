package veldaren.wintab;

import javax.swing.JComponent;

/**
 * An extra part a window of the tablet shows beside its own content, such as a side panel;
 * windows without one return null from getExtension.
 */
public interface WintabExtension {

   /** The component of the extension. */
   JComponent getComponent();

   /** True while the extension is shown. */
   default boolean isShown() {
      return getComponent().isShowing();
   }
}
