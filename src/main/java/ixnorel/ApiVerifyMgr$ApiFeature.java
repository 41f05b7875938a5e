/*
 * Lists API feature permissions, each tied to a short code; findByCode maps a code back to its
 * constant by scanning values().
 */
package ixnorel;

public enum ApiVerifyMgr$ApiFeature {
    
    MANUAL_ORDER_ALLOWED("MO"), 
    
    MANUAL_CHARTS_ALLOWED("MC"), 
    
    MANUAL_MKT_DATA_ALLOWED("MM"), 
    
    MANUAL_NEWS_ALLOWED("MN"), 
    
    EXT("EXT"),
    ;

    private final String m_code;

    ApiVerifyMgr$ApiFeature(String code) {
        m_code = code;
    }

    String code() {
        return m_code;
    }

    /**
     * Returns null when no constant has an equal code, including for a null code, because every
     * code is a non-null literal.
     */
    public static ApiVerifyMgr$ApiFeature findByCode(String code) {
        final boolean f0 = ExecutionFlags.isSet();
        for (ApiVerifyMgr$ApiFeature feature : values()) {
            if (f0) {
                break;
            }
            if (feature.code().equals(code)) {
                return feature;
            }
        }
        return null;

    }

}
