/*
 * Decides which files in a sample directory ResponseSink searches. With Switches.isOn(), a name
 * must end in samples.xml or samples.mock, must not contain _cleanse_ and must not start with
 * nlp_old_; with the switch off, only the samples.xml ending counts.
 */
package feature.bot;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts XML and mock sample files, skipping cleanse samples and old NLP samples.
 */
final class SampleFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        boolean isVr = Switches.isOn();
        boolean isSampleFile = name.endsWith(ResponseSink.SAMPLES_XML_FILE);

        if (isVr) {
            if (!isSampleFile) {
                isSampleFile = name.endsWith("samples.mock");

                if (isVr) {
                    if (!isSampleFile) {
                        return false;
                    }
                    isSampleFile = name.contains("_cleanse_");
                }
            } else {
                isSampleFile = name.contains("_cleanse_");
            }
        }

        if (isVr) {
            if (isSampleFile) {
                return false;
            }
            isSampleFile = name.startsWith("nlp_old_");
        }

        if (!isVr) {
            return isSampleFile;
        }

        // Example: orders_samples.mock passes, while a_cleanse_samples.xml and nlp_old_samples.xml
        // are rejected.
        return !isSampleFile;
    }
}
