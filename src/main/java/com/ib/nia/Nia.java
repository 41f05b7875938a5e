package com.ib.nia;

import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.env.IaEnvironment;
import com.ib.nia.service.NiaServices;

import java.util.EnumSet;
import java.util.Set;

/**
 * The analytics engine as its views reach it from anywhere: one per process. Its services are the
 * ones the session's analytics context holds.
 */
public final class Nia {

    private static final Nia INSTANCE = new Nia();

    /** System property naming the engine features switched on, separated by commas. */
    static final String FEATURES_PROPERTY = "nia.features";

    private final IaEnvironment env = new IaEnvironment(readFeatures(System.getProperty(FEATURES_PROPERTY)));

    private Nia() {
    }

    /** The features named in the text that the engine knows; unknown names are logged and skipped. */
    static Set<IaEnvironment.Feature> readFeatures(String text) {
        Set<IaEnvironment.Feature> features = EnumSet.noneOf(IaEnvironment.Feature.class);
        if (text == null) {
            return features;
        }
        for (String name : text.split(",")) {
            String trimmed = name.trim();
            if (trimmed.isEmpty()) {
                continue;
            }
            try {
                features.add(IaEnvironment.Feature.valueOf(trimmed));
            } catch (IllegalArgumentException e) {
                LogWriter.Warn(Nia.class, "Unknown feature", trimmed);
            }
        }
        return features;
    }

    public static Nia instance() {
        return INSTANCE;
    }

    /** The environment the engine runs in: the features switched on for this process. */
    public IaEnvironment env() {
        return env;
    }

    /** The services of the engine, as service(). */
    public NiaServices getNiaServices() {
        return service();
    }

    /** The services of the engine. */
    public NiaServices service() {
        return ia.AppContext.getInstance().getServices();
    }
}
