package feature.advisorsetup.models.vendormodel;

import feature.advisorsetup.models.AdvisorSetupModelsPanel;
import feature.advisorsetup.models.vendormodel.VendorModelsWebappCsvProcessor.CsvImportStatus;

import java.util.List;

/**
 * Imports a model composition CSV the web app sent or had fetched: the text is run through the
 * vendor model CSV import of the Models pane, and the outcome is told as the web app's status.
 */
final class Flags {
    private final AdvisorSetupModelsPanel models;
    private final String csvText;
    private final List<String> csvLines;

    Flags(AdvisorSetupModelsPanel models, String csvText, List<String> csvLines) {
        this.models = models;
        this.csvText = csvText;
        this.csvLines = csvLines;
    }

    /** SUCCESS when the composition was imported or queued for import; EXCEPTION_DECODING otherwise. */
    CsvImportStatus evaluate() {
        var status = new feature.advisorsetup.models.vndmdl.Flags(models, csvText, csvLines).process();
        VendorModelWebAppNativeProcessor.getLogger().info("Flags: import of the composition ended with {}", status);
        return status.isSuccess() ? CsvImportStatus.SUCCESS : CsvImportStatus.EXCEPTION_DECODING;
    }
}
