package feature.combo;
import java.util.TimeZone;
import jclient.ClientContext;
public class TradingHours {
    public static final TradingHours NONE = null;
    public static final TradingHours DEFAULT = null;
    public TradingHours(TimeZone zone, String code, DayRange[] a, DayRange[] b, ClientContext c, int d) {}
    static String[] guard() { return null; }
    static String[] state() { return null; }
}
