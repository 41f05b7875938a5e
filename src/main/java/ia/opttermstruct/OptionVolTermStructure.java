/*
 * Builds an implied-volatility term structure for one option right of one contract, with a column
 * per date and a row per series name from the model. Historical surface frames arrive per date
 * through putFrames, which keeps only the fit for this curve's right. applyOptionChainSelection
 * filters underlyings by chain criteria, stores the selected expiry keys per date in
 * selectedSeries and feeds matching fits to addFit, which keeps per-date VolatilityFlags that
 * aggregate merges. Reads go through fittedValue and buildPoint, which evaluate a fit at the
 * forward or at the nearest listed strike and then apply the price-based or model-based view
 * filter. The curve of the opposite right is consulted so that a put matching the call within
 * 0.05% is hidden and preferredRight can flag differing values.
 */
package ia.opttermstruct;

import com.ib.jolt.math.Doubles;
import com.ib.jolt.ref.IvCurveFit;
import com.ib.jolt.ref.IvSurfaceFit;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Holder;
import com.ib.jolt.util.Iterables;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.data.Tuple2;
import com.ib.jolt.util.log.LogWriter;
import com.ib.odm.ia.HistoricalMPIVSurfaceFrame;
import com.ib.odm.ia.UnderlyingKey;

import feature.volatilitylab.base.CustomDate;

import ia.AppContext;
import ia.QuoteTextBuilder;
import ia.altatec.AltaTecDefaults;
import ia.altatec.ViewOptions;
import altatec.chart.VolatilityFlags;
import altatec.chart.ChartSeries;
import ia.termstruct.AbstractTermStructSeries;
import ia.termstruct.TermStructConfig;
import ia.termstruct.TermStructDataset;
import ia.termstruct.TermStructSeriesDataset;
import app.utils.OptionChainModel;
import app.utils.Strikes;

import java.sql.Date;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.BiConsumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import jclient.Contract2;

import jfix.FixUtils;
import jfix.OptionExerciseStyle;
import jfix.OptionRight;

import jutils.StringUtils;

import trader.common.tag.CommonTags;
import trader.common.tag.Tags;

/**
 * Rows are addressed by Long keys obtained from model(), and fits are stored per date in the
 * inherited fitsByDate map.
 */
class OptionVolTermStructure extends AbstractTermStructSeries<IvCurveFit> implements TermStructDataset {
	private final ContractID contractId;
	private final OptionRight right;

	private final OptionContract2 context;
	/**
	 * Listed strikes per row key, which nearestStrike uses to snap a forward price to a real
	 * strike.
	 */
	private final Map<Long, NavigableSet<Double>> strikesByKey;
	/**
	 * Curves of the other rights, read by getY and preferredRight to compare values at the same
	 * date and row.
	 */
	private final Map<OptionRight, OptionVolTermStructure> otherRightCurves;
	/**
	 * Per date, the series names that may show values; the constructor stores the caller's map
	 * itself, so changes made here are visible to whoever passed it in.
	 */
	private final Map<CustomDate, Set<String>> selectedSeries;
	/**
	 * Per date, per underlying and per expiry, the surface fit chosen for this curve's right.
	 */
	private final Map<CustomDate, Map<UnderlyingKey, Map<Expiry, IvSurfaceFit>>> framesByDate;
	/**
	 * Per-date volatility flags, kept current by addFit and merged by aggregate.
	 */
	private Map<CustomDate, VolatilityFlags> statsByDate;
	/**
	 * Reused by every aggregate call, so a caller holding the returned object sees it cleared and
	 * refilled on the next call.
	 */
	private final VolatilityFlags accumulator = new VolatilityFlags();

	public OptionVolTermStructure(ContractID conId, OptionVolTermStructure from, SortedSet<CustomDate> selected, Holder<TermStructConfig> os,
						   Map<String,NavigableSet<Double>> strikesByKeyParam, Contract2 ticker,
						   OptionRight  right, Map<OptionRight,OptionVolTermStructure> otherRightCurves,
			Map<CustomDate,Set<String>> selectedSeries, OptionContract2 parent) {
		super(from, selected, os, ticker);
		this.contractId = conId;
		this.context = parent;
		this.right = right;
		this.strikesByKey = new TreeMap<>();

		// Names the model cannot resolve are dropped, so nearestStrike falls back to the target
		// itself for those rows.
		for(Map.Entry<String,NavigableSet<Double>> en : strikesByKeyParam.entrySet()) {
			Long key = this.model().keyOf(en.getKey());
			if(key!=null){
				this.strikesByKey.put(key, en.getValue());
			}
		}

		this.otherRightCurves = Maps.notNull(otherRightCurves);
		this.selectedSeries = selectedSeries;
		this.framesByDate = new TreeMap<>();

		// With no previous instance, frames start empty and statistics start empty, sized to the
		// selection.
		if (from == null) {
			this.statsByDate = new HashMap<>(selectedSeries.size());
		} else {
			// carry over the frames and statistics of the previous instance
			for(Map.Entry<CustomDate,Map<UnderlyingKey,Map<Expiry,IvSurfaceFit>>> en : from.framesByDate.entrySet()) {
				// The inner maps are shared with the previous instance, not copied, so putFrames
				// on either instance clears and refills the same per-date map.
				this.framesByDate.put(en.getKey(), en.getValue());
			}
			this.statsByDate = new HashMap<>(selected.size());
			// Only dates in the new selection keep their statistics; a date with no previous flags
			// gets fresh empty flags.
			for(CustomDate cd : selected) {
				this.statsByDate.put(cd, from.statsByDate.getOrDefault(cd, new VolatilityFlags()));
			}
		}
	}

	@Override
	public Number getY(CustomDate date, int index) {
		Number v = this.fittedValue(date, index);
		if (v != null && this.otherRightCurves != null) {
			double qmfv = v.doubleValue();
			OptionRight dk = oppositeRight(this.right);

			if (dk != null) {
				Number qidvn = this.otherRightCurves.get(dk).fittedValue(date, index);

				// a put value that matches the call value is not shown twice
				if (qidvn != null && Math.abs(qidvn.doubleValue() - qmfv) < qmfv * 5.0E-4D && this.right == OptionRight.PUT) {
					v = null;
				}
			}
		}
		return v;
	}

	/**
	 * Returns null unless the row's name is selected for this date, any specific chosen fit
	 * appears among the strikes of that name's chart series, and a valid fit exists.
	 */
	private Number fittedValue(CustomDate col, int i) {
		Long key = this.keyAt(i);
		Set<String> selection = this.selectedSeries.get(col);
		String seriesName = this.model().names().get(i);
		if (selection == null || !selection.contains(seriesName)) {
			return null;
		}

		String selectedFit = this.context.seriesSelection().selectedFitFor(seriesName);
		if (selectedFit != null && !"*".equals(selectedFit)) {
			// the selected fit has to belong to one of the chart series of this name
			boolean missing = true;
			for (ChartSeries s : this.context.seriesSelection().seriesFor(seriesName, this.contractId)) {
				if (s.strikes().contains(selectedFit)) {
					missing = false;
					break;
				}
			}
			if (missing) {
				return null;
			}
		}

		IvCurveFit fit = this.validFit(col, key);
		if (fit == null) {
			return null;
		}
		double fwd = fit.getForwardPrice();
		// Surface fits are read at the forward itself, while other fits are read at the listed
		// strike nearest the forward.
		return this.validVolatility(fit instanceof IvSurfaceFit ? this.fittedVolatility(fit, fwd)
				: this.fittedVolatility(fit, Doubles.notNull(this.nearestStrike(key, fwd))));
	}

	// hides price based or model based volatilities according to the view settings
	private Volatility validVolatility(Volatility vol) {
		if (Volatility.isValid(vol)) {
			boolean showPriceBased = this.context.viewSettings().volatilityFilter().showPriceBased();
			boolean showModelBased = this.context.viewSettings().volatilityFilter().showModelBased();
			// When both flags are set or neither is set, the volatility passes through unchanged.
			if (showPriceBased && !showModelBased) {
				return vol.isPriceBased() ? vol : Volatility.NAN;
			} else if (!showPriceBased && showModelBased) {
				return vol.isPriceBased() ? Volatility.NAN : vol;
			}
		}
		return vol;
	}

	@Override
	protected void putFits(CustomDate col, Map<Long, IvCurveFit> fits) {
		if (fits == null) {
			fits = Maps.newConcurrentHashMap(this.model().size());
		}

		this.fitsByDate.put(col, fits);
	}

	@Override
	public OptionRight preferredRight(CustomDate col, int mId) {
		if (ViewOptions.showPreferredRight()) {
			Number y = this.getY(col, mId);
			if (y != null) {
				if (this.right != OptionRight.CALL && this.right != OptionRight.PUT) {
					return null;
				}

				double qmfv = y.doubleValue();
				OptionRight dk = oppositeRight(this.right);
				if (dk == null) {
					return null;
				}
				OptionVolTermStructure otherRightCurve = this.otherRightCurves.get(dk);
				Number qidvn = otherRightCurve.getY(col, mId);
				if (qidvn == null) {
					return null;
				}

				double qidv = qidvn.doubleValue();
				// The negated comparison also returns this right when either value is NaN.
				if (!(Math.abs(qidv - qmfv) < qmfv * 5.0E-4D)) {
					return this.right;
				}
			}
		}

		return null;
	}

	@Override
	public Map<String, CharSequence> buildTooltip(TermStructSeriesDataset seriesDataset, CustomDate col, int mId) {
		if (!(seriesDataset instanceof OptionVolTermStructure)) {
			return Collections.emptyMap();
		}
		OptionVolTermStructure sourceTseries = (OptionVolTermStructure)seriesDataset;
		VolatilityPoint point = sourceTseries.pointFor(col, mId);
		if (point == null) {
			return Collections.emptyMap();
		}

		String lastSeriesName = this.model().names().get(mId);
		boolean exclusiveExpiry = true;
		boolean exclusiveStrike = true;
		boolean exclusiveRight = true;
		String expiryAsUsed = null;
		String strikeAsUsed = null;
		String rightAsUsed = null;

		// expiry, strike and right are only shown when all chart series share them
		for (ChartSeries as : this.context.seriesSelection().seriesFor(lastSeriesName, this.contractId)) {
			// A chart series that allows any expiry or lists several expiries leaves the expiry
			// state unchanged.
			if (exclusiveExpiry && !as.isAnyExpiry() && as.expiries().size() == 1) {
				String var = Iterables.first(as.expiries());
				if (expiryAsUsed == null || expiryAsUsed.equals(var)) {
					expiryAsUsed = var;
				} else {
					expiryAsUsed = null;
					exclusiveExpiry = false;
				}
			}

			if (exclusiveStrike && as.strikes().size() == 1) {
				String var = Iterables.first(as.strikes());
				// A "*" strike overwrites the remembered strike instead of ending the match, so
				// the wildcard can become the shown strike.
				if (strikeAsUsed == null || strikeAsUsed.equals(var) || "*".equals(var)) {
					strikeAsUsed = var;
				} else {
					strikeAsUsed = null;
					exclusiveStrike = false;
				}
			}

			if (exclusiveRight && !"*".equals(as.right())) {
				if (rightAsUsed == null || rightAsUsed.equals(as.right())) {
					rightAsUsed = as.right();
				} else {
					rightAsUsed = null;
					exclusiveRight = false;
				}
			}
		}

		// Insertion order of this linked map sets the row order of the tooltip.
		Map<String, CharSequence> vals = Maps.newLinkedHashMap(5);
		if (expiryAsUsed != null) {
			vals.put(Tags.EXPIRY_HEADER.format(new String[]{expiryAsUsed}), "@!@");
		}

		// Strike and right share one header only when both are known; otherwise whichever one is
		// known gets its own row.
		if (strikeAsUsed != null && rightAsUsed != null) {
			vals.put(Tags.STRIKE_RIGHT_HEADER.format(new String[]{Strikes.of(strikeAsUsed).toString(), rightAsUsed}), "@!@");
		} else if (strikeAsUsed != null) {
			vals.put(Tags.STRIKE.text(), strikeAsUsed);
		} else if (rightAsUsed != null) {
			vals.put(Tags.RIGHT.text(), rightAsUsed);
		}
		vals.put("<hr>", "@!@");
		vals.put(QuoteTextBuilder.volatilityCaption(), QuoteTextBuilder.format(QuoteTextBuilder.toValue(point.volatility())));
		vals.put(OptTermTags.FORWARD_PRICE.text(), QuoteTextBuilder.formatPrice(this.owner, point.forwardPrice()));

		// Surface points carry a NaN strike, so this row appears only for curve-fit points.
		if (!Double.isNaN(point.strike())) {
			vals.put(OptTermTags.STRIKE.text(), QuoteTextBuilder.formatStrike(this.owner, point.strike()));
		}

		if (AppContext.get().showFitLabels() && VolatilityPoint.getLabel(point) != null) {
			vals.put(CommonTags.LABEL.text(), VolatilityPoint.getLabel(point));
		}

		LocalDateTime dateTime = VolatilityPoint.getDateTime(point);
		if (dateTime != null) {
			// The stored local time is placed in the system default zone before it is formatted.
			vals.put(CommonTags.TIME.text(), AltaTecDefaults.timestampFormat.format(Date.from(VolatilityPoint.getDateTime(point).atZone(ZoneId.systemDefault()).toInstant())));
		}

		return vals;
	}

	/**
	 * Maps a column index to its date; indices outside the column list give null instead of
	 * throwing.
	 */
	public VolatilityPoint getPoint(int dIx, int mId) {
		List<CustomDate> dates = this.getSeriesNames();
		if (dIx < 0) {
			return null;
		} else if (dates.size() <= dIx) {
			return null;
		} else {
			CustomDate col = dates.get(dIx);
			return this.pointFor(col, mId);
		}
	}

	public VolatilityPoint pointFor(CustomDate col, int mId) {
		Long key = this.keyAt(mId);
		if (key == null) {
			return null;
		} else {
			return this.validPoint(this.buildPoint(col, key));
		}
	}

	// drops points whose volatility kind is hidden by the view settings
	private VolatilityPoint validPoint(VolatilityPoint vp) {
		if (vp != null) {
			Volatility vol = vp.volatility();
			if (Volatility.isValid(vol)) {
				boolean showPriceBased = this.context.viewSettings().volatilityFilter().showPriceBased();
				boolean showModelBased = this.context.viewSettings().volatilityFilter().showModelBased();
				if (showPriceBased && !showModelBased) {
					return vol.isPriceBased() ? vp : null;
				} else if (!showPriceBased && showModelBased) {
					return vol.isPriceBased() ? null : vp;
				}
			}
		}
		return vp;
	}

	/**
	 * Curve fits need a listed strike, or the forward when no strikes are known, and get the "RIV"
	 * label. Surface fits are valued at the forward with a NaN strike and take their label and
	 * time from the fit.
	 */
	private VolatilityPoint buildPoint(CustomDate col, Long key) {
		IvCurveFit fit = this.validFit(col, key);
		if (fit == null) {
			return null;
		} else {
			double fwd = fit.getForwardPrice();
			if (!(fit instanceof IvSurfaceFit)) {
				Double strike = this.nearestStrike(key, fwd);
				if (strike == null) {
					return null;
				}
				Volatility vol = this.fittedVolatility(fit, strike.doubleValue());
				return new VolatilityPoint(col, key.longValue(), fwd, strike.doubleValue(), vol, "RIV");
			} else {
				IvSurfaceFit src = (IvSurfaceFit)fit;
				return new VolatilityPoint(col, key.longValue(), fwd, Double.NaN, this.fittedVolatility(fit, fwd), src.getLabel(), src.getTime());
			}
		}
	}

	// the listed strike closest to the target, or the target itself when no strikes are known
	private Double nearestStrike(Long key, Double target) {
		if (target == null) {
			return null;
		}
		if (!StringUtils.isValid(target.doubleValue())) {
			return null;
		}
		NavigableSet<Double> strikes = this.strikesByKey.get(key);
		if (strikes == null) {
			return target;
		}
		if (strikes.isEmpty()) {
			return target;
		}
		Double floor = strikes.floor(target);
		Double ceil = strikes.ceiling(target);
		if (floor == null) {
			return ceil;
		}
		if (ceil == null) {
			return floor;
		}
		// Ties go to the ceiling. Example: with strikes {95, 100} and target 97.5, both distances
		// are 2.5, so 100 is chosen.
		return Math.abs(floor - target) < Math.abs(ceil - target) ? floor : ceil;
	}

	private Volatility fittedVolatility(IvCurveFit fit, double strike) {
		// A NaN strike gives a NaN volatility without calling the fit.
		return Double.isNaN(strike) ? Volatility.NAN : fit.getFittedIV(strike);
	}

	@Override
	public String describe() {
		return OptTermTags.TITLE.text();
	}

	/**
	 * Example: if the current time is 1.7e12 ms, the mark is 1.7e10, so 1,700,000,000 is read as
	 * seconds and 1,700,000,000,000 is read as milliseconds.
	 */
	private static Instant toInstant2(long epochMillis_or_epochSeconds){

		Instant rv = null;
		// values below a hundredth of the current time in millis are taken as epoch seconds
		final long time_mark = System.currentTimeMillis() / 100L;
		if(epochMillis_or_epochSeconds < time_mark) {
			rv = Instant.ofEpochSecond(epochMillis_or_epochSeconds);
		}else{
			rv = Instant.ofEpochMilli(epochMillis_or_epochSeconds);
		}
		return rv;
	}

	@Override
	public OptionRight getRight() {
		return this.right;
	}

	/**
	 * Rights other than CALL or PUT have no opposite; a null right throws NullPointerException in
	 * the switch.
	 */
	private static OptionRight oppositeRight(OptionRight right) {
		switch(right) {
			case CALL:
				return OptionRight.PUT;
			case PUT:
				return OptionRight.CALL;
			default:
				return null;
		}
	}

	@Override
	public boolean isSelected(int seriesIx, int mId) {
		final Set<String> selection = this.selectedSeries.get(this.getSeriesNames().get(seriesIx));
		if(selection == null){
			return false;
		}
		return selection.contains(this.model().names().get(mId));
	}

	/**
	 * Only frames are removed; the statistics and selection for those dates stay.
	 */
	public void removeDates(Collection<CustomDate> dates) {
		for(CustomDate date : dates) {
			this.framesByDate.remove(date);
		}
	}

	/**
	 * The existing per-date map is reused and cleared, so underlyings missing from the new
	 * response are dropped for that date.
	 */
	public void putFrames(CustomDate date, Map<UnderlyingKey, Map<Expiry, HistoricalMPIVSurfaceFrame.Response.PutCallFrames>> framesByUnd) {
		final Map<UnderlyingKey, Map<Expiry, IvSurfaceFit>> framesByUndExp = this.framesByDate.computeIfAbsent(date, OptionVolTermStructure::newMap);
		framesByUndExp.clear();
		for(Map.Entry<UnderlyingKey, Map<Expiry, HistoricalMPIVSurfaceFrame.Response.PutCallFrames>> framesByExpEntry : framesByUnd.entrySet()) {
			final Map<Expiry, IvSurfaceFit> sameUndFrames = new HashMap<>(framesByExpEntry.getValue().size());
			for(Map.Entry<Expiry, HistoricalMPIVSurfaceFrame.Response.PutCallFrames> frames : framesByExpEntry.getValue().entrySet()) {
				sameUndFrames.put(frames.getKey(), this.selectFrame(this.getRight(), frames.getValue()));
			}
			framesByUndExp.put(framesByExpEntry.getKey(), sameUndFrames);
		}
	}

	private IvSurfaceFit selectFrame(OptionRight right, HistoricalMPIVSurfaceFrame.Response.PutCallFrames frames) {
		// Any right other than CALL takes the put frame.
		return right == OptionRight.CALL ? frames.getCall() : frames.getPut();
	}

	/**
	 * Rebuilds the selection and fits for the valid dates only: it clears them, then for each date
	 * with stored frames it collects the expiry keys of matching underlyings as the new selection,
	 * notifies the listener, and adds each fit whose expiry is not excluded.
	 */
	public void applyOptionChainSelection(OptionChainModel chainParms,
										  List<CustomDate> selectedDates,
										  String stock, String expiration, String strike, String right,
										  BiConsumer<Tuple2<ContractID, CustomDate>, Set<String>> seriesSelectionListener,
										  Collection<String> excludedExpiries) {
		LogWriter.Debug(this, "applyOptionChainSelection", selectedDates, stock, expiration, strike);

		List<CustomDate> datesOfInterest = new ArrayList<>(selectedDates.size());
		for(CustomDate date : selectedDates) {
			if(AltaTecDefaults.isValidDate(date)){
				datesOfInterest.add(date);
			}
		}
		this.clearDates(datesOfInterest);
		for(CustomDate date : datesOfInterest) {
			this.selectedSeries.remove(date);
		}

		List<Map.Entry<CustomDate, Map<UnderlyingKey, Map<Expiry, IvSurfaceFit>>>> framesOfInterest = this.framesByDate.entrySet().stream().filter(en-> datesOfInterest.contains(en.getKey())).collect(Collectors.toList());

		// With a wildcard right the set is empty and matchesUnderlying skips the tag test;
		// otherwise right must name an OptionExerciseStyle constant, or valueOf throws.
		final Set<String> allowedOptTypes = OptionChainModel.isWildcard(right) ? Collections.emptySet() : chainParms.getEligibleExpiries(OptionExerciseStyle.valueOf(right));

		Predicate<UnderlyingKey> undFilter = und -> matchesUnderlying(stock, expiration, strike, right, allowedOptTypes, und);

		for(Map.Entry<CustomDate, Map<UnderlyingKey, Map<Expiry, IvSurfaceFit>>> en : framesOfInterest) {
			List<UnderlyingKey> filteredUndelyings = en.getValue().keySet().stream().filter(undFilter).collect(Collectors.toList());

			// A date with no matching underlying gets no new selection, so after the removal above
			// it shows no values.
			if(filteredUndelyings.size() == 0){
				continue;
			}

			SortedSet<String> rule = new TreeSet<>();
			for(UnderlyingKey und : filteredUndelyings) {
				// Excluded expiries still enter the selection; they are kept only out of the fits
				// added below.
				rule.addAll(en.getValue().get(und).keySet().stream().map(OptionVolTermStructure::expiryKey).collect(Collectors.toSet()));
			}

			// The selection must be stored before addFit runs, because addFit turns any fit whose
			// expiry key is not selected into null.
			this.selectedSeries.put(en.getKey(), rule);
			seriesSelectionListener.accept(new Tuple2<>(this.contractId, en.getKey()), rule);

			for(UnderlyingKey und : filteredUndelyings) {
				for(Map.Entry<Expiry, IvSurfaceFit> fen : en.getValue().get(und).entrySet()) {
					String expirationKey = fen.getKey().toYYYYMMDD();
					if (!excludedExpiries.contains(expirationKey)) {
						this.addFit(en.getKey(), expirationKey, fen.getValue());
					}
				}
			}
		}
	}

	@Override
	public boolean addFit(CustomDate col, String baseExpKey, IvCurveFit fit) {
		Set<String> selection = this.selectedSeries.get(col);
		fit = (selection != null && selection.contains(baseExpKey)) ? fit : null;
		boolean rvp = super.addFit(col, baseExpKey, fit);
		if (rvp) {
			if (fit != null) {
				VolatilityPoint vp = this.buildPoint(col, this.keyFor(baseExpKey));
				if (vp != null) {
					VolatilityFlags vf = this.statsByDate.get(col);
					if (vf == null) {
						vf = new VolatilityFlags();
					}

					this.statsByDate.put(col, vf.addVolatility(vp.volatility()));
				}
			} else if (this.validFit(col, this.keyFor(baseExpKey)) == null) {
				VolatilityFlags vf = new VolatilityFlags();
				boolean any = false;
				for (int i = 0; i < this.model().size(); i++) {
					Long k = this.keyAt(i);
					VolatilityPoint p = k == null ? null : this.buildPoint(col, k);
					if (p != null) {
						vf = vf.addVolatility(p.volatility());
						any = true;
					}
				}
				if (any) {
					this.statsByDate.put(col, vf);
				} else {
					this.statsByDate.remove(col);
				}
			}
		}

		return rvp;
	}

	@Override
	public VolatilityFlags aggregate() {
		this.accumulator.clear();
		for (VolatilityFlags ag : this.statsByDate.values()) {
			this.accumulator.merge(ag);
		}
		return this.accumulator;
	}

	public ContractID getContractId() {
		return this.contractId;
	}

	@Override
	public Object valueAt(Object seriesKey, int dix) {
		return this.preferredRight((CustomDate)seriesKey, dix);
	}

	private static String expiryKey(Expiry exp) {
		return exp.toYYYYMMDD();
	}

	// an empty or wildcard criterion accepts every underlying
	private static boolean matchesUnderlying(String stock, String expiration, String strike, String right, Set<String> allowedOptTypes, UnderlyingKey und) {
		// A stock matches by symbol or when FixUtils accepts it as matching any symbol; a null
		// stock matches every underlying.
		if (stock != null && !und.symbols().contains(stock) && !FixUtils.matchesAnySymbol(stock)) {
			return false;
		}
		if (!OptionChainModel.isWildcard(expiration) && !und.expiration().equalsIgnoreCase(expiration)) {
			return false;
		}
		if (!OptionChainModel.isWildcard(strike) && !und.tags().contains(strike)) {
			return false;
		}
		if (OptionChainModel.isWildcard(right)) {
			return true;
		}
		// A specific right needs at least one tag in common with the eligible set, so an empty
		// eligible set rejects every underlying.
		return !Collections.disjoint(und.tags(), allowedOptTypes);
	}

	static Instant instantOf(long dtOrEpoch) {
		return toInstant2(dtOrEpoch);
	}

	/**
	 * Raw map factory for computeIfAbsent; the date argument is ignored.
	 */
	private static Map newMap(CustomDate d) {
		return new HashMap();
	}
}
