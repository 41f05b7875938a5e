package feature.partitions.ui;

import feature.combo.position.ComboPosition;
import feature.combo.position.ComboPositionAggregation;
import feature.partitions.IPortfolioPositionFilter$FilterStatus;
import feature.partitions.PositionFilter;
import feature.partitions.Position;
import feature.partitions.PositionRow;

import ia.ExerciseRules;

import jclient.Contract2;

import talrenex.ExerciseEntry;
import talrenex.PositionSnapshot;
import talrenex.TradingSnapshot;

import jfix.ExchangeInfo;

import jutils.Quantity;
import jutils.StringUtils;

/**
 * Decides for each position, combo or exercise row whether the table shows it, using the text,
 * type, zero-quantity and custom criteria of one PositionFilterCriteria.
 */
public class PositionStatusFilter implements PositionFilter {

	private final PositionFilterCriteria criteria;

	public PositionStatusFilter(PositionFilterCriteria criteria) {
		this.criteria = criteria;
	}

	@Override
	public IPortfolioPositionFilter$FilterStatus filter(TradingSnapshot position) {
		IPortfolioPositionFilter$FilterStatus selected = IPortfolioPositionFilter$FilterStatus.INCLUDE;
		if (position == null) {
			selected = IPortfolioPositionFilter$FilterStatus.EXCLUDE;
		} else if (Contract2.isUnresolved(position
				.getContract())) {
			// Contracts that need validation skip the text and type checks; they are hidden only
			// when they hold a position and the contract is invalid.
			if (position instanceof PositionSnapshot
					&& ((PositionSnapshot) position).hasPosition()
					&& !Contract2.isValid(position.getContract())) {
				selected = IPortfolioPositionFilter$FilterStatus.EXCLUDE;
			} else {
				selected = IPortfolioPositionFilter$FilterStatus.INCLUDE;
			}
		} else if (
		// show when string empty
		StringUtils.isBlank(criteria.getFilterText())
				// or show when case insensitive match
				|| position.getContract().getSymbol().toUpperCase()
						.contains(criteria.getFilterText().toUpperCase())) {
			if (criteria.getTypeFilter().match(position
					.getContract().getSecType())) {
				// zero quantity positions are kept as well
				if (criteria.showZeroQuantity()) {
					selected = IPortfolioPositionFilter$FilterStatus.INCLUDE;
				} else {
					selected = IPortfolioPositionFilter$FilterStatus.INCLUDE;
				}
			} else {
				selected = IPortfolioPositionFilter$FilterStatus.EXCLUDE;
			}
		} else {
			selected = IPortfolioPositionFilter$FilterStatus.EXCLUDE;
		}

		// The custom filter has the last word: it turns EXCLUDE into INCLUDE, and a rejection
		// excludes whatever came before, even a null position.
		if (criteria.hasCustomFilter()) {
			if (criteria.accepts(position)) {
				if (selected == IPortfolioPositionFilter$FilterStatus.EXCLUDE)
					selected = IPortfolioPositionFilter$FilterStatus.INCLUDE;
			} else {
				selected = IPortfolioPositionFilter$FilterStatus.EXCLUDE;
			}
		}

		return selected;
	}

	@Override
	public IPortfolioPositionFilter$FilterStatus filter(ComboPosition position) {
		IPortfolioPositionFilter$FilterStatus selected = IPortfolioPositionFilter$FilterStatus.INCLUDE;
		// When StringUtils.isNull reports the contract, the text and type checks are skipped and
		// the combo stays INCLUDE unless the custom filter rejects it.
		if (!StringUtils.isNull(position.getContract())) {
			if (
			// show when string empty
			StringUtils.isBlank(criteria.getFilterText())
					// or show when case insensitive match
					|| position.getContract().getSymbol().toUpperCase()
							.contains(criteria.getFilterText().toUpperCase())) {
				if (criteria.getTypeFilter().match(position
						.getContract().getSecType())) {
					if (criteria.showZeroQuantity()) {
						selected = IPortfolioPositionFilter$FilterStatus.INCLUDE;
					} else if (Quantity.isZero(
							position.getQuantity(criteria.getQuantityType()))) {
						// With zero quantities hidden, a zero combo is kept as INCLUDE_FOR_UPDATE,
						// measured by the criteria's quantity type.
						selected = IPortfolioPositionFilter$FilterStatus.INCLUDE_FOR_UPDATE;
					} else {
						selected = IPortfolioPositionFilter$FilterStatus.INCLUDE;
					}
				} else {
					selected = IPortfolioPositionFilter$FilterStatus.EXCLUDE;
				}
			} else {
				selected = IPortfolioPositionFilter$FilterStatus.EXCLUDE;
			}
		}

		if (criteria.hasCustomFilter()) {
			if (criteria.accepts(position)) {
				if (selected == IPortfolioPositionFilter$FilterStatus.EXCLUDE)
					selected = IPortfolioPositionFilter$FilterStatus.INCLUDE;
			} else {
				selected = IPortfolioPositionFilter$FilterStatus.EXCLUDE;
			}
		}

		return selected;
	}

	@Override
	public IPortfolioPositionFilter$FilterStatus filter(ExerciseEntry exercise) {
		IPortfolioPositionFilter$FilterStatus result = IPortfolioPositionFilter$FilterStatus.INCLUDE;
		if (
		// show when string empty
		StringUtils.isBlank(criteria.getFilterText())
				// or show when case insensitive match
				|| exercise.getSymbol().toUpperCase()
						.contains(criteria.getFilterText().toUpperCase())) {
			if (criteria.showZeroQuantity()) {
				// pass
			} else {
				// do not show that have zero quantity
				if (ExerciseRules.isZero(exercise.getQuantity())) {
					result = IPortfolioPositionFilter$FilterStatus.EXCLUDE;
				}
			}
		} else {
			result = IPortfolioPositionFilter$FilterStatus.EXCLUDE;
		}

		// Here the custom filter replaces the earlier result entirely, so a row failing the text
		// or quantity check is shown if accepted.
		if (criteria.hasCustomFilter()) {
			result = criteria.accepts(exercise) ? IPortfolioPositionFilter$FilterStatus.INCLUDE
					: IPortfolioPositionFilter$FilterStatus.EXCLUDE;
		}

		return result;
	}

	@Override
	public IPortfolioPositionFilter$FilterStatus filterPending(ExerciseEntry s) {
		// Pending exercises depend only on showPending.
		return criteria.showPending() ? IPortfolioPositionFilter$FilterStatus.INCLUDE
				: IPortfolioPositionFilter$FilterStatus.EXCLUDE;
	}

	/**
	 * Whether a position of a partition is shown: without a filter when it is held under the
	 * aggregation (NONE when none is given); with one, its contract must also pass the filter's
	 * text and type criteria, and a position not held shows only where zero quantities do.
	 */
	public static boolean isVisible(Position position, ComboPositionAggregation aggregation, PositionStatusFilter filter) {
		if (position == null) {
			return false;
		}
		boolean held = position.hasPosition(aggregation == null ? ComboPositionAggregation.NONE : aggregation);
		return filter == null ? held : filter.shows(position.getContract(), held);
	}

	/** Whether a position row of a partition is shown, by the same rules as a position. */
	public static boolean isVisible(PositionRow row, ComboPositionAggregation aggregation, PositionStatusFilter filter) {
		if (row == null) {
			return false;
		}
		boolean held = row.hasPosition(aggregation == null ? ComboPositionAggregation.NONE : aggregation);
		return filter == null ? held : filter.shows(row.getRowContract(), held);
	}

	/** Contracts still to be resolved skip the text and type checks, as in filter(TradingSnapshot). */
	private boolean shows(Contract2 contract, boolean held) {
		if (contract == null || Contract2.isUnresolved(contract)) {
			return held;
		}
		String text = criteria.getFilterText();
		if (!StringUtils.isBlank(text) && !contract.getSymbol().toUpperCase().contains(text.toUpperCase())) {
			return false;
		}
		if (!criteria.getTypeFilter().match(contract.getSecType())) {
			return false;
		}
		return held || criteria.showZeroQuantity();
	}

}
