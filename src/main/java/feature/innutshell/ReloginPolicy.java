/*
 * Chooses between Reconnect and a full Relogin. Relogin is returned on the first call and whenever
 * more than the interval (one hour by default) has passed since the last Relogin. Every call in
 * between returns Reconnect.
 */
package feature.innutshell;

public class ReloginPolicy {
    public static final long ONE_HOUR_MILLIS = 3600000L;

    private Long lastReconnectTime;
    private long intervalMillis = ONE_HOUR_MILLIS;

    public void setIntervalMillis(long millis) {
        this.intervalMillis = millis;
    }

    public FYISubscriptionInfo.SubscriptionType nextAction() {
        if (lastReconnectTime != null) {
            long elapsedMillis = System.currentTimeMillis() - lastReconnectTime;
            if (elapsedMillis <= intervalMillis) {
                return FYISubscriptionInfo.SubscriptionType.Reconnect;
            } else {
                // Only a Relogin restarts the timer: with one hour, Relogin at 0 then calls at 30
                // and 61 minutes give Reconnect, Relogin.
                lastReconnectTime = System.currentTimeMillis();
                return FYISubscriptionInfo.SubscriptionType.Relogin;
            }
        } else {
            lastReconnectTime = System.currentTimeMillis();
            return FYISubscriptionInfo.SubscriptionType.Relogin;
        }
    }

}
