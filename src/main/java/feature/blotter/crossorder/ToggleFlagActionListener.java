package feature.blotter.crossorder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import jclient.Order;

/**
 * Keeps the pair of cross orders last submitted, so the blotter sorts them next to each other,
 * and refreshes the cross view whenever the pair changes or the pair view is toggled.
 */
class ToggleFlagActionListener implements ActionListener {

    private final Runnable refresher;
    private volatile PricePair pricePair;
    private volatile boolean pairsShown = true;

    ToggleFlagActionListener( Runnable refresher )
    {
      this.refresher = refresher;
    }

    /** Switches between keeping the last pair together and the blotter's plain order. */
    @Override
    public void actionPerformed( ActionEvent e )
    {
      pairsShown = !pairsShown;
      refresh(this);
    }

    /** The ids of the last submitted pair, lower first, or null while no pair is kept. */
    static PricePair getPricePair( ToggleFlagActionListener listener )
    {
      return listener.pairsShown ? listener.pricePair : null;
    }

    /** Runs the refresh on the event thread. */
    static void refresh( ToggleFlagActionListener listener )
    {
      if (SwingUtilities.isEventDispatchThread())
      {
         listener.refresher.run();
      }
      else
      {
         SwingUtilities.invokeLater(listener.refresher);
      }
    }

    /** Keeps the submitted order and its cross counterpart as the current pair. */
    void onOrderSubmitted( Order order )
    {
      Order cross = order.getCrossOrder();
      Order other = cross != null && cross != order ? cross : order.linkedOrder();
      long first = order.getOrderId();
      long second = other != null ? other.getOrderId() : first;
      pricePair = new PricePair(Math.min(first, second), Math.max(first, second));
      refresh(this);
    }
}
