package solleza.xml;

import java.util.Objects;

import feature.mt.shared.history.AdjustmentType;

/**
 * One history adjustment applied to an event: the kind, the key (day) of the change, the factor
 * and the code, source and note it came with. Two records with the same parts are equal, so an
 * event lists each adjustment once.
 */
public final class AppliedAdjustment {

	private final AdjustmentType type;
	private final String key;
	private final double value;
	private final String code;
	private final String source;
	private final String note;

	public AppliedAdjustment(final AdjustmentType type, final String key, final double value, final String code,
			final String source, final String note) {
		this.type = type;
		this.key = key;
		this.value = value;
		this.code = code;
		this.source = source;
		this.note = note;
	}

	public AdjustmentType getType() {
		return type;
	}

	public String getKey() {
		return key;
	}

	/** The factor the adjustment applies. */
	public double getValue() {
		return value;
	}

	public String getCode() {
		return code;
	}

	public String getSource() {
		return source;
	}

	public String getNote() {
		return note;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof AppliedAdjustment)) {
			return false;
		}
		final AppliedAdjustment other = (AppliedAdjustment) obj;
		return type == other.type && Double.compare(value, other.value) == 0 && Objects.equals(key, other.key)
				&& Objects.equals(code, other.code) && Objects.equals(source, other.source)
				&& Objects.equals(note, other.note);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, key, value, code, source, note);
	}

	@Override
	public String toString() {
		return type + "@" + key + "x" + value + (code != null ? " " + code : "") + (note != null ? " " + note : "");
	}
}
