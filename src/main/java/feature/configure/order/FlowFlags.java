package feature.configure.order;

import jutils.StringUtils;

/**
 * The flow state the order preset fields check; null in normal running.
 */
final class FlowFlags {
    private static volatile StringUtils[] state;

    private FlowFlags() {
    }

    static StringUtils[] get() {
        return state;
    }
}
