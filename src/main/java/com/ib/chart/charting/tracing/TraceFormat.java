package com.ib.chart.charting.tracing;

import java.util.function.BiConsumer;
import java.util.function.IntFunction;
import java.util.function.IntToLongFunction;
import java.util.function.ObjDoubleConsumer;
import java.util.function.ObjLongConsumer;

/**
 * Text form of traced series fields. Writers turn the value at a bar index into text; readers
 * parse such text back into an item. Undefined numbers (NaN, infinities, the
 * {@code Double.MAX_VALUE} marker) are written as an empty string and read back as NaN; times
 * are written as epoch milliseconds.
 */
public final class TraceFormat {

    private TraceFormat() {
    }

    /** Writer of a time field. */
    public static IntFunction<String> timeWriter(IntToLongFunction getter) {
        return index -> Long.toString(getter.applyAsLong(index));
    }

    /** Writer of a numeric field. */
    public static IntFunction<String> writer(IntFunction<Double> getter) {
        return index -> formatDouble(getter.apply(index));
    }

    /** Reader of a time field; text that is not a whole number leaves the item unchanged. */
    public static <T> BiConsumer<T, String> reader(ObjLongConsumer<T> setter) {
        return (item, text) -> {
            String s = text == null ? "" : text.trim();
            if (s.isEmpty()) {
                return;
            }
            try {
                setter.accept(item, Long.parseLong(s));
            } catch (NumberFormatException e) {
                // not a time: nothing to set
            }
        };
    }

    /** Reader of a numeric field; empty or malformed text sets NaN. */
    public static <T> BiConsumer<T, String> reader(ObjDoubleConsumer<T> setter) {
        return (item, text) -> setter.accept(item, parseDouble(text));
    }

    static String formatDouble(Double value) {
        if (value == null) {
            return "";
        }
        double v = value;
        if (Double.isNaN(v) || Double.isInfinite(v) || v == Double.MAX_VALUE || v == -Double.MAX_VALUE) {
            return "";
        }
        return Double.toString(v);
    }

    static double parseDouble(String text) {
        String s = text == null ? "" : text.trim();
        if (s.isEmpty()) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
