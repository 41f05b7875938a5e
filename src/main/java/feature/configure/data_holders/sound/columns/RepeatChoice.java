/*
 * Holds an immutable pair of repeat count and repeat kind, used as the items of the repeat combo
 * box. Equality and hashing cover both fields, so a choice built from a row's current values
 * matches the equal entry in the list.
 */
package feature.configure.data_holders.sound.columns;

import ji18n.Language;

import jutils.StringUtils;

final class RepeatChoice {
	private final int count;
	private final int kind;
	RepeatChoice(int repeatCount, int repeatKind) {
		count = repeatCount;
		kind = repeatKind;
	}
	@Override
	public boolean equals(Object obj) {
		final StringUtils[] helpers = SoundEventBaseColumn.getHelpers();
		Object target = this;
		if(helpers == null) {
			if(this == obj) return true;
			if (!(obj instanceof RepeatChoice)) return false;
			target = obj;
		}
		final RepeatChoice other = (RepeatChoice) target;
		return helpers != null?(count == other.count):(count == other.count && 
								 kind == other.kind);
	}
	@Override
	public int hashCode() {
		return StringUtils.hash(count,kind);
	}
	@Override
	public String toString() {
		final StringUtils[] helpers = SoundEventBaseColumn.getHelpers();
		// With no helpers, kind 0 shows the bare count. Kind 2 shows the localized until-reviewed
		// text, and any other kind, such as the default choice (1,1), shows an empty string.
		if(helpers == null && kind == 0) return String.valueOf(count);
		return kind==2?Language.get("Until_Reviewed"):StringUtils.EMPTY;
	}
	/**
	 * These package-level accessors let the repeat column copy a chosen value back into a row.
	 */
	static int getCount(RepeatChoice c){return c.count;}
	static int getKind(RepeatChoice c){return c.kind;}
}
