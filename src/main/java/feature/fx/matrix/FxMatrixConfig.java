package feature.fx.matrix;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved configuration of a currency matrix: the currencies shown as its rows and columns.
 */
public class FxMatrixConfig {

	/** The currencies a matrix shows when none were configured or retrieved. */
	public enum DEFAULT_COLUMNS {
		USD, EUR, GBP, JPY, CHF, CAD, AUD
	}

	private ArColumns columns;

	public FxMatrixConfig() {
		this(defaultColumns());
	}

	public FxMatrixConfig(ArColumns columns) {
		this.columns = columns == null ? new ArColumns() : columns;
	}

	/** A fresh column list holding the DEFAULT_COLUMNS entries in enum order. */
	public static ArColumns defaultColumns() {
		ArColumns columns = new ArColumns();
		for (DEFAULT_COLUMNS column : DEFAULT_COLUMNS.values()) {
			columns.add(new FxMatrixColumn(column.name()));
		}
		return columns;
	}

	static ArColumns getColumns(FxMatrixConfig config) {
		return config.columns;
	}

	static void setColumns(FxMatrixConfig config, ArColumns columns) {
		config.columns = columns == null ? new ArColumns() : columns;
	}

	public ArColumns getColumns() {
		return columns;
	}

	/** The configured currency names, in column order. */
	public List<String> getCurrencies() {
		return new ArrayList<>(columns.names());
	}

	public boolean isEmpty() {
		return columns.isEmpty();
	}

	/** A copy whose column list can be changed without touching this one. */
	public FxMatrixConfig copy() {
		ArColumns copy = new ArColumns();
		copy.addAll(columns);
		return new FxMatrixConfig(copy);
	}
}
