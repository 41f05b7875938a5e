package feature.fyi;

import java.awt.Color;

/**
 * The FYI notifications sidecar: the colour schemes its item panels are built with.
 */
public final class FYINotificationsSidecarWindow {

   /** The colours of an item panel of the sidecar, which differ between its expanded and collapsed views. */
   public interface FYIExpandableSchema {

      /** The background of the item panel. */
      Color colorBg();

      /** The colour of the separator line below the item. */
      Color lineColorBg();
   }

   private FYINotificationsSidecarWindow() {
   }
}
