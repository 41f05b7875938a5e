package feature.rss.newswire;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The user's newswire settings: the news vendors turned off, whose content is kept out of the
 * scanner and news lists.
 */
public class NewswireSettings {

    private final Set<String> vendors = Collections.synchronizedSet(new LinkedHashSet<String>());

    /** True when the vendor is listed (turned off) in the settings. */
    public boolean hasVendor(String vendor) {
        return vendor != null && vendors.contains(vendor.toUpperCase());
    }

    public void addVendor(String vendor) {
        if (vendor != null) {
            vendors.add(vendor.toUpperCase());
        }
    }

    public void removeVendor(String vendor) {
        if (vendor != null) {
            vendors.remove(vendor.toUpperCase());
        }
    }

    public Set<String> getVendors() {
        synchronized (vendors) {
            return new LinkedHashSet<>(vendors);
        }
    }
}
