package feature.advisorsetup.models.vendormodel;

/**
 * Holds the web app panel for the helpers that report on its page.
 */
class Converter {
    final VendorModelWebAppPanel panel;

    Converter(VendorModelWebAppPanel panel) {
        this.panel = panel;
    }
}
