package altatec.chart;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.util.log.LogWriter;

import feature.volatilitylab.base.CustomDate;

import ia.altatec.ImportedFit;
import ia.altatec.StrikeSetting;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumMap;
import java.util.Map;
import java.util.function.Consumer;

import jclient.Contract2;

import jfix.OptionRight;

/**
 * Reads a fit file written by {@link Exporter} into an imported fit. Fit parameter lines
 * ("T,series,right,spot,iv,years") come before the points of their series and right; each one
 * registers the strike filter of the strike setting, so only the points inside the chosen strike
 * range ("P,series,right,strike,iv") are kept. Lines starting with '#' are comments.
 */
public final class ChartFitLoader {

	private ChartFitLoader() {
	}

	/**
	 * Loads the fit from the file. The source is a path, or the fit's name when the fit knows its
	 * file. Problems are reported to onError when given, else logged.
	 */
	public static void load(String source, ImportedFit fit, StrikeSetting strikes, Consumer<String> onError) {
		File file = source == null ? null : new File(source);
		if ((file == null || !file.isFile()) && fit.hasSourceFile()) {
			file = new File(fit.getSourceFile());
		}
		if (file == null || !file.isFile()) {
			report(onError, "fit file not found: " + source);
			return;
		}
		int lineNo = 0;
		try (BufferedReader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			String line;
			while ((line = in.readLine()) != null) {
				lineNo++;
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				if (!readLine(line.split(","), fit, strikes)) {
					report(onError, file.getName() + ":" + lineNo + ": unreadable line");
				}
			}
		} catch (IOException | RuntimeException e) {
			report(onError, file.getName() + ":" + lineNo + ": " + e.getMessage());
		}
	}

	private static boolean readLine(String[] f, ImportedFit fit, StrikeSetting strikes) {
		if (f.length < 5) {
			return false;
		}
		String key = f[1].trim();
		OptionRight right = rightOf(f[2].trim());
		if (Exporter.TUPLE.equals(f[0]) && f.length >= 6) {
			double spot = Double.parseDouble(f[3]);
			Volatility iv = Volatility.ofVolatilityPerYear(Double.parseDouble(f[4]));
			double years = Double.parseDouble(f[5]);
			ChartSeries.whenLoaded(key, series -> {
				fit.addFitTuple(series, right, spot, iv, years);
				if (strikes != null) {
					fit.addPredicate(series, right, ImportedFit.createFilter(strikes, spot, years * 365.0, iv));
				}
			});
			return true;
		}
		if (Exporter.POINT.equals(f[0])) {
			double strike = Double.parseDouble(f[3]);
			Volatility vol = Volatility.ofVolatilityPerYear(Double.parseDouble(f[4]));
			ChartSeries.whenLoaded(key, series -> fit.addVolatilityPoint(CustomDate.today, series, right, strike, vol));
			return true;
		}
		return false;
	}

	private static OptionRight rightOf(String s) {
		if (s.startsWith("C")) {
			return OptionRight.CALL;
		}
		return s.startsWith("P") ? OptionRight.PUT : OptionRight.NONE;
	}

	private static void report(Consumer<String> onError, String message) {
		if (onError != null) {
			onError.accept(message);
		} else {
			LogWriter.Warn(ChartFitLoader.class, message);
		}
	}

	/** The file names an export of the contract's chart writes, by output type. */
	public static Map<Exporter.OutputType, String> getOutputFileNames(Contract2 contract) {
		String base = (Contract2.isEmpty(contract) ? "chart" : contract.getSymbol()) + "_"
			+ new SimpleDateFormat("yyyyMMdd").format(new Date());
		Map<Exporter.OutputType, String> names = new EnumMap<>(Exporter.OutputType.class);
		for (Exporter.OutputType type : Exporter.OutputType.values()) {
			names.put(type, type.fileName(base.replaceAll("[^A-Za-z0-9_.-]", "_")));
		}
		return names;
	}
}
