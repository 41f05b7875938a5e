package com.ib.nia.osa;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The calendars of the model dates the scenario stores use, one process-wide registry. A calendar
 * registered more than once stays registered until it is unregistered as often.
 */
public final class ModelDateRegistry {

    private static final ModelDateRegistry INSTANCE = new ModelDateRegistry();

    /** Registration counts by calendar time. */
    private final Map<Long, Integer> registered = new HashMap<>();

    private ModelDateRegistry() {
    }

    /** The registry. */
    public static ModelDateRegistry getInstance() {
        return INSTANCE;
    }

    /** Registers the calendar's time as a model date in use. */
    public synchronized void register(Calendar calendar) {
        registered.merge(calendar.getTimeInMillis(), 1, Integer::sum);
    }

    /** Takes back one registration of the calendar's time; nothing when it is not registered. */
    public static void unregister(Calendar calendar) {
        synchronized (INSTANCE) {
            Long key = calendar.getTimeInMillis();
            Integer count = INSTANCE.registered.get(key);
            if (count == null) {
                return;
            }
            if (count <= 1) {
                INSTANCE.registered.remove(key);
            } else {
                INSTANCE.registered.put(key, count - 1);
            }
        }
    }

    /** The calendar of no date: set to time 0. A new instance on each call. */
    public static GregorianCalendar getNullCalendar() {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(0);
        return calendar;
    }
}
