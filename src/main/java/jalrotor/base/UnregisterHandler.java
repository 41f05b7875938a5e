/*
 * Undoes a SettingsWatcher registration once. When section name reports while the subscription
 * flag is on, it turns the flag off, removes the watcher from the model's update listeners and
 * removes itself from the section listeners. Any later report finds the flag off and does nothing.
 */
package jalrotor.base;

import jalrotor.SubscriptionFlag;

import java.util.function.BiConsumer;

import jutils.StringUtils;

class UnregisterHandler implements BiConsumer<String, Boolean> {    
    final AccountPageBase owner;
    final String name;
    final SubscriptionFlag subscription;
    final BiConsumer consumer;
    
    UnregisterHandler(AccountPageBase owner, String name, SubscriptionFlag subscription, BiConsumer consumer) {
        this.owner = owner;
        this.name = name;
        this.subscription = subscription;
        this.consumer = consumer;
    }

    @Override
    public void accept(String s, Boolean x) {
        if (StringUtils.equalStrings(name, s) && subscription.isEnabled()) {
            subscription.setEnabled(false);
            
            owner.getTarget().getAccountModel().removeUpdateListener(consumer);
            owner.getTarget().getPageSettings().getSections().removeListener(this);
        }
    }
}
