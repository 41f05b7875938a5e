package twslaunch.trader.common;

/** A listener's subscription to a notifier; destroy ends it. */
public interface Subscription extends Disposable
{
}
