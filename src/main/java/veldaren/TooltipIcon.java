package veldaren;

/**
 * Creates the hint markers placed next to options; they are {@link TipComponent}s.
 */
public final class TooltipIcon {

    private TooltipIcon() {
    }

    public static TipComponent create(String tip) {
        return TipComponent.create(tip);
    }
}
