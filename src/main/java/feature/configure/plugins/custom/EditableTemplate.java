package feature.configure.plugins.custom;

/**
 * A PDF export template as the template editor changes it: its name, converter path, the header
 * and data-row fragments of the ticket and summary sections, and whether it is the default or has
 * unsaved changes.
 */
public interface EditableTemplate {

	/** Whether the template has changes not stored yet. */
	boolean isSelected();

	String getName();

	String getConverterPath();

	void setDefault(boolean isDefault);

	void setSelected(boolean selected);

	void setName(String name);

	void setConverterPath(String converterPath);

	void setTicketsHeader(String ticketsHeader);

	void setTicketsDataRow(String ticketsDataRow);

	void setSummaryHeader(String summaryHeader);

	void setSummaryDataRow(String summaryDataRow);
}
