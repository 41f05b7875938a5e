package feature.configure.data_holders.avgprice;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps how many decimals average prices show in each place, as the user configured them, and
 * makes the formats for them. Listeners hear when a number of decimals changes so the tables can
 * repaint.
 */
public class AveragePriceFormaterMgr implements AveragePriceFormats {

    /** The name the manager is registered under with the client's data holders. */
    public static final String NAME = "AveragePriceFormaterMgr";

    private static final int MAX_DECIMALS = 10;

    private final Map<AveragePriceFormaterMgr$TYPE, int[]> decimals = new EnumMap<>(AveragePriceFormaterMgr$TYPE.class);
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    public AveragePriceFormaterMgr() {
        for (AveragePriceFormaterMgr$TYPE type : AveragePriceFormaterMgr$TYPE.values()) {
            decimals.put(type, new int[] { type.getDefaultMinDecimals(), type.getDefaultMaxDecimals() });
        }
    }

    @Override
    public DecimalFormat getFormat(AveragePriceFormaterMgr$TYPE type) {
        int min;
        int max;
        synchronized (decimals) {
            int[] range = decimals.get(type);
            min = range[0];
            max = range[1];
        }
        DecimalFormat format = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US));
        format.setMinimumFractionDigits(min);
        format.setMaximumFractionDigits(max);
        return format;
    }

    public int getMinDecimals(AveragePriceFormaterMgr$TYPE type) {
        synchronized (decimals) {
            return decimals.get(type)[0];
        }
    }

    public int getMaxDecimals(AveragePriceFormaterMgr$TYPE type) {
        synchronized (decimals) {
            return decimals.get(type)[1];
        }
    }

    /**
     * Sets the decimals shown for a place: at least min, at most max, both kept within 0 to 10
     * and max never below min.
     */
    public void setDecimals(AveragePriceFormaterMgr$TYPE type, int min, int max) {
        int newMin = Math.max(0, Math.min(MAX_DECIMALS, min));
        int newMax = Math.max(newMin, Math.min(MAX_DECIMALS, max));
        boolean changed;
        synchronized (decimals) {
            int[] range = decimals.get(type);
            changed = range[0] != newMin || range[1] != newMax;
            range[0] = newMin;
            range[1] = newMax;
        }
        if (changed) {
            for (Runnable listener : listeners) {
                listener.run();
            }
        }
    }

    public void addChangeListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        listeners.remove(listener);
    }
}
