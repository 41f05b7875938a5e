/*
 * Checks ConnectionSettings, which keeps a server endpoint, login credentials, a config entry and
 * a local port, and builds a LoginRequest on demand. The request takes its server from the
 * settings' endpoint. It takes the name, password, restart data and paper flag from the stored
 * credentials. The endpoint carries a user-defined mark that setAddress with a host sets,
 * redirectTo keeps and setServer clears.
 */
package calrelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import twslaunch.jclient.login.LoginCredentials;
import twslaunch.jclient.login.LoginRequest;
import twslaunch.jclient.login.ServerAddress;
import twslaunch.jconnection.ConfigEntry;

/** A gateway connection's server, login request and local port, as set from the ini file and login window. */
class ConnectionSettingsTest {

    @Test
    void loginRequestGoesToTheServerWithTheStoredCredentials() {
        ConnectionSettings settings = new ConnectionSettings();
        // Host padding is trimmed, since the request's server is expected to equal host.example on
        // port 4001.
        settings.setAddress("  host.example ", 4001);
        // The server other:1 inside the typed request is not used; the assertion below expects the
        // settings' own address instead.
        LoginRequest typed = new LoginRequest("user", new ServerAddress("other", 1));
        typed.setPassword("pw");
        typed.setRestartData("token");
        typed.setPaperTrading(true);
        settings.setCredentials(typed);

        LoginRequest request = settings.getLoginRequest();
        assertEquals(new ServerAddress("host.example", 4001), request.getServer());
        assertEquals("user", request.getUserName());
        assertEquals("pw", request.getPassword());
        assertEquals("token", request.getRestartData());
        assertTrue(request.isPaperTrading());
    }

    @Test
    void plainOrMissingCredentialsAskForNoPaperSession() {
        ConnectionSettings settings = new ConnectionSettings();
        // Plain LoginCredentials carry no paper flag, so the request asks for a normal session.
        settings.setCredentials(new LoginCredentials("u", "p"));
        assertFalse(settings.getLoginRequest().isPaperTrading());
        // Null credentials give empty user names in both the request and getLogin, not a failure.
        settings.setCredentials(null);
        assertEquals("", settings.getLoginRequest().getUserName());
        assertEquals("", settings.getLogin().getUsername());
    }

    @Test
    void userDefinedMarkFollowsHowTheServerWasSet() {
        ConnectionSettings settings = new ConnectionSettings();
        settings.setAddress("h", 1);
        assertTrue(settings.getEndpoint().isUserDefined());
        settings.redirectTo("r", 2);
        assertTrue(settings.getEndpoint().isUserDefined(), "a redirect keeps the mark");
        assertEquals(new ServerAddress("r", 2), settings.getServerAddress());
        settings.setServer(" d ", 3);
        assertFalse(settings.getEndpoint().isUserDefined());
        assertEquals("d", settings.getEndpoint().getHost());
        // A null host becomes an empty host and drops the user-defined mark, even though
        // setAddress was the call used.
        settings.setAddress(null, 4);
        assertFalse(settings.getEndpoint().isUserDefined(), "no host is not user defined");
        assertEquals("", settings.getEndpoint().getHost());
    }

    @Test
    void configIsReplacedOnlyByAnotherName() {
        ConnectionSettings settings = new ConnectionSettings();
        ConfigEntry live = new ConfigEntry("Live", 1);
        settings.setConfig(live);
        // Names are compared ignoring case, so LIVE does not replace Live and the first entry
        // object is kept.
        settings.setConfig(new ConfigEntry("LIVE", 2));
        assertSame(live, settings.getConfig(), "same name, any case, keeps the old entry");
        ConfigEntry paper = new ConfigEntry("Paper", 3);
        settings.setConfig(paper);
        assertSame(paper, settings.getConfig());
    }

    @Test
    void localPortShownOnlyWhenSet() {
        ConnectionSettings settings = new ConnectionSettings();
        assertEquals("", settings.getLocalPortText());
        settings.setLocalPort(7496);
        assertEquals("7496", settings.getLocalPortText());
    }
}
