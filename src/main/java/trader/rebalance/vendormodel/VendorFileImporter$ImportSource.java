package trader.rebalance.vendormodel;

/**
 * Where an imported vendor model came from: a file the user picked, the model's URL read again,
 * or the web application.
 */
public enum VendorFileImporter$ImportSource {
    FILE,
    REIMPORT_URL,
    WEBAPP
}
