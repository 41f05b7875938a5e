package feature.futureselector;

/**
 * The switch state the selector's title row actions read before acting.
 */
final class SwitchHelper {

    // Non-null, so the actions check the future and the frame before they act.
    private static final int[] STATE = new int[0];

    private SwitchHelper() {
    }

    static int[] getSwitchState() {
        return STATE;
    }
}
