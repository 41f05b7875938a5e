package feature.bot;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the cleanse sample files that {@link SampleFileFilter} skips: XML or mock sample files
 * whose names contain _cleanse_, the canned answers of the cleansing step.
 */
final class AltSampleFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        boolean isSampleFile = name.endsWith(ResponseSink.SAMPLES_XML_FILE) || name.endsWith("samples.mock");
        return isSampleFile && name.contains("_cleanse_");
    }
}
