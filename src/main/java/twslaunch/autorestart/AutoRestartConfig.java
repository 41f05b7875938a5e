package twslaunch.autorestart;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

/**
 * The restart kinds the launcher turned on, given as the system property {@code autorestart}:
 * a comma separated list of {@link AutoRestartType} names, e.g. {@code daily,on_demand}.
 */
public final class AutoRestartConfig {
    static final String PROPERTY = "autorestart";

    private AutoRestartConfig() {
    }

    public static Set<AutoRestartType> enabledTypes() {
        Set<AutoRestartType> types = EnumSet.noneOf(AutoRestartType.class);
        String property = System.getProperty(PROPERTY);
        if (property != null) {
            for (String name : property.split(",")) {
                for (AutoRestartType type : AutoRestartType.values()) {
                    if (type.name().equals(name.trim().toUpperCase(Locale.ROOT))) {
                        types.add(type);
                    }
                }
            }
        }
        return types;
    }

    public static boolean isEnabled(AutoRestartType type) {
        return enabledTypes().contains(type);
    }
}
