/*
 * Receives the CSV lines fetched for a model import and passes them back to the processor, which
 * evaluates them and replies to the web app.
 */
package feature.advisorsetup.models.vendormodel;

import feature.advisorsetup.models.vendormodel.VendorModelsWebappCsvProcessor.CsvImportStatus;

import java.util.Collection;
import java.util.List;

import twslaunch.jutils.CollectionUtils2;

class CsvImportCallback implements ImportListCallback {
    final VendorModelWebAppNativeProcessor processor;

    CsvImportCallback(VendorModelWebAppNativeProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void accept(List<String> csvTxtList) {
        int flag = EdtTask.state();
        // With a zero state, a non-empty list goes on to evaluation, while a null or empty one is
        // reported as a decoding failure.
        if (flag == 0) {
            if (!CollectionUtils2.isEmpty((Collection)csvTxtList)) {
                VendorModelWebAppNativeProcessor.relayImportList(this.processor, csvTxtList);
                return;
            }

            VendorModelWebAppNativeProcessor.relayImportStatus(this.processor, CsvImportStatus.EXCEPTION_DECODING);
        }

        if (flag == 0) {
            return;
        }

        // With a non-zero state, the list is relayed without the emptiness check.
        VendorModelWebAppNativeProcessor.relayImportList(this.processor, csvTxtList);
    }
}
