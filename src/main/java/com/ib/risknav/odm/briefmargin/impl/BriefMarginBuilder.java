/*
 * Collects the pieces of a brief-margin report field by field and assembles them into one report
 * in build. Each per-currency margin goes both into a map keyed by currency and into a margin
 * calculator. The calculator's computed total is handed to the report as its total margin.
 * computeTotalMargin sets the calculator's currency and USD rate from the base values and resets
 * its total. After the report is constructed, build links every collected segment back to it.
 */
package com.ib.risknav.odm.briefmargin.impl;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.util.Maps;
import com.ib.risknav.odm.briefmargin.BriefMarginReport;
import com.ib.risknav.odm.briefmargin.MarginBean;
import com.ib.risknav.odm.briefmargin.MarginResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class BriefMarginBuilder {

	private String id;
	private boolean snapshot;
	private String name;
	private String description;
	private String timeStamp;
	private Set<ContractID> excludedConids = null;
	private Currency baseCurrency;
	private double baseToUsdRate;
	private Map<Currency, MarginBean> margins = new HashMap<>();
	private MarginResponse response;
	private MarginCalculator marginCalculator = new MarginCalculator();
	private Map<Currency, Double> toUsdRates = new HashMap<>();
	private Collection<SegmentImpl> segments = new ArrayList<>();
	private Map<String, byte[]> files = Maps.newHashMap();

	BriefMarginBuilder(MarginResponse response) {
		this.response = response;
	}

	public BriefMarginReport build() {
		BriefMarginReportImpl report = new BriefMarginReportImpl(snapshot,
				id, name, description,
				response, timeStamp,
				excludedConids,
				baseCurrency, baseToUsdRate,
				margins, marginCalculator.computeMargin(),toUsdRates,
				segments,files);
		// Segments can only be given their report once it exists, so linking happens after
		// construction rather than before.
		for (SegmentImpl seg : segments) {
			seg.setReport(report);
		}
		return report;
	}
	
	public void setExcludedConids(Set<ContractID> excludedConids) {
		// Wrapped as a read-only view, not copied; passing null throws, because
		// Collections.unmodifiableSet rejects null.
		this.excludedConids = Collections.unmodifiableSet(excludedConids);
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setSnapshot(boolean snapshot) {
		this.snapshot = snapshot;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
	public void setBaseCurrency(Currency baseCurrency) {
		this.baseCurrency = baseCurrency;
	}
	public void setBaseToUsdRate(double toUsdRate) {
		this.baseToUsdRate = toUsdRate;
	}
	public void computeTotalMargin() {
		marginCalculator.setCurrency(baseCurrency);
		marginCalculator.setToUsdExchangeRate(baseToUsdRate);
		marginCalculator.resetTotal();
	}
	public void addMargin(MarginBean margin) {
		// Margins are keyed by currency, so a second margin in the same currency replaces the
		// first in the map. The calculator still receives every margin passed in.
		if (margin != null) margins.put(margin.getCurrency(), margin);
		marginCalculator.addBean(margin);
	}
	public void setToUsdRates(Map<Currency, Double> toUsdRates) {
		this.toUsdRates = Collections.unmodifiableMap(toUsdRates);
	}
	public void addSegment(SegmentImpl segment) {
		segments.add(segment);
	}
	public void addFiles(Map<String, byte[]> files) {
		// Entries are merged into the builder's own map, and a repeated file name keeps the bytes
		// from the later call.
		this.files.putAll(files);
	}
}
