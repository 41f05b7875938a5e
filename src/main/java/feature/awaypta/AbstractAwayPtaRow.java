/*
 * Wraps one execution DataRow as a row of the away PTA table and turns its fields into display
 * text. Expansion, children, allocatability, label, ratio and exec text are left to subclasses.
 * Identity comes from the execution id: equals and hashCode both go through getKey, so two rows
 * over the same execution match in lookups such as List.indexOf. Natural ordering uses the
 * execution time instead, so sorting and equality follow different keys.
 */
package feature.awaypta;

import java.util.List;

import jcolumn.style.StyleDecoratedRenderer;

import talrenex.DataRow;
import talrenex.PortfolioRow;

import jfix.FixCharUtil;

import talnozo.Fraction;

import jutils.CalendarDate;
import jutils.StringUtils;

/**
 * Base class for rows in the away PTA table.
 */
abstract class AbstractAwayPtaRow implements Comparable<AbstractAwayPtaRow> {
	abstract AbstractAwayPtaRow$ExpandState getExpandState();

	abstract void toggle();

	abstract List<AbstractAwayPtaRow> getChildren();

	abstract boolean isExpandable();

	abstract boolean isAllocatable();

	abstract String getLabel();

	abstract Fraction getRatio();

	abstract String getExecText();

	private final DataRow order;

	DataRow getOrder() {
		return this.order;
	}

	Fraction getFraction() {
		return this.order.quantity();
	}

	String getKey() {
		return this.order.execId();
	}

	/**
	 * The order id, not the execution id; AwayPtaWindow groups several executions of one order
	 * under a single group row by this value.
	 */
	long getId() {
		return this.order.orderIdentity().orderId();
	}

	int getConId() {
		return this.order.conId();
	}

	private CalendarDate getSortKey() {
		return this.order.time();
	}

	AbstractAwayPtaRow(DataRow dataRow) {
		this.order = dataRow;
	}

	/**
	 * FIX side '1' maps to the buy label and '2' to the sell label; any other character also falls
	 * back to the buy label.
	 */
	String getSideLabel() {
		switch (this.order.side()) {
		case '1':
			return FixCharUtil.BUY_LABEL;
		case '2':
			return FixCharUtil.SELL_LABEL;
		default:
			return FixCharUtil.BUY_LABEL;
		}
	}

	Fraction getQuantity() {
		return getFraction();
	}

	String getQuantityText() {
		return DataRow.formatQuantity(getQuantity().value(), getOrder(), true) + "";
	}

	String getContractDesc() {
		return StyleDecoratedRenderer.getTextContractDesc(this.order.contract());
	}

	/**
	 * Returns null when the execution has no time, so the table's time column gets a null value
	 * for that row instead of formatted text.
	 */
	String getExchangeText() {
		CalendarDate time = this.order.time();
		if (time == null) {
			return null;
		}
		return PortfolioRow.formatTime(time);
	}

	String getDisplayKey() {
		return this.order.execId();
	}

	String getStatus() {
		return this.order.status().toString();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof AbstractAwayPtaRow)) {
			return false;
		}
		return sameAs((AbstractAwayPtaRow) obj);
	}

	@Override
	public int hashCode() {
		return computeHash();
	}

	boolean sameAs(AbstractAwayPtaRow abstractAwayPtaRow) {
		return StringUtils.stringsEqual(getKey(), abstractAwayPtaRow.getKey());
	}

	/**
	 * Matches sameAs, so rows with equal keys get equal hashes. The execId must be non-null here,
	 * because hashCode is called on it directly.
	 */
	int computeHash() {
		return getKey().hashCode();
	}

	/**
	 * Orders rows by execution time, passing both times to compareNullable as raw Comparables.
	 */
	@Override
	public int compareTo(AbstractAwayPtaRow abstractAwayPtaRow) {
		return StringUtils.compareNullable((Comparable) getSortKey(), (Comparable) abstractAwayPtaRow.getSortKey());
	}
}
