package twslaunch.jclient.login;

import java.text.MessageFormat;
import java.util.Locale;

import trader.common.tag.Labels;
import twslaunch.jauthentication.AuthConfig;

/**
 * What the login window offers and how it is titled: the ways of authenticating, set from the
 * login settings, and the localized title pattern.
 */
public final class LoginResources {

    /** Seconds the login waits for the authentication answer unless the settings say otherwise. */
    public static final int DEFAULT_TIMEOUT_SECONDS = 60;

    private static final LoginResources INSTANCE = new LoginResources();

    private volatile AuthConfig authConfig = new AuthConfig( null, DEFAULT_TIMEOUT_SECONDS);

    private LoginResources() {
    }

    public static LoginResources getInstance() {
        return INSTANCE;
    }

    /** The ways of authenticating the login offers. */
    public AuthConfig getAuthConfig() {
        return authConfig;
    }

    public void setAuthConfig( AuthConfig config) {
        if ( config != null) {
            this.authConfig = config;
        }
    }

    /** The login window's title: the localized title pattern filled with the arguments. */
    public static String format( Locale locale, Object[] args) {
        String pattern = Labels.LOGIN_TITLE.getText();
        return new MessageFormat( pattern, locale != null ? locale : Locale.getDefault()).format( args != null ? args : new Object[ 0]);
    }
}
