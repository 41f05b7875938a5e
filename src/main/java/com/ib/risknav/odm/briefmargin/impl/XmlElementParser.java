package com.ib.risknav.odm.briefmargin.impl;

import java.text.ParseException;

import org.w3c.dom.Element;

/**
 * Reads one kind of element of a margin report. The report parser hands a registered parser every
 * element of its name that the report itself does not read; the parser keeps what it needs.
 *
 * @param <T> what the parser makes of the element
 */
public interface XmlElementParser<T> {

	/** Reads the element. */
	T parse(Element element) throws ParseException;
}
