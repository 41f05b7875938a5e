/*
 * Named environment constants; ABFeatureFilters carries the environment as a plain String taken
 * from LicenseInfo.
 */
package feature.abfeature;

public enum ABFeatureApplicationEnv {
    DAILY, BETA, PROD;
}
