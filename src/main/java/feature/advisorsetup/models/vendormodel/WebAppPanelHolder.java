package feature.advisorsetup.models.vendormodel;

/**
 * Holds the web app panel for the helpers that report on its page.
 */
class WebAppPanelHolder {
    final VendorModelWebAppPanel panel;

    WebAppPanelHolder(VendorModelWebAppPanel panel) {
        this.panel = panel;
    }
}
