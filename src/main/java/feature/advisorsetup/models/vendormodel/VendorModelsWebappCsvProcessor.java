package feature.advisorsetup.models.vendormodel;

/**
 * Processing of the model composition CSV exchanged with the vendor model web app.
 */
public final class VendorModelsWebappCsvProcessor {

    private VendorModelsWebappCsvProcessor() {
    }

    /**
     * Result of importing or exporting a model composition; its name is the status text sent back
     * to the web app.
     */
    public enum CsvImportStatus {
        SUCCESS,
        EXCEPTION_DECODING
    }
}
