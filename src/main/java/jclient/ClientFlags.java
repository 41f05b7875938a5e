package jclient;

/**
 * The session's switches, grouped by the part of the program they change; each reads the
 * session's switch of its name (set from the login or the settings).
 */
public class ClientFlags {

    private final ClientContext context;
    private final ScannerFlags scannerFlags = new ScannerFlags();
    private final StatisticsFlags statisticsFlags = new StatisticsFlags();

    public ClientFlags(ClientContext context) {
        this.context = context;
    }

    public ScannerFlags getScannerFlags() {
        return scannerFlags;
    }

    public StatisticsFlags getStatisticsFlags() {
        return statisticsFlags;
    }

    /** Switches of the scanner tabs. */
    public final class ScannerFlags {
        /** The scanner toolbar is laid out narrow. */
        public boolean isCompact() {
            return context.isEnabled("scanner.compact") || context.isCompactLayout();
        }

        public void setCompact(boolean on) {
            context.setEnabled("scanner.compact", on);
        }
    }

    /** Switches of the market statistics. */
    public final class StatisticsFlags {
        /** Market statistics open in a popup window of their own. */
        public boolean isPopupRequired() {
            return context.isEnabled("statistics.popup");
        }

        public void setPopupRequired(boolean on) {
            context.setEnabled("statistics.popup", on);
        }
    }
}
