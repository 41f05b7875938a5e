package feature.desktop;

import java.util.Map;
import java.util.WeakHashMap;

/** The state of a desktop window the menus switch: whether it is in trading mode. */
public class Desktop {

    private static final Map<DesktopHost, Desktop> DESKTOPS = new WeakHashMap<>();

    private volatile boolean tradingMode;

    /** The desktop of the host window, made on first use. */
    static synchronized Desktop of(DesktopHost host) {
        return DESKTOPS.computeIfAbsent(host, h -> new Desktop());
    }

    private final HotkeySupport hotkeySupport = new HotkeySupport();

    /** The hotkeys of the desktop's windows. */
    public HotkeySupport getHotkeySupport() {
        return hotkeySupport;
    }

    public boolean isTradingMode() {
        return tradingMode;
    }

    public void setTradingMode(boolean tradingMode) {
        this.tradingMode = tradingMode;
    }
}
