package feature.configure.plugins.custom;

import feature.blotter.BlotterEmailConfig;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jutils.StringUtils;

import mivalia.DontObfuscate;

/**
 * A named PDF template made of a converter path plus header and data-row fragments for the ticket
 * and summary sections. selected is transient, so it is not part of persisted state.
 */
public class PDFTemplate
implements DontObfuscate, EditableTemplate
{
	public static final String DEFAULT_NAME = "DEFAULT TEMPLATE";
	public static final PDFTemplate DEFAULT = new PDFTemplate(DEFAULT_NAME, true);

	private boolean m_isDefault;
	private transient boolean selected;
	private String m_name;
	private String m_converterPath;
	private String m_ticketsHeader;
	private String m_ticketsDataRow;
	private String m_summaryHeader;
	private String m_summaryDataRow;

	public PDFTemplate(String name, boolean isDefault)
	{
		this.m_name = name;
		this.m_isDefault = isDefault;

		// Only default templates get the default converter file's absolute path. Others start with
		// a null path.
		if (m_isDefault) {
			m_converterPath = BlotterEmailConfig.getDefaultConverterFile().getAbsolutePath();
		}
	}

	public PDFTemplate(String name) {this(name, false);}

	/**
	 * Leaves every field null or false.
	 */
	public PDFTemplate() {}

	public boolean isDefault() {return m_isDefault;}

	@Override
	public boolean isSelected() {return selected;}

	@Override
	public String getName() {return m_name;}

	@Override
	public String getConverterPath() {return m_converterPath;}

	public String getTicketsHeader() {return m_ticketsHeader;}

	public String getTicketsDataRow() {return m_ticketsDataRow;}

	public String getSummaryHeader() {return m_summaryHeader;}

	public String getSummaryDataRow() {return m_summaryDataRow;}

	@Override
	public void setDefault(boolean isDefault) {this.m_isDefault = isDefault;}

	@Override
	public void setSelected(boolean selected) {this.selected = selected;}

	@Override
	public void setName(String name) {this.m_name = name;}

	@Override
	public void setConverterPath(String converterPath) {this.m_converterPath = converterPath;}

	@Override
	public void setTicketsHeader(String ticketsHeader) {this.m_ticketsHeader = ticketsHeader;}

	@Override
	public void setTicketsDataRow(String ticketsDataRow) {this.m_ticketsDataRow = ticketsDataRow;}

	@Override
	public void setSummaryHeader(String summaryHeader) {this.m_summaryHeader = summaryHeader;}

	@Override
	public void setSummaryDataRow(String summaryDataRow) {this.m_summaryDataRow = summaryDataRow;}

	@Override
	public String toString() {
		StringUtils[] items = BlotterLayoutPlugin.getCachedFlags();
		StringBuilder builder = new StringBuilder();
		String name = m_name;
		if(items == null){
			builder = builder.append(name);
			name = isSelected() ? "*" : StringUtils.EMPTY;
		}
		return builder.append(name).toString();
	}

	/**
	 * The copy is never default and never selected, even when copied from DEFAULT.
	 */
	public PDFTemplate copy() {
		PDFTemplate target = new PDFTemplate(getName(), false);
		target.setConverterPath(getConverterPath());
		target.setTicketsHeader(getTicketsHeader());
		target.setTicketsDataRow(getTicketsDataRow());
		target.setSummaryHeader(getSummaryHeader());
		target.setSummaryDataRow(getSummaryDataRow());
		target.setSelected(false);
		return target;
	}

	/**
	 * Collects lower-cased select expressions from both data rows, so value-of
	 * select="Underlying"/> yields "underlying". Null or empty rows add nothing, and duplicates
	 * collapse in the set.
	 */
	public Set<String> extractColumnNames() {
		// captures the expression of each value-of select attribute
		String COLUMN_NAME_REGEX = "(?<=value-of select=\")(.*?\\n?)(?=\"/>)";
		Pattern pattern = Pattern.compile(COLUMN_NAME_REGEX);
		StringUtils[] columnName = BlotterLayoutPlugin.getCachedFlags();
		Set<String> columns = new HashSet<>();
		Matcher matcher;
		if(columnName != null){
			if (m_summaryDataRow.isEmpty()) {
				columns.add("symbol");
			}
			return columns;
		}

		if(m_summaryDataRow != null && !m_summaryDataRow.isEmpty()){
			matcher = pattern.matcher(m_summaryDataRow);

			while (matcher.find()) {
				columns.add(m_summaryDataRow.substring(matcher.start(), matcher.end()).toLowerCase());
			}
		}

		if(m_ticketsDataRow != null && !m_ticketsDataRow.isEmpty()){
			matcher = pattern.matcher(m_ticketsDataRow);

			while (matcher.find()) {
				columns.add(m_ticketsDataRow.substring(matcher.start(), matcher.end()).toLowerCase());
			}

		}
		// Whenever underlying is requested, symbol is added too.
		if (columns.contains("underlying")) {
			columns.add("symbol");
		}
		return columns;
	}
}
