package trader.order.newfa;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listens to a user name combo and hands each newly selected name to its FA helper, which then
 * refills the allocation choices for that user.
 */
public class UserNameListener implements ItemListener {

    private final NewFaHelper helper;

    public UserNameListener(NewFaHelper helper) {
        this.helper = helper;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            Object item = e.getItem();
            helper.setUserName(item == null ? null : item.toString());
        }
    }
}
