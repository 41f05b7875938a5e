package com.ib.nia.omed.model;

import com.ib.nia.model.data.OffsetDecorator;

import javax.swing.table.TableModel;

/**
 * Table of a curve's points whose implied volatilities the user can shift: by a percentage, by an
 * absolute amount or to a constant value.
 */
public interface OffsetTableModel extends TableModel {

	/**
	 * Applies the offset to every point of the table.
	 *
	 * @param value the offset, as a fraction (0.01 for one percent or one volatility point)
	 * @param type how the offset changes each point
	 */
	void applyOffset(double value, OffsetDecorator.ChangeType type);

	/** Drops the entered offsets and reloads the points from the curve. */
	void refresh();
}
