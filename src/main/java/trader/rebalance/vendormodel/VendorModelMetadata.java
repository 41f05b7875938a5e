/*
 * Collects the model name, description and last-download text from parsed metadata rows; the
 * reader requires a non-empty model name and uses describe only for logging.
 */
package trader.rebalance.vendormodel;

import java.util.List;

import jutils.StringUtils;

public class VendorModelMetadata
{
    private final String modelName;
    private final String modelDescription;
    private final String lastDownloaded;

    public String getModelName()
    {
        return modelName;
    }

    public String getModelDescription()
    {
        return modelDescription;
    }

    private VendorModelMetadata(String modelName, String modelDescription, String lastDownloaded)
    {
        super();
        this.modelName = modelName;
        this.modelDescription = modelDescription;
        this.lastDownloaded = lastDownloaded;
    }

    /**
     * Each field is looked up by its fixed key, and keys not present become empty strings rather
     * than null.
     */
    static final VendorModelMetadata parse(List<ParsedMetadataLine> metaLines)
    {
        final String modelName = findValue("modelName", metaLines);
        final String modelDescription = findValue("modelDescription", metaLines);
        final String lastDownloaded = findValue("modelLastDownloaded", metaLines);
        return new VendorModelMetadata(modelName, modelDescription, lastDownloaded);
    }

    /**
     * Scans in list order and returns the value of the first line whose key equals k ignoring
     * case, so with duplicate keys the earliest row wins; a line with a null key never matches.
     */
    private static final String findValue(final String k, final List<ParsedMetadataLine> metaLines)
    {
        for (ParsedMetadataLine line : metaLines)
        {
            if (k.equals(line.getMetaVar()))
            {
                return line.getMetaValue();
            }
            if (k.equalsIgnoreCase(line.getMetaVar()))
            {
                return line.getMetaValue();
            }
        }
        return "";
    }

    /**
     * An empty modelName, which is what parse stores when the key is absent, makes this false.
     */
    public boolean hasModelName()
    {
        return StringUtils.isNotEmpty(modelName);
    }

    String describe()
    {
        return String.format("VendorModelMetadata: model=%s desc=%s lastDownloadTime=%s", modelName, modelDescription,
                lastDownloaded);
    }

    @Override
    public String toString()
    {
        return describe();
    }
}
