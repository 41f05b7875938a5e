/*
 * Moves four XSL-FO table rows between the default PDF stylesheet and a PDFTemplate: the summary
 * header, the orders header, the filled ticket data row and the summary data row. loadTemplate
 * cuts these row bodies out of the stylesheet file into the template. fillTemplate writes a
 * template's non-blank rows back into stylesheet text in place of the original bodies. Both locate
 * each row through a marker followed by a row open tag, and every search continues from where the
 * previous one ended, so the markers must appear in this order.
 */
package feature.configure.plugins.custom;

import feature.blotter.BlotterEmailConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jutils.CollectionUtils;

public  class PdfTemplateLoader {
	private static final String SUMMARY_TITLE_MARKER = "<xsl:value-of select=\"ExecutionSummaryTableTitle\"/>";
	private static final String ORDERS_TITLE_MARKER = "OrdersTableTitle";
	private static final String FILLED_TICKET_MARKER = "<xsl:template match=\"FilledTicket\">";
	private static final String SUMMARY_ROW_MARKER = "<xsl:template match=\"ExecutionSummaryTableRow\">";
	private static final String ROW_OPEN_TAG = "<fo:table-row>";
	private static final String ROW_CLOSE_TAG = "</fo:table-row>";
	private static final String COMMENT_START = "<!--";
	private static final Logger LOG = LogManager.getLogger(PdfTemplateLoader.class);

	/** The templates the template list saved, in list order; the default template when none is saved. */
	public static java.util.List<PDFTemplate> savedTemplates() {
		TemplateListPanel list = new TemplateListPanel();
		list.load();
		return list.getTemplates();
	}

	/**
	 * Fills the static PDFTemplate.DEFAULT from the stylesheet file.
	 */
	public static void loadDefaultTemplate(){
		PdfTemplateLoader.loadTemplate(PDFTemplate.DEFAULT);
	}

	// End of a row body: the first comment start or row close tag, ignoring a missing comment.
	private static int rowEnd(String row) {
		int close = row.indexOf(ROW_CLOSE_TAG);
		int comment = row.indexOf(COMMENT_START);
		// For example, in "a<!--x--></fo:table-row>" the comment starts at 1 and the close at 9,
		// so the body ends at 1.
		return comment < 0 ? close : Math.min(comment, close);
	}
	
	// Reads the default stylesheet and copies the rows that follow each marker into the template.
	public static void loadTemplate(PDFTemplate t) {
		File templateFile = new File(BlotterEmailConfig.defaultTemplateFile().getAbsolutePath());
		if (!templateFile.exists()){
			LOG.error("Default PDF not found for open " + templateFile.getAbsolutePath());
			return;
		}
		try (BufferedReader bReader = new BufferedReader(new FileReader(templateFile.getAbsolutePath()))) {
			 StringBuilder builder = new StringBuilder();
			 String currentLine;
			 while ((currentLine = bReader.readLine()) != null) {
				 // Lines are trimmed before joining, so stored rows lose their indentation but
				 // keep their newlines.
				 builder.append(currentLine.trim());
				 builder.append(StringUtils.NEWLINE);
			 }
			 String templateContent = builder.toString();
			 // The summary header is the second row after the summary title. The inner search
			 // finds the first row open tag, and the +1 moves past it so the outer search finds
			 // the next one. The slice runs to the end, and later searches work on this shrinking
			 // remainder.
			 String summaryHeaderRow = templateContent.substring(templateContent.indexOf(ROW_OPEN_TAG,templateContent.indexOf(ROW_OPEN_TAG,templateContent.indexOf(SUMMARY_TITLE_MARKER))+1)+ROW_OPEN_TAG.length(),templateContent.length());
			 t.setSummaryHeader(summaryHeaderRow.substring(0,summaryHeaderRow.indexOf(ROW_CLOSE_TAG)).trim());
			 LOG.info("Default PDF template init. SUMMARY - HEADER read.");
			 // The orders header is the first row opening after the orders title; its body ends at
			 // a comment or at the row close, whichever comes first.
			 String ticketsHeaderRow = summaryHeaderRow.substring(summaryHeaderRow.indexOf(ROW_OPEN_TAG,summaryHeaderRow.indexOf(ORDERS_TITLE_MARKER)+1)+ROW_OPEN_TAG.length(),summaryHeaderRow.length());
			 t.setTicketsHeader(ticketsHeaderRow.substring(0,rowEnd(ticketsHeaderRow)).trim());
			 LOG.info("Default PDF template init. ORDERS - HEADER read.");
			 // The ticket data row is the first row inside the FilledTicket template.
			 String ticketsDataRow = ticketsHeaderRow.substring(ticketsHeaderRow.indexOf(ROW_OPEN_TAG,ticketsHeaderRow.indexOf(FILLED_TICKET_MARKER)+1)+ROW_OPEN_TAG.length(),ticketsHeaderRow.length());
			 t.setTicketsDataRow(ticketsDataRow.substring(0,rowEnd(ticketsDataRow)).trim());
			 LOG.info("Default PDF template init. ORDERS - DATA SELECTORS read.");
			 String summaryDataRow = ticketsDataRow.substring(ticketsDataRow.indexOf(ROW_OPEN_TAG,ticketsDataRow.indexOf(SUMMARY_ROW_MARKER)+1)+ROW_OPEN_TAG.length(),ticketsDataRow.length());
			 // Like the summary header, this body is cut only at the row close, so a comment
			 // inside it stays in the stored row.
			 t.setSummaryDataRow(summaryDataRow.substring(0,summaryDataRow.indexOf(ROW_CLOSE_TAG)).trim());
			 LOG.info("Default PDF template init. SUMMARY - DATA SELECTORS read.");
		 } catch (FileNotFoundException e) {
			 LOG.error("Default PDF not found for open " + templateFile.getAbsolutePath());
		 } catch (IOException e) {
			LOG.error("IOException while reading " + templateFile.getAbsolutePath());
		}
	}

	// Replaces each of the four rows in the stylesheet with the template's row where that row is set.
	public static String fillTemplate(String in,PDFTemplate template) {
		int currentIndex = 0;
		StringBuilder strBuilder = new StringBuilder();
		int summaryHeaderIndex = in.indexOf(SUMMARY_TITLE_MARKER);
		// This is the same position the loader uses: just after the second row open tag following
		// the summary title.
		int summaryHeaderIndexEnd = in.indexOf(ROW_OPEN_TAG,in.indexOf(ROW_OPEN_TAG,summaryHeaderIndex)+1)+(ROW_OPEN_TAG.length());
		boolean headerAdded = !CollectionUtils.isBlank(template.getSummaryHeader());
		// A non-blank row replaces the body. For example, given
		// "Title<fo:table-row>A</fo:table-row><fo:table-row>B</fo:table-row>" and header "X", the
		// output runs to the second open tag, adds "X" and a newline, then resumes at B's close
		// tag, so B is dropped.
		if(headerAdded){
			strBuilder.append(in.substring(currentIndex,summaryHeaderIndexEnd));
			strBuilder.append(template.getSummaryHeader());
			strBuilder.append(StringUtils.NEWLINE);
			currentIndex = in.indexOf(ROW_CLOSE_TAG,summaryHeaderIndexEnd);
		}else{
			summaryHeaderIndex = in.indexOf(ROW_CLOSE_TAG);
			strBuilder.append(in.substring(currentIndex,summaryHeaderIndex));
			currentIndex = summaryHeaderIndex;
		}
		int ordersDetailsIndex = in.indexOf(ORDERS_TITLE_MARKER);
		ordersDetailsIndex = in.indexOf(ROW_OPEN_TAG,ordersDetailsIndex) + (ROW_OPEN_TAG.length());
		headerAdded = !CollectionUtils.isBlank(template.getTicketsHeader());
		if(headerAdded){
			strBuilder.append(in.substring(currentIndex,ordersDetailsIndex));
			strBuilder.append(template.getTicketsHeader());
			strBuilder.append(StringUtils.NEWLINE);
			currentIndex = in.indexOf(ROW_CLOSE_TAG,ordersDetailsIndex);
		}else{
			ordersDetailsIndex = in.indexOf(ROW_CLOSE_TAG,currentIndex);
			strBuilder.append(in.substring(currentIndex,ordersDetailsIndex));
			currentIndex = ordersDetailsIndex;
		}
		int filledDetailsIndex = in.indexOf(FILLED_TICKET_MARKER);
		// The ticket data row is the first row opening after currentIndex, that is, after the
		// orders header row just handled; the summary data row below is found the same way.
		filledDetailsIndex = in.indexOf(ROW_OPEN_TAG,currentIndex) + (ROW_OPEN_TAG.length());
		headerAdded = !CollectionUtils.isBlank(template.getTicketsDataRow());
		if(headerAdded){
			strBuilder.append(in.substring(currentIndex,filledDetailsIndex));
			strBuilder.append(template.getTicketsDataRow());
			strBuilder.append(StringUtils.NEWLINE);
			currentIndex = in.indexOf(ROW_CLOSE_TAG,filledDetailsIndex);
		}else{
			filledDetailsIndex = in.indexOf(ROW_CLOSE_TAG,currentIndex);
			strBuilder.append(in.substring(currentIndex,filledDetailsIndex));
			currentIndex = filledDetailsIndex;
		}
		int summaryDetailsIndex = in.indexOf(SUMMARY_ROW_MARKER);
		summaryDetailsIndex = in.indexOf(ROW_OPEN_TAG,currentIndex) + (ROW_OPEN_TAG.length());
		headerAdded = !CollectionUtils.isBlank(template.getSummaryDataRow());
		if(headerAdded){
			strBuilder.append(in.substring(currentIndex,summaryDetailsIndex));
			strBuilder.append(template.getSummaryDataRow());
			strBuilder.append(StringUtils.NEWLINE);
			currentIndex = in.indexOf(ROW_CLOSE_TAG, summaryDetailsIndex);
		}else{
			summaryDetailsIndex = in.indexOf(ROW_CLOSE_TAG,currentIndex);
			strBuilder.append(in.substring(currentIndex,summaryDetailsIndex));
			currentIndex = summaryDetailsIndex;
		}
		// Everything after the last handled row is copied unchanged.
		strBuilder.append(in.substring(currentIndex,in.length()));
		return strBuilder.toString();
	}
}
