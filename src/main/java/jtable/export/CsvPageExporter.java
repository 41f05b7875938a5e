/*
 * Writes the visible text of one or more blotter tables into a single CSV file at a path set
 * beforehand with setOutputPath. exportPage calls doExport, which opens the file and shows either
 * an error or a timed success dialog. writeRows writes one header line from the first blotter.
 * collectRows then renders each accepted row's exportable cells through the table's own renderers
 * and reads back the label text. writeCells strips span markup, placeholder values and exponent
 * notation from that text before quoting it, and each blotter stays in export mode only while its
 * rows are collected.
 */
package jtable.export;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableCellRenderer;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.ComponentFinder;
import jclient.FrameDecorator;
import jclient.LabelTextSync;
import jclient.TableRow;
import jclient.login.UserDirUsage;

import jcolumn.Column;
import jcolumn.PriceTextRenderer;
import jcolumn.style.StyleDecoratedRenderer;

import pelbetec.HotkeyAction;

import jtable.basic.FrozenTablePane;
import jtable.basic.PageColumnModel;
import jtable.basic.TableView;

import veldaren.TableDialogs;
import veldaren.table.EditableRow;

import jutils.StringJoiner2;
import jutils.StringUtils;

import trader.common.data.table.ContractKey;
import trader.common.tag.Tags;

public class CsvPageExporter {
    
    private static final String QUOTE = "\"";
    /**
     * Written in place of a cell whose whole text is a single question mark.
     */
    private static final String NO_METADATA = "NoMD";
    
    public static final FileFilter CSV_FILTER = new CsvFileFilter(null);
    public static final String CSV_EXTENSION = ".csv";
    
    /**
     * Text forms of sentinel numbers: a cell whose whole text equals one of them, ignoring case,
     * is exported as empty. For example -1. prints as "-1.0", so only that exact text matches, not
     * "-1".
     */
    private static final String MAX_DOUBLE_TEXT = String.valueOf(Double.MAX_VALUE);
    private static final String MAX_LONG_TEXT = String.valueOf(Long.MAX_VALUE);
    private static final String MIN_DOUBLE_TEXT = String.valueOf(Double.MIN_VALUE);
    private static final String MINUS_ONE_TEXT = String.valueOf(-1.);
    
    /**
     * The exponent group must appear exactly once, so find() succeeds only on text containing
     * exponent notation such as "1.5E3"; plain "12.5" is left unchanged by formatNumber.
     */
    private static final Pattern NUMBER_PATTERN = Pattern.compile("[-+]?[0-9]*\\.?[0-9]+([eE][-+]?[0-9]+){1}");
    
    /**
     * Width given to a column while its cell is prepared for export.
     */
    private static final int TEXT_LENGTH_LIMIT = 2_000;
    private static int DIALOG_TIMEOUT = 1000;
    /**
     * Group 3 captures the text between an opening span tag and the next closing span tag; the
     * lazy quantifiers keep each match to a single span.
     */
    private static final Pattern SPAN_PATTERN = Pattern.compile("(\\<span(.*?)\\>)(.*?)(\\<\\/span\\>)");
    /**
     * Rows this filter does not accept are skipped by collectRows.
     */
    public static final ContractKey rowFilter = new ExportRowFilter();
    
    /** Last directory used for CSV export */
    private static String lastDirectory;

    /**
     * Must be set before exporting, because doExport builds the output file from it.
     */
    private String outputPath;
    
    /**
     * Falls back to the session user directory until an export has recorded a directory in
     * lastDirectory.
     */
    public static String getLastDirectory() {
        return (!StringUtils.isEmpty(lastDirectory)) ? lastDirectory : getClientContext().userDirs().getPath(UserDirUsage.SESSION);
    }
    
    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    private static ClientContext getClientContext() {
        return ClientContext.instance();
    }
    
    /**
     * IOExceptions escaping doExport are only logged. A file that cannot be opened is reported to
     * the user by doExport itself.
     */
    public void exportPage(Component contentParent, 
                           Map<BlotterComponent, PageColumnModel> blotterColumnModels) {
        try {
            doExport(contentParent, blotterColumnModels);
        } catch (IOException e) {
            StringUtils.logError("Page's content export failed", e);
        }
    }
    
    protected void doExport(Component contentParent, 
                            Map<BlotterComponent, PageColumnModel> blotterColumnModels) throws IOException 
    {
        // Messages are anchored at the enclosing decorated frame when there is one, otherwise at
        // the given component.
        Component resultFrame = HotkeyAction.findAncestor(FrameDecorator.class, contentParent);
        if (resultFrame == null) { 
            resultFrame = contentParent;
        }
        // A null or empty map shows the nothing-to-export error and creates no file.
        if (( blotterColumnModels != null ) && ( blotterColumnModels.isEmpty() == false )) {
            File outputFile = new File(outputPath);
            // Recorded before the file is opened, so a failed open still changes the directory
            // returned by getLastDirectory.
            lastDirectory = outputFile.getParent();
            
            PrintWriter out = null;
            String errorMessage = null;
            try {
                // FileWriter reports a file that cannot be created as FileNotFoundException, which
                // becomes an error message here; other IOExceptions propagate to exportPage.
                out = new PrintWriter(new FileWriter(outputFile));
            } catch (FileNotFoundException fnfex) {
                errorMessage = fnfex.getMessage(); 
            }
            
            if ( !StringUtils.isEmpty(errorMessage) ) {
                StringUtils.showMessage(resultFrame, Tags.EXPORT_ERROR.withSuffix(":" + errorMessage));
            } else {
                // Every row of every blotter is collected in memory before any cell is written.
                List<List<String>> rows = new ArrayList<>();
                writeRows(out, blotterColumnModels, rows);
                out.close();
                // The timed dialog needs a JFrame, so an owner that is not a frame is replaced by
                // the main frame.
                if ((resultFrame instanceof JFrame) == false) {
                    resultFrame = FrameDecorator.getMainFrame();
                }
                TableDialogs.showTimedMessage((JFrame) resultFrame, getClientContext().uiSettings(), Tags.EXPORT_DONE.text(), DIALOG_TIMEOUT);
            }
        } else {
            StringUtils.showMessage(resultFrame, Tags.EXPORT_ERROR.withSuffix(":" + Tags.NOTHING_TO_EXPORT));
        }
    }
    
    /**
     * Header cells come from the columns at row 0, each followed by a comma, so the header line
     * ends with a trailing comma just like the data lines.
     */
    protected void writeHeader(PrintWriter out, BlotterComponent blotter) {
        int columnsCount = blotter.getColumnCount();
        for (int index = 0; index < columnsCount; index++) {
            Column col = blotter.getColumn(index, 0);
            if (isExportableColumn(col)) {
                out.print(quoteCsvValue(col.getHeaderText()) + ",");
            }
        }
        out.println();
    }
    
    protected void writeRows(PrintWriter out, 
                             Map<BlotterComponent, PageColumnModel> blotterColumnModels,
                             List<List<String>> collectedRows) 
    {
        // The header is written once, from the first blotter in the map's key order; the other
        // blotters get no header of their own.
        List<BlotterComponent> blotters = new ArrayList<>(blotterColumnModels.keySet());
        BlotterComponent firstBlotter = blotters.get(0);
        writeHeader(out, firstBlotter);

        for (BlotterComponent blotter : blotters) {
            // Export mode is switched off in finally even when collecting fails, and rows added
            // before the failure stay in the output.
            blotter.setExportMode(true);
            try {
                collectRows(blotter, collectedRows);
            } catch (Exception exc) {
                StringUtils.logError("Page's content export failed", exc);
            } finally {
                blotter.setExportMode(false);
            }
        }
        writeCells(collectedRows, out);
    }
    
    /**
     * Each accepted row adds one list of strings. A row with no exportable column still adds an
     * empty list, which becomes an empty line.
     */
    protected void collectRows(BlotterComponent blotter, List<List<String>> collectedRows) {
        int rowCount = blotter.getRowCount();
        int columnsCount = blotter.getColumnCount();

        TableView view = blotter.getTableView();

        // Frozen columns live in separate tables beside the main view, so a view column index has
        // to be translated into the index within its own table.
        FrozenTablePane pane = (view instanceof FrozenTablePane) ? (FrozenTablePane) view : null;
        int leftFrozenColsCount = (pane != null) ? pane.getLeftFrozenColumnsCount() : 0;
        int rightFrozenColsCount = (pane != null) ? pane.getRightFrozenColumnsCount() : 0;

        JTable leftFrozenTable = ( leftFrozenColsCount > 0 ) ? pane.getLeftFrozenTable().table() : null;
        JTable rightFrozenTable = ( rightFrozenColsCount > 0 ) ? pane.getRightFrozenTable().table() : null;
        
        for (int row = 0; row < rowCount; row++) {
            
            TableRow rowData = blotter.getRow(row);
            {
                boolean isExport = rowFilter.accept(rowData);
                if (!isExport) {
                    continue;
                }
            }
            
            boolean isEditable = rowData instanceof EditableRow;
            
            List<String> strRow = new ArrayList<>();
            collectedRows.add(strRow);

            for (int col = 0; col < columnsCount; col++) {
                Column column = blotter.getColumn(col, row);
                boolean isExportableColumn = isExportableColumn(column);
                if (isExportableColumn) {
                    // The column is widened while its renderer is prepared, and its width is
                    // restored right after, so the text is produced at this width instead of the
                    // on-screen one.
                    int columnWidth = column.getWidth();
                    column.setWidth(TEXT_LENGTH_LIMIT);
                    
                    int modelIndex;
                    // Positions run left frozen, main, then right frozen. With 10 columns, 2 left
                    // and 3 right frozen: col 1 is left table column 1, col 5 is main column 3,
                    // and col 8 is right table column 8+3-10 = 1.
                    if ((col < leftFrozenColsCount) && (leftFrozenTable != null)) {
                        modelIndex = leftFrozenTable.getColumnModel().
                                getColumn(( col )).getModelIndex();
                    } else if (col >= ( columnsCount - rightFrozenColsCount ) ) { // right frozen table columns
                        modelIndex = rightFrozenTable.getColumnModel().
                                getColumn(( col + rightFrozenColsCount - columnsCount )).getModelIndex();
                    } else {
                        modelIndex = view.getColumnModel().
                                getColumn(( col - leftFrozenColsCount )).getModelIndex();
                    }
                    TableCellRenderer renderer = view.cellRenderers().getRenderer(row, modelIndex);
                    
                    boolean isSetMaxRendererWidth = (renderer instanceof StyleDecoratedRenderer);
                    // This renderer's width is raised here and not put back in this method.
                    if (isSetMaxRendererWidth) {
                        ((StyleDecoratedRenderer)renderer).columnWidth(Integer.MAX_VALUE);
                    }
                    boolean isPriceTextRenderer = (renderer instanceof PriceTextRenderer);
                    if (isPriceTextRenderer) {
                        PriceTextRenderer priceTextRenderer = (PriceTextRenderer) renderer;
                        boolean isCompactZeros = priceTextRenderer.compactZeros();
                        // A zero-compacting price renderer is swapped for an instance created
                        // without zero compaction, so exported prices are not compacted.
                        if (isCompactZeros) {
                            // Use a renderer without zero compaction
                            renderer = PriceTextRenderer.getInstance(false);
                        }
                    }
    
                    Component comp;
                    if ((col < leftFrozenColsCount) && (leftFrozenTable != null)) {
                        comp = leftFrozenTable.prepareRenderer(renderer, row, col);
                    } else if (col >= ( columnsCount - rightFrozenColsCount ) ) { // right frozen table columns
                        comp = rightFrozenTable.prepareRenderer(renderer, row, col + rightFrozenColsCount - columnsCount);
                    } else {
                        comp = view.prepareRenderer(renderer, row, col - leftFrozenColsCount);
                    }
                    column.setWidth(columnWidth);
                    
                    // An editable row may change the prepared component for this column before its
                    // text is read.
                    if (isEditable) {
                        ((EditableRow) rowData).decorate(comp, col);
                    }
                    
                    StringBuilder result = new StringBuilder();

                    if ( ( comp instanceof JLabel ) ) {
                        {
                            // Let the row refresh the label when its text is empty or a placeholder value
                            String value = ((JLabel)comp).getText();
                            // isEmptyValue does not match the empty string, hence the separate
                            // isEmpty test. Export mode is off only for the sync call and is
                            // switched back on right after it.
                            if (StringUtils.isEmpty(value) || isEmptyValue(value) ) {
                                blotter.setExportMode(false);
                                {
                                    LabelTextSync.sync(rowData, comp);
                                }
                                blotter.setExportMode(true);
                            }
                        }
                        
                        String text = ((JLabel)comp).getText();
                        if (!StringUtils.isEmpty(text)) {
                            result.append(text);
                        }
                    } else if (( comp instanceof Container ) ) {
                        // For composite renderers, the texts of all nested labels are joined
                        // without separators, in the order ComponentFinder returns them.
                        Iterator<JLabel> iter = ComponentFinder.findAll((Container) comp, JLabel.class).iterator();
                        while ( iter.hasNext() ) {
                            JLabel label = iter.next();
                            String text = label.getText();
                            if (!StringUtils.isEmpty(text)) {
                                result.append(text);
                            }
                        }
                    }
                    // A placeholder, such as the text of Long.MAX_VALUE, becomes an empty cell.
                    String rowText = isEmptyValue( result.toString() ) ? "" : result.toString();
                    strRow.add(rowText);
                    // Editable rows export only their first exportable column
                    if (isEditable) {
                        break;
                    }
                }
            }
        }
    }
    
    protected boolean isExportableColumn(Column column) {
        // Null columns and the columns with ids 359 and 48 are left out of both the header and the
        // data.
        return !( column == null || (column.getColumnId() == 359) 
                || (column.getColumnId() == 48) );
    }
    
    protected void writeCells(List<List<String>> collectedRows, PrintWriter out) {
        // Empty cells still produce a comma, so each line keeps one field per collected value.
        for (List<String> row : collectedRows) {
            for (String item : row) {
                if ( !StringUtils.isEmpty(item) ) {
                    String text;
                    {
                        try {
                            // Both html and span text go through extractText. When it finds no
                            // span content it returns an empty string, and the original item is
                            // kept with its markup.
                            if ( item.contains("<html>") ) {
                                text = extractText(item);
                            } else if ( item.contains("<span") ) {
                                text = extractText(item);
                            } else {
                                text = item;
                            }
                        } catch (Exception exc) {
                            // On a parse failure the error is logged and the item keeps its raw
                            // text.
                            text = null;
                            StringUtils.logError(" Page's content export. " +
                                    "Can't parse from HTML", exc);
                        }
                    }
                    {
                        if (!StringUtils.isEmpty(text)) {
                            item = text;
                        }
                    }
                    {
                        if (( StringUtils.isEmpty(item) == false ) && 
                            ( StringUtils.equals( item, "?" ) ) ) {
                            
                            item = NO_METADATA;
                        }
                    }
                    {
                        // Number formatting runs last, after markup has been removed and the
                        // question-mark substitution has been made.
                        item = formatNumber(item);
                    }
                }
                // Every value, including the last on a line, is followed by a comma.
                String toWrite = quoteCsvValue(item);
                out.print(toWrite + ",");
            }
            out.println();
        }
    }
    
    /**
     * Joins the inner text of each span with single spaces and skips empty spans, so "<span
     * a>Buy</span><span>10</span>" gives "Buy 10". Text outside spans is dropped, and input
     * without spans gives "".
     */
    public static String extractText(String msg) {
        Matcher result = SPAN_PATTERN.matcher(msg);
        StringBuilder res = new StringBuilder();
        while (result.find()) {
            String part = result.groupCount() < 3 ? "" : result.group(3);
            if (!StringUtils.isEmpty(part)) {
                if (res.length() > 0) {
                    res.append(" ");
                }
                res.append(part);
            }
        }
        return res.toString();
    }

    /**
     * Values containing exponent notation are parsed as a whole and reformatted by
     * StringUtils.formatDouble. If the whole string is not a number, such as "1E3 lots",
     * parseDouble throws and the value is returned unchanged.
     */
    public static String formatNumber(String value) {
        String result = value;
        Matcher matcher = NUMBER_PATTERN.matcher(value);
        boolean isNumber = matcher.find();
        if ( isNumber ) {
            try {
                double number = Double.parseDouble(value);
                result = StringUtils.formatDouble(number);
            } catch (Exception e) { }
        }
        return result;
    }
    
    /**
     * Values containing a comma, a quote or a line break are wrapped in quotes, with embedded quotes
     * doubled. Empty values are returned as they are.
     */
    public static String quoteCsvValue(String value) {
        if (StringUtils.isEmpty(value)) {
            return value;
        } else if (value.contains(",") || value.contains(QUOTE) || value.contains("\n") || value.contains("\r")) {
            // For example, a,"b" becomes "a,""b""".
            return StringJoiner2.concat(new String[] {
                    QUOTE, value.replace(QUOTE, QUOTE + QUOTE), QUOTE
            });
        }
        return value;
    }
    
    private static boolean isEmptyValue(String value) {
        // A null value also counts as empty; the empty string does not.
        return value == null
                || MAX_DOUBLE_TEXT.equalsIgnoreCase(value) 
                || MAX_LONG_TEXT.equalsIgnoreCase(value) 
                || MINUS_ONE_TEXT.equalsIgnoreCase(value) 
                || MIN_DOUBLE_TEXT.equalsIgnoreCase(value);
    }


}
