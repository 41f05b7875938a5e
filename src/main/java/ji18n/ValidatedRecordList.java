/*
 * Collects records and reports problems into a caller-supplied error list instead of rejecting
 * records. A blank tag, a blank message, a duplicate id and a duplicate tag each append one text.
 * Ids are checked for duplicates only when they have text. When flags are non-null, the record is
 * appended even if errors were reported.
 */
package ji18n;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import jutils.StringUtils;

final class ValidatedRecordList extends ArrayList<MessageRecord> {

	/**
	 * Typed with a lower bound so any list that accepts String can gather the error texts.
	 */
	final List<? super String> errors;


	ValidatedRecordList(List<? super String> errors) {
		super();
		this.errors = errors;
	}


	@Override
	public boolean add(MessageRecord messageData) {
		StringUtils[] sss = Language.getFlags();
		boolean b = StringUtils.isBlank( messageData.getTag() );
		if ( sss != null ) {

			if ( b ) {
				errors.add("Empty tag for record " + messageData.describe());
			}
			b = StringUtils.isBlank(messageData.getMessage());
		}
		if ( sss != null ) {

			if ( b ) {
				errors.add("Empty message for record " + messageData.describe());
			}
			// A record without id text skips the id check and goes straight to the tag duplicate
			// test.
			b = StringUtils.hasText( messageData.getId() );
		}
		if ( sss != null ) {

			if ( b ) {
				b = containsEquivalent(messageData, MessageRecord.ID_COMPARATOR);
				if ( sss != null ) {

					if ( b ) {
						errors.add("Record " + messageData.describe() + " have not unique id");
					}
					b = containsEquivalent(messageData, MessageRecord.TAG_COMPARATOR);
				}
			} else {
				b = containsEquivalent(messageData, MessageRecord.TAG_COMPARATOR);
			}
		}
		if ( sss != null ) {

			if ( b ) {
				errors.add("Record " + messageData.describe() + " have not unique tag");
			}
			b = super.add(messageData);
		}
		return b;
	}


	/**
	 * Scans linearly, so each add costs one pass over the list per comparator. With null flags it
	 * returns after the first element, based on the low bit of the comparison.
	 */
	public boolean containsEquivalent(MessageRecord record, Comparator<MessageRecord> comparator) {
		StringUtils[] sss = Language.getFlags();
		for (MessageRecord existing : this) {
			int compare = comparator.compare(record, existing);
			if ( sss == null ) {

				return (compare & 1) != 0;
			}
			if (compare == 0) {
				return true;
			}
		}
		return false;

	}

}
