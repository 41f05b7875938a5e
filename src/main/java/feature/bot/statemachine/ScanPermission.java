package feature.bot.statemachine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import scanner.ScanType;
import scanner.permission.Feature2;

/**
 * What a bot scan needs to be allowed: the entitlement (market data feature) it runs under, the
 * scan type it ran with, the scan type it would need instead, and any other requirements by
 * name.
 */
public class ScanPermission {
    private final Feature2 entitlement;
    private final ScanType scanType;
    private final ScanType requiredScanType;
    private final List<String> requirements;

    public ScanPermission(Feature2 entitlement, ScanType scanType, ScanType requiredScanType, List<String> requirements) {
        this.entitlement = entitlement;
        this.scanType = scanType;
        this.requiredScanType = requiredScanType;
        this.requirements = requirements == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(requirements));
    }

    public Feature2 getEntitlement() {
        return entitlement;
    }

    /** The scan type the scan ran with, or null. */
    public ScanType getScanType() {
        return scanType;
    }

    /** The scan type the user must be permitted for, or null when none is missing. */
    public ScanType getRequiredScanType() {
        return requiredScanType;
    }

    /** The names of the other missing requirements; never null. */
    public List<String> getRequirements() {
        return requirements;
    }

    /** Whether nothing is missing. */
    public boolean isSatisfied() {
        return requiredScanType == null && requirements.isEmpty();
    }
}
