/*
 * Forwards every received event, whatever its kind, to a refresh of the owning panel's update
 * thread.
 */
package trader.option.combo;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

class WintabListenerAdapter implements WintabEventListener {

    final OptionComboPanel owner;

    WintabListenerAdapter(OptionComboPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void onEvent(WintabEvent e)
    {
        OptionComboPanel.updateThreadOf(owner).refresh();
    }

}
