package feature.innutshell;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import feature.innutshell.FYISubscriptionInfo.SubscriptionType;

/** After a dropped FYI connection: log in again at most once per interval, else just reconnect. */
class ReloginPolicyTest {

    @Test
    void firstDropLogsInAgainAndLaterOnesWithinTheHourReconnect() {
        ReloginPolicy policy = new ReloginPolicy();

        assertEquals(SubscriptionType.Relogin, policy.nextAction());
        assertEquals(SubscriptionType.Reconnect, policy.nextAction());
        assertEquals(SubscriptionType.Reconnect, policy.nextAction());
    }

    @Test
    void aDropAfterTheIntervalLogsInAgainAndRestartsTheWindow() throws InterruptedException {
        ReloginPolicy policy = new ReloginPolicy();
        policy.setIntervalMillis(200);
        assertEquals(SubscriptionType.Relogin, policy.nextAction());

        Thread.sleep(250);
        assertEquals(SubscriptionType.Relogin, policy.nextAction());
        assertEquals(SubscriptionType.Reconnect, policy.nextAction(), "the window starts at the last relogin");
    }
}
