package feature.company.events.data;

/**
 * A row of the company events tables. Company events and their placeholders are records, so the
 * sort columns and selections can handle them together.
 */
public interface EventRecord {
}
