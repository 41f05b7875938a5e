package solleza.freechartbridge;

import solleza.data.DataOrigin;

import jutils.Quantity;

/**
 * The value of a chart series point: a quantity, readable as a double, and where the data came
 * from (history or live market data).
 */
public interface ChartValue
{
	Quantity getValue();

	/** The value as a double. */
	double getDoubleValue();

	void setValue(Quantity value);

	void setDoubleValue(double value);

	/** Where the value came from. */
	DataOrigin getKind();

	void setKind(DataOrigin origin);
}
