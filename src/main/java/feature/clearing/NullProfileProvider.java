/*
 * Implementation behind ProfileProvider.EMPTY; it returns null rather than an empty array, so
 * callers must check for null.
 */
package feature.clearing;

import feature.clearing.profiles.FinancialValue;

final class NullProfileProvider implements ProfileProvider {
    @Override
    public FinancialValue[] getProfiles() {
        return null;
    }
}
