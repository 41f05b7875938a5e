/*
 * Refreshes the given ToggleFlagActionListener on every notification, ignoring the observable and
 * its argument.
 */
package feature.blotter.crossorder;

import java.util.Observable;
import java.util.Observer;

class CrossOrderUpdateObserver implements Observer {

    final ToggleFlagActionListener dialog;

    CrossOrderUpdateObserver( ToggleFlagActionListener listener )
    {
      dialog = listener;
    }

    @Override
    public void update( Observable o, Object arg )
    {
      ToggleFlagActionListener.refresh(dialog);
    }
}
