package feature.advisorsetup.models.vndmdl;

/**
 * How an import of a vendor model CSV from the web app ended: imported (or queued), the text was
 * not a model file, it could not be parsed, or it could not be decoded.
 */
public enum VendorModelsWebappCsvProcessor$CsvImportStatus {
    SUCCESS,
    INVALID_FORMAT,
    EXCEPTION_PARSING,
    EXCEPTION_DECODING;

    /** Whether the import went through. */
    public boolean isSuccess() {
        return this == SUCCESS;
    }
}
