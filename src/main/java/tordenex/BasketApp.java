package tordenex;

/** The basket trader's own settings, shared by every basket page of the session. */
final class BasketApp {
    private static final BasketApp INSTANCE = new BasketApp();

    private final Settings settings = new Settings();

    private BasketApp() {
    }

    static BasketApp instance() {
        return INSTANCE;
    }

    Settings getSettings() {
        return settings;
    }

    /** How basket files are read. */
    static final class Settings {
        /** When on, an algo parameter value the algo does not accept fails the line; off keeps it as text. */
        private volatile boolean strictAlgoParams;

        boolean isStrictAlgoParams() {
            return strictAlgoParams;
        }

        void setStrictAlgoParams(boolean strict) {
            this.strictAlgoParams = strict;
        }
    }
}
