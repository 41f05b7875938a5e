/*
 * Two static lookups: the user's settings directory as a File from the client's user-directory
 * paths, and whether the portfolio feature is on, which is false when the app has no portfolio
 * builder.
 */
package investment.portfolio;

import app.portfolio.AppContext;
import app.portfolio.PortfolioBuilder;

import java.io.File;

import jclient.ClientContext;
import jclient.login.UserDirUsage;

public class PortfolioSettings {

    public static File getSettingsDir() {
        final String settings = ClientContext.instance().userDirs().getPath(UserDirUsage.SETTINGS);
        return new File(settings);
    }

    public static boolean isFeatureEnabled() {
        final PortfolioBuilder builder = AppContext.instance().portfolioBuilder();
        if (builder == null) {
            return false;
        }
        return builder.settings().isEnabled();
    }
}
