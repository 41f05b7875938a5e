package veldaren;

/**
 * The client mode switches as the toolkit's listeners read them; they are the
 * {@link RuntimeFlags}: mode() is 0 in the standard mode, altMode() non-zero.
 */
final class jClientMode {

    private jClientMode() {
    }

    static int mode() {
        return RuntimeFlags.getFontScale();
    }

    static int altMode() {
        return RuntimeFlags.getLayoutFlag();
    }
}
