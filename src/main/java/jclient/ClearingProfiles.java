package jclient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import feature.clearing.profiles.ClearingProfile;

/**
 * The clearing profiles of an order, one per combo leg when legs clear separately.
 */
public class ClearingProfiles {
    private final List<ClearingProfile> profiles = new CopyOnWriteArrayList<>();

    public void setProfiles(ClearingProfile[] profiles) {
        this.profiles.clear();
        if (profiles != null) {
            for (ClearingProfile profile : profiles) {
                if (profile != null) {
                    this.profiles.add(profile);
                }
            }
        }
    }

    public ClearingProfile[] getProfiles() {
        return profiles.toArray(new ClearingProfile[0]);
    }

    public List<ClearingProfile> asList() {
        return new ArrayList<>(profiles);
    }

    /** The profile with the name (its leg id or its clearing's name); null when none has it. */
    public ClearingProfile find(String name) {
        if (name == null) {
            return null;
        }
        for (ClearingProfile profile : profiles) {
            if (name.equals(profile.getLegId())
                    || (profile.getClearing() != null && name.equals(profile.getClearing().getName()))) {
                return profile;
            }
        }
        return null;
    }

    public boolean isEmpty() {
        return profiles.isEmpty();
    }

    @Override
    public String toString() {
        return Arrays.toString(getProfiles());
    }
}
