package veldaren;

/**
 * Creates info markers for settings panels.
 */
public final class InfoIcons {

    private InfoIcons() {
    }

    public static InfoLabel create(String info) {
        return InfoLabel.of(info);
    }
}
