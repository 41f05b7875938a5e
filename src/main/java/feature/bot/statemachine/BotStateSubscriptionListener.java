package feature.bot.statemachine;

import feature.subscription.Subscription;
import feature.subscription.SubscriptionListener;

/**
 * Data arriving for the bot's subscription collects the bot state again, without counting as a
 * timeout.
 */
class BotStateSubscriptionListener implements SubscriptionListener {

    private final BotStateUpdater updater;

    BotStateSubscriptionListener(BotStateUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onSubscriptionUpdate(Subscription subscription) {
        BotStateUpdater.refresh(updater, false);
    }
}
