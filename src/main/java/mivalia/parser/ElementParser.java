package mivalia.parser;

import jutils.StringUtils;

import mivalia.XmlGenerator;

/**
 * Read-only parsers: isWritable is always false, and writeXml must never be called.
 */
public abstract class ElementParser implements Xmlable2 {

	@Override
	public final boolean isWritable() {
		return false;
	}

	@Override
	public final void writeXml(Object val, int indent, StringBuffer sb, String tag, boolean isEntity, XmlGenerator xmlGenerator, Object option) {
		StringUtils.fail("should not be called");
	}
}
