package feature.company.events.data;

/**
 * An entry that carries event info, so lists of entries can be sorted by the info's name.
 */
public interface EventEntry {

	EventInfo getInfo();
}
