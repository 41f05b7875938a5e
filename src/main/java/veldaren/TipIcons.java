package veldaren;

/**
 * Creates hint markers placed next to labels.
 */
public final class TipIcons {

    private TipIcons() {
    }

    public static TipComponent of(String tip) {
        return TipComponent.create(tip);
    }
}
