package altatec.chart;

import feature.volatilitylab.base.CustomDate;

/**
 * Tells the chart colouring which partition a series index falls in: primary dates, secondary
 * dates or the rest. By default every series is primary, dated today and drawn unblended. The
 * data the partitions index is read through ChartDataSource.
 */
public interface BotAction extends ChartDataSource {

	default boolean isPrimary(int index) {
		return index >= primaryStart() && index < primaryStart() + primaryCount();
	}

	default boolean isSecondary(int index) {
		return index >= secondaryStart() && index < secondaryStart() + secondaryCount();
	}

	default boolean isTertiary(int index) {
		return index >= tertiaryStart() && !isPrimary(index) && !isSecondary(index);
	}

	default int primaryStart() {
		return 0;
	}

	default int primaryCount() {
		return Integer.MAX_VALUE;
	}

	default int secondaryStart() {
		return primaryStart() + primaryCount();
	}

	default int secondaryCount() {
		return 0;
	}

	default int tertiaryStart() {
		return secondaryStart() + secondaryCount();
	}

	/** End of the primary partition: where the secondary one starts. */
	default int primaryEnd() {
		return secondaryStart();
	}

	/** End of the secondary partition: where the tertiary one starts. */
	default int secondaryEnd() {
		return tertiaryStart();
	}

	/** End of the tertiary partition; empty by default. */
	default int tertiaryEnd() {
		return tertiaryStart();
	}

	/** The date the series at the index shows. */
	default CustomDate getSeriesDate(int index) {
		return CustomDate.TODAY;
	}

	/** Series of the secondary partition are drawn in blended colours. */
	default boolean isBlended(int index) {
		return isSecondary(index);
	}
}
