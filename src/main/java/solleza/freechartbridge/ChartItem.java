package solleza.freechartbridge;

import java.text.NumberFormat;

import jutils.Quantity;

/**
 * A series of chart items as its tooltips read it: an id, and per item its time and volume, with
 * the format the volumes are shown in.
 */
public interface ChartItem {

	/** Formats of the series' values apart from prices. */
	interface Info {
		NumberFormat getVolumeFormat();
	}

	String getId();

	/** The time of the item at the index; Long.MAX_VALUE outside the series. */
	long getItemTime(int index);

	/** The volume of the item at the index; UNSET outside the series. */
	Quantity getItemVolume(int index);

	Info getInfo();
}
