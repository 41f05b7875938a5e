package feature.clearing;

import feature.clearing.profiles.FinancialValue;

public interface ProfileProvider {
    /**
     * Shared provider for when none is set; its getProfiles returns null.
     */
    ProfileProvider EMPTY = new NullProfileProvider();

    FinancialValue[] getProfiles();
}
