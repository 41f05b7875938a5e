package feature.company.fundamentals.logic;

import jclient.Contract2;

import feature.selector.SelectorKind;

import trader.common.tag.Tag;

/**
 * One field of the fundamentals summary: the tag it is labelled with, the selector that shows it
 * (null when it always shows), and its text for a contract (null when there is no value).
 */
interface ColumnSpec {

	String getText(Contract2 c);

	SelectorKind getSelector();

	Tag getTag();
}
