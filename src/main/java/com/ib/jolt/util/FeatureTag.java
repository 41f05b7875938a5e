package com.ib.jolt.util;

/**
 * A feature whose use is reported: the name it is reported under and the version of the code
 * that used it.
 */
public interface FeatureTag {

    /** The name the feature's use is reported under. */
    String reportName();

    /** The version of the code reporting the use; empty when the feature does not tell it. */
    default String getVersionInfo() {
        return "";
    }
}
