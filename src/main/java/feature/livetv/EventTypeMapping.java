package feature.livetv;

import feature.font.FontType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The content model of a live TV panel: the type of content the tab shows, the font its texts use
 * and the on/off option the player's options button switches. Views register a listener and are
 * told on every refresh.
 */
class EventTypeMapping {
   /** The on/off option of the view; the current state is read as a snapshot. */
   static final class Options {
      private volatile boolean toggled;

      Options(boolean toggled) {
         this.toggled = toggled;
      }

      void setToggled(boolean toggled) {
         this.toggled = toggled;
      }

      boolean isToggled() {
         return toggled;
      }

      /** The state as it is now; later changes do not alter the returned snapshot. */
      Options getCurrent() {
         return new Options(toggled);
      }
   }

   private final String contentType;
   private final Options options = new Options(false);
   private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
   private volatile FontType fontType = FontType.LIVE_TV;

   EventTypeMapping(String contentType) {
      this.contentType = contentType;
   }

   String getContentType() {
      return contentType;
   }

   FontType getFontType() {
      return fontType;
   }

   /** Switches the font of the content and tells the views. */
   void setFontType(FontType fontType) {
      if (fontType == null || fontType == this.fontType) {
         return;
      }
      this.fontType = fontType;
      refresh();
   }

   static Options getOptions(EventTypeMapping mapping) {
      return mapping.options;
   }

   void addListener(Runnable listener) {
      listeners.add(listener);
   }

   void removeListener(Runnable listener) {
      listeners.remove(listener);
   }

   /** Tells every registered view that the content changed. */
   void refresh() {
      for (Runnable listener : listeners) {
         listener.run();
      }
   }
}
