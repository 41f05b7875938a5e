package feature.telemetry.shared;

import mivalia.DontObfuscate;

public class TelemetryConstants implements DontObfuscate {
    private static int state;

    static {
        // State starts at 0, so the guard is 37 here and state becomes 43. From then on
        // getGuardValue returns 0.
        if (getGuardValue() != 0) {
            setState(43);
        }
    }

    public static void setState(int state) {
        TelemetryConstants.state = state;
    }

    public static int getState() {
        return state;
    }

    // 37 while the state is unset, 0 afterwards
    public static int getGuardValue() {
        if (getState() == 0) {
            return 37;
        }
        return 0;
    }
}
