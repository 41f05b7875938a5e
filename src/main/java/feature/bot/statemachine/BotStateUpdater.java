/*
 * Gathers market depth, names and portfolio data for one contract into a BotRequestContext2 and
 * hands it to a listener. start must run first: it subscribes to bot updates, starts the tracker
 * on the command set and schedules a timer whose tick calls refresh(true). When
 * StateHandler.token() is non-null, the refreshing flag lets only the first refresh through; that
 * refresh then removes the subscription listener, stops the tracker and cancels the timer.
 */
package feature.bot.statemachine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import feature.bot.BotRequestContext2;
import feature.bot.statemachine.commands.CommandSet;
import feature.bot.statemachine.commands.datamodels.MarketDepthData;
import feature.bot.statemachine.commands.datamodels.RequestItem;
import feature.integratedticket.marketdepth.MarketDepthModel;
import feature.subscription.SubscriptionListener;
import feature.subscription.SubscriptionType;
import jclient.ClientContext;
import jclient.Contract2;
import twslaunch.jutils.thread.DelayedTask;

/**
 * Collects the bot state for a contract and passes it to a listener.
 */
public class BotStateUpdater {

    private static final int PERIOD_MIN = 250;
    private static final int PERIOD_MAX = 2000;

    private static ClientContext getEngine() {
        return ClientContext.getInstance();
    }

    private final Contract2 client;
    private final CommandSet commands;
    private MarketplaceImporter tracker;
    private DelayedTask scheduler;
    private Consumer<BotRequestContext2> listener;
    private SubscriptionListener subscription;
    private Object subscriptionHandle;
    /**
     * Makes refresh one-shot; compareAndSet keeps this true even when the timer and a subscription
     * event race.
     */
    private AtomicBoolean refreshing = new AtomicBoolean();

    public BotStateUpdater(Contract2 client, CommandSet commands) {
        this.client = client;
        this.commands = commands;
    }

    /**
     * period is the DelayedTask delay before onTick forces a refresh.
     */
    public void start(Consumer<BotRequestContext2> listener, int period) {
        subscriptionHandle = getEngine().getServices().getSubscriptions().subscribe(client, SubscriptionType.BOT);
        subscription = new BotStateSubscriptionListener(this);
        getEngine().getServices().getSubscriptions().addListener(subscriptionHandle, subscription);

        this.listener = listener;
        tracker = new StaticDynamicToggle(this);
        tracker.start(client, commands.getCommands());
        scheduler = DelayedTask.schedule(period, this::onTick);
    }

    /**
     * timeout marks a refresh forced by the timer. When StateHandler.token() is non-null, the
     * context is ready only if timeout is true and the portfolio reports complete; for example, a
     * tick with an incomplete portfolio still delivers data, but with ready set to false.
     */
    private void refresh(boolean timeout) {
        String o = StateHandler.token();
        if (o != null) {
            if (!refreshing.compareAndSet(false, true)) {
                return;
            }
            getEngine().getServices().getSubscriptions().removeListener(subscription);
        }
        List<MarketDepthModel> markets = MarketplaceImporter.getDepths(tracker);
        List<RequestItem> items = new ArrayList<>();
        collect: {
            for (MarketDepthModel market : markets) {
                // Each depth model is released as its data is copied into a MarketDepthData item.
                market.release();
                MarketDepthData item = new MarketDepthData(market);
                items.add(item);
            }
            if (o == null) {
                break collect;
            }
            // Stopping the tracker and the timer after collecting the data means no further ticks
            // or tracker updates follow.
            tracker.stop();
            scheduler.cancel();
        }
        BotRequestContext2 ctx = new BotRequestContext2(client);
        ctx.setItems(items);
        ctx.setNames(MarketplaceImporter.getNames(tracker));
        ctx.setAccounts(MarketplaceImporter.getPortfolio(tracker).getAccounts());
        ctx.setOrders(MarketplaceImporter.getPortfolio(tracker).getOrders());
        ctx.setPositions(MarketplaceImporter.getPortfolio(tracker).getPositions());
        ctx.setSubscription(subscriptionHandle);
        boolean ready = timeout;
        if (o != null) {
            if (ready) {
                ready = MarketplaceImporter.getPortfolio(tracker).isComplete();
            }
        }
        ctx.setReady(ready);
        listener.accept(ctx);
    }

    private void onTick() {
        refresh(true);
    }

    /**
     * Static accessors that let other classes in this package trigger a refresh and read the
     * private handle and flag.
     */
    static void refresh(BotStateUpdater updater, boolean timeout) {
        updater.refresh(timeout);
    }

    static Object getSubscriptionHandle(BotStateUpdater updater) {
        return updater.subscriptionHandle;
    }

    static AtomicBoolean getRefreshing(BotStateUpdater updater) {
        return updater.refreshing;
    }
}
