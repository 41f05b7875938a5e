package veldaren.switchcomponent;

/**
 * The option flags the switch table reads.
 */
final class RendererShapeSelector {

    // non-null, which keeps the callers' normal branch
    private static final int[] FLAGS = new int[0];

    private RendererShapeSelector() {
    }

    static int[] getFlags() {
        return FLAGS;
    }
}
