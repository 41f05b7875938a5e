/*
 * A notification value whose identity is its id: equals and hashCode look only at the id, so sets
 * and maps collapse copies of one notification into one entry. Content comes from the constructor.
 * Later copies with the same id are merged in through updateFrom, and setRead changes the read
 * flag directly. The two shared comparators order notifications by date and are built by
 * NotificationDateComparator.
 */
package feature.fyi.lib.model;

import feature.fyi.lib.Logger2;
import feature.fyi.lib.LoggerProvider;
import feature.fyi.lib.Strings;
import java.util.Comparator;
import java.util.Date;

public class FYINotification implements Cloneable {

	/**
	 * Shared instances, one per direction. Both report notifications with the same id as equal,
	 * whatever their dates.
	 */
	public static final Comparator<FYINotification> ASC_DATE_COMPARATOR = NotificationDateComparator.ascending();
	public static final Comparator<FYINotification> DESC_DATE_COMPARATOR = NotificationDateComparator.descending();

	static Logger2 logger() {
		return LoggerProvider.getInstance().getLogger();
	}

	/**
	 * getType asks this holder, which may build the DeliveryInfo on its first call instead of at
	 * construction.
	 */
	private NotificationTypeHolder typeHolder;
	private String id;
	private Date date;
	private String summary;
	private String description;
	private boolean read;
	private int sequence;
	private String extra;
	private boolean sticky;

	public int getSequence() {
		return sequence;
	}

	public DeliveryInfo getType() {
		return typeHolder.getType();
	}

	public Date getDate() {
		return date;
	}

	public String getSummary() {
		return summary;
	}

	public String getId() {
		return id;
	}

	public String getExtra() {
		return extra;
	}

	public String getDescription() {
		return description;
	}
	
	public boolean isRead() {
		return read;
	}

	public boolean isSticky() {
		return sticky;
	}
	
	/**
	 * Copies every field except the description, which is replaced. The source's type holder and
	 * Date object are passed on by reference, not duplicated.
	 */
	public FYINotification(FYINotification source, String updatedDescription) {
		this(source.getSequence(), source.typeHolder, source.getId(), source.getDate(), source.getSummary(), updatedDescription,
				source.isRead(), source.getExtra(), source.isSticky());
	}

	public FYINotification(int sequence, NotificationTypeHolder typeHolder, String id, Date date, String summary,
			String description, boolean read, String extra, boolean sticky) {
		this.sequence = sequence;
		this.id = id;
		this.typeHolder = typeHolder;
		this.date = date;
		this.summary = summary;
		this.description = description;
		this.read = read;
		this.extra = extra;
		this.sticky = sticky;
	}

	@Override
	public FYINotification clone() {
		// A field-by-field copy that shares the same Date and type holder objects with the
		// original.
		return new FYINotification(sequence, typeHolder, id, date, summary, description, read, extra, sticky);
	}

	/**
	 * Merges a later copy of the same notification and reports whether anything changed. A null
	 * update, an empty id or a different id returns false and leaves everything untouched. Date,
	 * summary and description are taken only when present and different, so an empty summary never
	 * blanks the stored one. Read is copied whenever it differs. Sequence, type, extra and sticky
	 * never change here. Example: stored read=false, summary "A"; update read=true, summary ""
	 * gives read=true, summary still "A", and returns true.
	 */
	public boolean updateFrom(FYINotification tupdate) {
		if (tupdate == null)
			return false;
		if (Strings.isNullOrEmpty(tupdate.getId()))
			return false;
		// this.id must be non-null here, or the call throws NullPointerException.
		if (!id.equals(tupdate.getId())) {
			return false;
		}
		boolean updated = false;
		Date updateDate = tupdate.getDate();
		if (updateDate != null && !Strings.isZero((int) updateDate.getTime()) && !updateDate.equals(this.date)) {
			this.date = tupdate.getDate();
			updated = true;
		}
		if (!Strings.isNullOrEmpty(tupdate.getSummary()) && !tupdate.getSummary().equals(this.summary)) {
			this.summary = tupdate.getSummary();
			updated = true;
		}
		if (!Strings.isNullOrEmpty(tupdate.getDescription()) && !tupdate.getDescription().equals(this.description)) {
			this.description = tupdate.getDescription();
			updated = true;
		}
		if (tupdate.isRead() != this.read) {
			this.read = tupdate.isRead();
			updated = true;
		}
		return updated;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj.getClass() != getClass()) {
			return false;
		}
		// Only the ids are compared, so two notifications with the same id but different text or
		// dates are equal.
		FYINotification fii = (FYINotification) obj;
		String text = fii.getId();
		return text == null ? false : text.equals(this.id);
	}

	@Override
	public int hashCode() {
		// Stays consistent with equals by hashing only the id; a null id throws
		// NullPointerException.
		return this.id.hashCode();
	}

	@Override
	public String toString() {
		return "FYINotification [id=" + id + ", type=" + typeHolder + ", date=" + date + ", read=" + read + ", summary=[" + summary
				+ "], description=[" + description + "] ]";
	}

}
