/*
 * Holds one metadata line of a vendor file as a variable name and value pair, keeping the raw line
 * only for debug text.
 */
package trader.rebalance.vendormodel;

/** 
 * Represents a metadata variable line in the vendor file.
 */
class ParsedMetadataLine {

    /**
     * Known metadata variable names, left package-visible so other classes in this package can
     * compare them with getMetaVar().
     */
    static final String MODEL_NAME_KEY = "modelName";
    static final String MODEL_DESCRIPTION_KEY = "modelDescription";
    static final String MODEL_LAST_DOWNLOADED_KEY = "modelLastDownloaded";

    //------------------------------- INSTANCE MEMBERS ------------------------------
    private final String dataLine;
    private final String metaVar;
    private final String metaValue;

    String getMetaVar() { return metaVar; }
    String getMetaValue() { return metaValue; }


    //--------------------------------- CONSTRUCTOR ---------------------------------
    ParsedMetadataLine(String dataLine, String metaVar, String metaValue) {
        // The raw line has no getter; it is read only by describe() and, through it, toString().
        this.dataLine = dataLine;
        this.metaVar = metaVar;
        this.metaValue = metaValue;
    }


    //----------------------------- INSTANCE METHODS --------------------------------
    /** Debugging method */
    String describe() {
        return String.format("metaVar=%s, metaValue=%s, dataLine=%s", this.metaVar, this.metaValue, dataLine);
    }
    @Override public String toString() { return "VendorModelParsedMetadataLine: " + describe(); }

    
}
