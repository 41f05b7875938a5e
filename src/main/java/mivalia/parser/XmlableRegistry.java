package mivalia.parser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The parsers that read settings XML into objects of particular classes. A parser registered
 * later is asked first, so a class can replace the reading of its own values.
 */
public final class XmlableRegistry {

	private static final List<Xmlable2> PARSERS = new CopyOnWriteArrayList<>();

	static {
		PARSERS.add(new ListParser());
		PARSERS.add(new ListXmlable());
		PARSERS.add(new MapParser());
	}

	private XmlableRegistry() {
	}

	public static void register(Xmlable2 parser) {
		PARSERS.add(0, parser);
	}

	/** The parser for objects of the given class, or null when they are read field by field. */
	public static Xmlable2 find(Class<?> type) {
		for (Xmlable2 parser : PARSERS) {
			Class<?> c = parser.getValueClass();
			if (c != null && c.isAssignableFrom(type)) {
				return parser;
			}
		}
		return null;
	}
}
