package feature.font.ui;

/**
 * What a font settings popup works on: the host whose font options it shows, or none for the
 * client-wide font.
 */
class FontSettingsModel {

    private final FontPanelHost host;

    FontSettingsModel(FontPanelHost host) {
        this.host = host;
    }

    /** The host handed to the popup's font panel; null for the client-wide font. */
    FontPanelHost getHost() {
        return host;
    }
}
