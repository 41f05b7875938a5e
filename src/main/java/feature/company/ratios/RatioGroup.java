/*
 * Holds a header tag and a fixed, ordered list of ratios, read by index through size and get,
 * which throws for an index outside that range.
 */
package feature.company.ratios;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import trader.common.tag.Tag;

/** Ratios shown together in a description under one header. */
public class RatioGroup {

	private final Tag header;
	private final List<Ratio> ratios;

	public RatioGroup(Tag header, Ratio... ratios) {
		this.header = header;
		this.ratios = new ArrayList<>(Arrays.asList(ratios));
	}

	public Tag header() {
		return header;
	}

	public int size() {
		return ratios.size();
	}

	public Ratio get(int index) {
		return ratios.get(index);
	}
}
