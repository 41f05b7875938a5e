/*
 * Client applications a feature request can name; requestFeatures sends the one LicenseInfo
 * reports.
 */
package feature.abfeature;

public enum ABFeatureApplication {
    TWS, ATWS, ITWS
}
