package veldaren;

/**
 * Creates info markers whose tooltip gives background on an option.
 */
public final class InfoIcon {

    private InfoIcon() {
    }

    public static InfoLabel create(String info) {
        return InfoLabel.of(info);
    }
}
