package com.ib.risknav.odm.briefmargin;

import com.ib.jolt.ref.contract.ContractID;

import java.util.Collection;
import java.util.Map;

/**
 * One margin segment of a report: its class groups and the scenario price scans of its contracts.
 */
public interface Segment {

    String getName();

    boolean isValid();

    /** The report the segment belongs to. */
    BriefMarginReport getReport();

    Collection<ClassGroup> getClassGroups();

    ClassGroup getClassGroup(String name);

    Map<ContractID, MarginPriceScans> getPriceScans();

    MarginPriceScans getPriceScan(ContractID contract);

    /** Writes the segment to the log. */
    void dump();
}
