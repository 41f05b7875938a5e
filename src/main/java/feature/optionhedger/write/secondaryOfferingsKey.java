package feature.optionhedger.write;

import allocation.profiles.AllocationProfile;

/**
 * A request to write options: the allocation profile the orders were asked for with, so that the
 * created orders can be checked against it.
 */
class secondaryOfferingsKey {
    private final AllocationProfile profile;

    secondaryOfferingsKey(AllocationProfile profile) {
        this.profile = profile;
    }

    /** The profile the orders were asked for with; null when they were asked for without one. */
    AllocationProfile getProfile() {
        return profile;
    }

    @Override
    public String toString() {
        return "write options" + (profile == null ? "" : " with profile " + profile.getName());
    }
}
