package twslaunch.trader.common.url;

/**
 * How the client reaches its web pages. The current environment says whether pages are opened
 * at their addresses directly or through the single sign-on service; it starts from the
 * "web.direct" system property and is replaced when the login settles the environment.
 */
public final class UrlSettings {

    /** One way of reaching the web pages. */
    public static final class Environment {
        private final String name;
        private final boolean direct;

        public Environment(String name, boolean direct) {
            this.name = name;
            this.direct = direct;
        }

        public String getName() {
            return name;
        }

        /** True when pages open at their addresses, false when through the sign-on service. */
        public boolean isDirect() {
            return direct;
        }

        @Override
        public String toString() {
            return name + (direct ? " (direct)" : " (sso)");
        }
    }

    private static final UrlSettings INSTANCE = new UrlSettings();

    private volatile Environment current = new Environment("default", Boolean.getBoolean("web.direct"));

    private UrlSettings() {
    }

    public static UrlSettings getInstance() {
        return INSTANCE;
    }

    public Environment current() {
        return current;
    }

    public void setCurrent(Environment environment) {
        if (environment != null) {
            current = environment;
        }
    }
}
