package jalrotor.marketvalue;

import jclient.ClientContext;

/**
 * Opens the market value window of a session: one window, made on first open and made anew once
 * it was closed.
 */
public class MarketValueFactory {
   private final ClientContext context;
   private MarketValueFrame frame;

   public MarketValueFactory(ClientContext context) {
      this.context = context;
   }

   /** Shows the window in front, making it first where needed. */
   public synchronized void open() {
      getFrame().toFrontJts();
   }

   /** The window, made when there is none or the last one was closed. */
   public synchronized MarketValueFrame getFrame() {
      if (frame == null || frame.destroyed()) {
         frame = new MarketValueFrame(context);
      }
      return frame;
   }
}
