/*
 * Holds the settings of one scenario group: move sizes, margin figures, prices and cover
 * fractions. They are filled through package-private setters that return the object so calls can
 * be chained, and read back through the interface getters. Any double that is never set stays NaN,
 * and toString uses that to leave it out. The active scenario is found by matching
 * activeScenarioId against the scenario list. Both setActiveScenarioId and setScenarios run that
 * lookup again, so they can be called in either order. inProd is fixed at construction.
 */
package com.ib.risknav.odm.briefmargin.impl;

import com.ib.risknav.odm.briefmargin.ClassGroup;
import com.ib.risknav.odm.briefmargin.Scenario;
import com.ib.risknav.odm.briefmargin.ScenarioGroup;
import com.ib.risknav.odm.briefmargin.ScenarioGroup$Type;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Implementation of the {@link ScenarioGroup}Interface.
 */
final class ScenarioGroupImpl implements ScenarioGroup {

	private String name;
	private String description;
	/**
	 * Stays PERCENT unless setType is called.
	 */
	private ScenarioGroup$Type type = ScenarioGroup$Type.PERCENT;
	/**
	 * NaN means "not set" for every double field here; appendOptional relies on this to skip the
	 * field in toString.
	 */
	private double up = Double.NaN;
	private double down = Double.NaN;
	private double extremeUp = Double.NaN;
	private double extremeDown = Double.NaN;
	private boolean markToSettlement = false;
	private double scanning = Double.NaN;
	private double minimum = Double.NaN;
	private double additional = Double.NaN;
	private double maintenance = Double.NaN;
	private double markPrice = Double.NaN;
	private double activePrice = Double.NaN;
	private double coverFraction = Double.NaN;
	private double coverFractionExtremeUp = Double.NaN;
	private double coverFractionExtremeDown = Double.NaN;
	/**
	 * -1 means no active scenario; updateActiveScenario only searches the list when the id is
	 * above -1.
	 */
	private int activeScenarioId = -1;
	private final int inProd;
	/**
	 * Derived from activeScenarioId and scenarios, never set directly; null when no scenario in
	 * the list has a matching id.
	 */
	private Scenario activeScenario;
	private ClassGroup classGroup;
	/**
	 * Starts as an empty immutable list so updateActiveScenario and toString can iterate before
	 * setScenarios is called.
	 */
	private List<Scenario> scenarios = Collections.emptyList();
	
	ScenarioGroupImpl(int inProd) {
		this.inProd = inProd;
	}
	
	ScenarioGroupImpl setName(String n) {
		this.name = n;
		return this;
	}
	
	ScenarioGroupImpl setDescription(String d) {
		this.description = d;
		return this;
	}
	
	// negative moves are stored as NaN
	ScenarioGroupImpl setUp(double up) {
		// For example, setUp(-0.05) stores NaN, so getUp returns NaN and toString omits "up"; 0.0
		// passes the check and is kept.
		this.up = up >= 0.0 ? up : Double.NaN;
		return this;
	}
	
	ScenarioGroupImpl setDown(double down) {
		this.down = down >= 0.0 ? down : Double.NaN;
		return this;
	}
	
	ScenarioGroupImpl setExtremeUp(double eUp) {
		this.extremeUp =  eUp >= 0.0 ? eUp : Double.NaN;
		return this;
	}
	
	ScenarioGroupImpl setExtremeDown(double eDown) {
		this.extremeDown = eDown >= 0.0 ? eDown : Double.NaN;
		return this;
	}
	
	ScenarioGroupImpl setMarkPrice(double mark) {
		this.markPrice = mark;
		return this;
	}

	ScenarioGroupImpl setMarkToSettlement(boolean markToSettl) {
		this.markToSettlement = markToSettl;
		return this;
	}
	
	ScenarioGroupImpl setScanning(double scan) {
		this.scanning = scan;
		return this;
	}
	
	ScenarioGroupImpl setMinimum(double min) {
		this.minimum = min;
		return this;
	}
	
	ScenarioGroupImpl setAdditional(double add) {
		this.additional = add;
		return this;
	}
	
	ScenarioGroupImpl setMaintenance(double maint) {
		this.maintenance = maint;
		return this;
	}
	
	ScenarioGroupImpl setCoverFraction(double covFrac) {
		this.coverFraction = covFrac;
		return this;
	}
	
	ScenarioGroupImpl setActivePrice(double active) {
		this.activePrice = active;
		return this;
	}
	
	ScenarioGroupImpl setCoverFractionExtremeUp(double covFracEupp) {
		this.coverFractionExtremeUp = covFracEupp;
		return this;
	}

	ScenarioGroupImpl setCoverFractionExtremeDown(double covFracEDwn) {
		this.coverFractionExtremeDown = covFracEDwn;
		return this;
	}
	
	ScenarioGroupImpl setType(ScenarioGroup$Type t) {
		this.type = t;
		return this;
	}
	
	ScenarioGroupImpl setActiveScenarioId(int activeId) {
		this.activeScenarioId = activeId;
		// Re-resolves so getActiveScenario matches the new id when scenarios were set earlier.
		this.updateActiveScenario();
		return this;
	}
	
	ScenarioGroup setScenarios(Collection<? extends Scenario> collection) {
		// Copies into a new list before wrapping it, so later changes to the caller's collection
		// do not show here, and getScenarios callers cannot modify the result.
		this.scenarios = Collections.unmodifiableList(new ArrayList<>(collection));
		// The new list may or may not contain the scenario for the current activeScenarioId, so
		// the lookup is repeated.
		this.updateActiveScenario();
		return this;
	}
	
	private void updateActiveScenario() {
		// Cleared first so that a scenario from an earlier list is not kept when the new search
		// finds no match.
		this.activeScenario = null;
		if (this.activeScenarioId > -1 && !this.scenarios.isEmpty()) {
			for (Scenario s : this.scenarios) {
				// The first scenario with a matching id wins.
				if (s.getId().intValue() == this.activeScenarioId) {
					this.activeScenario = s;
					break;
				}
			}
		}
	}

	/**
	 * Setter for associated {@link ClassGroup}
	 */
	void setClassGroup(ClassGroup classGroup) {
		this.classGroup = classGroup;
	}

	@Override
	public ClassGroup getClassGroup(){
		return this.classGroup; 
	}
	
	@Override
	public boolean isMarkToSettlement() {
		return this.markToSettlement;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public String getDescription() {
		return this.description;
	}

	@Override
	public double getUp() {
		return this.up;
	}

	@Override
	public double getDown() {
		return this.down;
	}

	@Override
	public double getExtremeUp() {
		return this.extremeUp;
	}

	@Override
	public double getExtremeDown() {
		return this.extremeDown;
	}

	@Override
	public List<Scenario> getScenarios() {
		return this.scenarios;
	}

	@Override
	public double getScannnig() {
		return this.scanning;
	}

	@Override
	public double getMinimum() {
		return this.minimum;
	}
	
	@Override
	public double getAdditional() {
		return this.additional;
	}
	
	@Override
	public double getMaintenance() {
		return this.maintenance;
	}

	@Override
	public double getMarkPrice() {
		return this.markPrice;
	}

	@Override
	public double getActivePrice() {
		return this.activePrice;
	}

	@Override
	public Scenario getActiveScenario() {
		return this.activeScenario;
	}
	
	@Override
	public double getCoverFraction() {
		return this.coverFraction;
	}

	@Override
	public int getActiveScenarioId() {
		return this.activeScenarioId;
	}
	
	@Override
	public double getCoverFractionExtremeUp() {
		return this.coverFractionExtremeUp;
	}
	
	@Override
	public double getCoverFractionExtremeDown() {
		return this.coverFractionExtremeDown;
	}

	@Override
	public ScenarioGroup$Type getType() {
		return this.type;
	}

	@Override
	public int getInProd() {
		return this.inProd;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(100);
		sb.append("ScenarioGroup[")
		  .append(this.name)
		  .append(";type=")
		  .append(this.type);
		sb.append(";inProd=").append(this.inProd);
		appendOptional(sb, "up", this.up);
		appendOptional(sb, "down", this.down);
		appendOptional(sb, "eUp", this.extremeUp);
		appendOptional(sb, "eDown", this.extremeDown);
		if (this.markToSettlement) sb.append(";markToSettl");
		sb.append(";scenarios=");
		for (Scenario s : this.scenarios) {
			sb.append(s.getName()).append(';');
		}
		// When the list is non-empty, this drops the ';' left after the last scenario name.
		sb.setLength(sb.length()-1);
		if (this.activeScenarioId > -1) {
			sb.append(";active=").append(this.activeScenarioId);
			// "(?)" shows that an active id is set but no scenario in the list has that id.
			if (this.activeScenario == null) {
				sb.append("(?)");
			}
		}
		appendOptional(sb, "activePrice", this.activePrice);
		appendOptional(sb, "mark", this.markPrice);
		appendOptional(sb, "scan", this.scanning);
		appendOptional(sb, "covFrac", this.coverFraction);
		appendOptional(sb, "min", this.minimum);
		appendOptional(sb, "add", this.additional);
		appendOptional(sb, "maint", this.maintenance);
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Writes ";name=value" only for set values; NaN fields produce nothing.
	 */
	private static void appendOptional(StringBuilder sb, String name, double value) {
		if (!Double.isNaN(value)) {
			sb.append(";").append(name)
			  .append("=")
			  .append(value);
		}
	}

}
