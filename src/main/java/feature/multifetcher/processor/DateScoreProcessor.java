/*
 * Fills a FinancialValue with per-key numbers, their display strings and a sort key built from the
 * numbers. When the shared check value from ProcessorValueMap is 0, a Map cell is formatted entry
 * by entry. A Rating cell instead becomes a Score entry with an optional formatted Date string.
 * The numbers and strings are wrapped together in a ProcessorValueMap as the value, and buildKey
 * turns the numeric map into the sort key.
 */
package feature.multifetcher.processor;

import feature.multifetcher.AccountFetchView;
import feature.multifetcher.FinancialValue;
import feature.multifetcher.ColumnValueProcessor;

import torlerel.Rating;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import jclient.ValueFormatter;

import jcolumn.Column;

import jutils.StringUtils;

public class DateScoreProcessor implements ColumnValueProcessor {

	@Override
	public void process(AccountFetchView view, Column column,
			FinancialValue financialValue) {
		// Read once per call; it picks the branch and decides whether setValue is called at all.
		int checkValue = ProcessorValueMap.getCheckValue();
		Object rawValue = column.getCellValue(view);

		if (checkValue == 0) {
			if (rawValue instanceof Map) {
				// Unchecked cast: entries are taken as String keys with Double values, and
				// formatEntry unboxes each value.
				Map<String, Double> doubleMap = (Map<String, Double>) rawValue;
				// Builds a new map with the same keys, each mapped to its formatted number text.
				Map<String, String> stringMap = doubleMap.entrySet().stream()
					.collect(Collectors.toMap(
						Map.Entry::getKey,
						e -> formatEntry(column, e)
					));

				financialValue.setValue(new ProcessorValueMap(stringMap, doubleMap));
				financialValue.setSortKey(buildKey(doubleMap));
				return;
			}
			if (!(rawValue instanceof Rating)) return;
		}
		else if (!(rawValue instanceof Map)) return;

		Rating rating = (Rating) rawValue;
		HashMap<String, Double> valueMap = new HashMap<>();
		HashMap<String, String> stringMap = new HashMap<>();

		if (checkValue == 0) {
			if (StringUtils.isValid(rating.getNormalizedScore())) {
				valueMap.put("Score", rating.getNormalizedScore());
				// The Date entry always carries Double.MAX_VALUE as its number; the readable date
				// goes only into the string map.
				valueMap.put("Date", Double.MAX_VALUE);
				// The score is truncated toward zero for display, so 87.9 shows as "87".
				stringMap.put("Score", Integer.toString((int) rating.getNormalizedScore()));

				if (rating.getDate() != null) {
					stringMap.put("Date", DATE_FORMAT.format(rating.getDate()));
				}
			}

			financialValue.setValue(new ProcessorValueMap(stringMap, valueMap));
		}
		// When the Rating had no valid score, the map is empty here and the sort key is an empty
		// string.
		financialValue.setSortKey(buildKey(valueMap));
	}

	private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("MMMM d, yyyy");
	/**
	 * Appends "#key:value" per entry; with flag 0 it stops after the first, otherwise {Score=87.0,
	 * Date=MAX} gives "#Score:87.0#Date:1.7976931348623157E308" in the map's iteration order.
	 */
	private String buildKey(Map<String, Double> map) {
		int flag = ProcessorValueMap.getFlag();
		StringBuilder sb = new StringBuilder();
		// Order follows the map's own iteration, which a HashMap does not fix.
		for (String key : new ArrayList<>(map.keySet())) {
			sb.append('#').append(key).append(':').append(map.get(key));
			if (flag == 0) {
				break;
			}
		}
		return sb.toString();
	}


	/**
	 * Column id 2085 uses the shared ValueFormatter; every other column uses
	 * StringUtils.formatNumber.
	 */
	private static String formatValue(double value, int columnCode) {
		return columnCode == 2085 ?
			ValueFormatter.INSTANCE.format(value) :
			StringUtils.formatNumber(value);
	}

	private static String formatEntry(Column column, Map.Entry<String, Double> entry) {
		return formatValue(entry.getValue(), column.getColumnId());
	}
}
