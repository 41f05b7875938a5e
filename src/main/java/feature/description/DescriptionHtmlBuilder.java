/*
 * Builds an HTML table string that describes a list of entries. renderTable walks a
 * FinancialValue, folds runs of separators into one blank row, skips entries that the SeriesEntry
 * filter rejects, and passes each ContractGroup, OkAction or BaseOrderSetting to its own row
 * writer. Section entries go through appendGroupedRows, which files the entries after each
 * TitleEntry under that title's tag. It then writes them either as title-then-children rows or
 * spread over side-by-side columns. Every helper appends to a StringBuilder the caller owns, and
 * spaces in labels are turned into entities so cells do not wrap.
 */
package feature.description;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import feature.combo.ComboEntry;

import jfix.FixCharUtil;

import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class DescriptionHtmlBuilder {
    /**
     * Used for full-width SimpleEntry cells, and by pickColor for a FLAG value whose converted
     * character is not '1'.
     */
    public static final String RED_COLOR = "#FF0000";
    private static final String BLUE_COLOR = "#0000FF";
    private static final String NBSP_ENTITY = "&nbsp;";
    /**
     * An ordinary space written as a character reference. appendEntryRow uses it for single
     * values, where other helpers use NBSP_ENTITY.
     */
    private static final String SPACE_ENTITY = "&#32;";
    private static final String DOUBLE_NBSP_ENTITY = "&nbsp;&nbsp;";
    /**
     * Logical table width: label, spacer, value and help cells. Full-width cells use colspan 4.
     */
    private static final int COLUMN_SPAN = 4;
    /**
     * Despite its name this is a single full-width cell and not a row. Callers wrap it in
     * openRow/closeRow, and the column layout also uses it to pad short columns.
     */
    private static final String EMPTY_ROW = "<td colspan=4><br></td>";
    /**
     * In a multi-value row, a <br> is written before every fourth value.
     */
    private static final int COLUMN_COUNT = COLUMN_SPAN;
    private static final int PAIR_COLUMNS = COLUMN_SPAN / 2;

    /** The builder holds no state, so one instance serves every caller. */
    private static final DescriptionHtmlBuilder DEFAULT = new DescriptionHtmlBuilder();

    public static DescriptionHtmlBuilder getDefault() {
        return DEFAULT;
    }

    /**
     * Always passes decimalize as true, so the table gets cellspacing=-5.
     */
    public String render(FinancialValue dataFilter, SeriesEntry currencyFilter, boolean widthPercent) {
        return renderTable(dataFilter, currencyFilter, widthPercent, true, 1);
    }

    /**
     * decimalize adds cellspacing=-5 and widthPercent adds width=100%. Rows are written in list
     * order, and filtered or separator entries write nothing of their own.
     */
    public String renderTable(FinancialValue dataFilter, SeriesEntry currencyFilter, boolean widthPercent,
            boolean decimalize, int sortBy) {
        StringBuilder sb = new StringBuilder(1000);
        sb.append("<table");
        if (decimalize) {
            sb.append(" cellspacing=-5");
        }
        if (widthPercent) {
            sb.append(" width=100%");
        }
        sb.append(">");

        // Starting at true means separators at the head of the list write no blank row.
        // Filtered-out entries leave the flag unchanged, so separators around hidden entries still
        // fold into one.
        boolean lastRowSeparator = true;
        for (int i = 0; i < dataFilter.size(); i++) {
            AccountChangeListener entry = dataFilter.get(i);
            // Consecutive separators collapse into a single blank row
            if (entry == AccountChangeListener.SEPARATOR) {
                if (!lastRowSeparator) {
                    openRow(sb);
                    sb.append(EMPTY_ROW);
                    closeRow(sb);
                    lastRowSeparator = true;
                }
                continue;
            }

            if (!currencyFilter.accepts(entry))
                continue;

            lastRowSeparator = false;
            // Copies the list's context onto each accepted entry before its row is built.
            entry.setContext(dataFilter.getContext());
            if (entry instanceof ContractGroup) {
                // The cells go into a scratch builder, so an entry that writes no cells adds no
                // empty <tr>.
                StringBuilder rowBuilder = new StringBuilder();
                appendEntryRow(rowBuilder, (ContractGroup) entry);
                if (rowBuilder.length() > 0) {
                    boolean isL1 = ((ContractGroup) entry).isAlwaysShown();
                    // Even when cells were built, the row is kept only for entries that are always
                    // shown or shown when empty.
                    if (isL1 || ((ContractGroup) entry).isShownWhenEmpty()) {
                        openRow(sb);
                        sb.append(rowBuilder);
                        closeRow(sb);
                    }
                }
            } else if (entry instanceof OkAction) {
                appendNoteRow(sb, (OkAction) entry);
            } else if (entry instanceof BaseOrderSetting) {
                // The section's column count is passed as sortBy. A value of 1 picks the
                // header-row layout, and any other value the column layout with that many columns.
                appendSectionRows(sb, (BaseOrderSetting) entry, ((BaseOrderSetting) entry).getColumnCount());
            } else {
                StringUtils.logWarning("Unexpected entry class:" + entry);
            }
        }
        sb.append("</table>");
        return sb.toString();
    }

    /**
     * Here cellspacing=-5 is always set and decimalize controls width=100%. Sub-entries are
     * indented with strategy 4, which is eight non-breaking spaces.
     */
    public String renderEntryArray(AccountChangeListener[] entries, boolean decimalize,
            int sortBy) {
        StringBuilder sb = new StringBuilder(1000);
        sb.append("<table cellspacing=-5");
        if (decimalize) {
            sb.append(" width=100%");
        }
        sb.append(">");
        int spanStrategy = COLUMN_SPAN;
        appendGroupedRows(sb, entries, sortBy, spanStrategy);
        sb.append("</table>");
        return sb.toString();
    }

    /**
     * Writes only <td> cells; the caller adds the row tags. With one non-empty value, a TitleEntry
     * gets a coloured full-width cell, a SimpleEntry a red one, and any other entry gets label,
     * spacer, bold value and help cells. With one empty value, only label and spacer are written,
     * and only if the entry is shown when empty. With several values, they are comma-joined in one
     * bold cell.
     */
    private void appendEntryRow(StringBuilder sb, ContractGroup contractGroup) {
        if ((contractGroup.getValues()).length == 1) {
            String firstValue = formatValue(contractGroup, 0);
            if (StringUtils.isNotEmpty(firstValue)) {
                if ((contractGroup) instanceof TitleEntry) {
                    appendColoredCell(sb, (TitleEntry) contractGroup, firstValue, COLUMN_SPAN);
                    return;
                }
                if (contractGroup instanceof SimpleEntry) {
                    appendRedCell(sb, contractGroup, firstValue, COLUMN_SPAN);
                    return;
                }
                // Line wrapping applies only in this generic branch; title and simple entries are
                // never wrapped.
                firstValue = wrapLongText(contractGroup.getTag(), firstValue);

                sb.append("<td align=left valign=top>");
                Tag vt = contractGroup.getTag();
                if (vt != Tags.NONE) {
                    if (StringUtils.isNotEmpty(contractGroup.getColor())) {
                        sb.append("<span style=\"color:" + contractGroup.getColor() + "\">");
                    }
                    sb.append(contractGroup.getTag().getName());
                    if (StringUtils.isNotEmpty(contractGroup.getColor())) {
                        sb.append("</span>");
                    }
                }
                sb.append("</td><td>");
                sb.append(DOUBLE_NBSP_ENTITY);
                sb.append("</td>");
                // A non-empty detail puts the value in a nested table next to a help icon whose
                // alt text is the tag's description.
                if (StringUtils.isNotEmpty(StringUtils.asString(contractGroup.getDetail()))) {
                    sb.append("<td valign=top><table cellpadding=-5><tr><td nowrap><b>");
                    if (StringUtils.isNotEmpty(contractGroup.getColor())) {
                        sb.append("<span style=\"color:" + contractGroup.getColor() + "\">");
                    }
                    sb.append(escapeSpacesAsEntity(firstValue));
                    if (StringUtils.isNotEmpty(contractGroup.getColor())) {
                        sb.append("</span>");
                    }
                    sb.append(DOUBLE_NBSP_ENTITY);
                    sb.append("</b></td><td><img src=help width=8 alt=\"" + contractGroup.getTag().getDescription()
                            + "\"></img></td>");
                    sb.append("</tr></table></td>");
                    return;
                }
                sb.append("<td><b>");
                if (StringUtils.isNotEmpty(contractGroup.getColor())) {
                    sb.append("<span style=\"color:" + contractGroup.getColor() + "\">");
                }
                sb.append(escapeSpacesAsEntity(firstValue));
                if (StringUtils.isNotEmpty(contractGroup.getColor())) {
                    sb.append("</span>");
                }
                sb.append("</b></td><td></td>");
                return;
            }
            // Here the single value formatted to empty. Without shownWhenEmpty nothing is written,
            // and renderTable then drops the row.
            if (contractGroup.isShownWhenEmpty()) {
                sb.append("<td align=left valign=top>");
                if (contractGroup.getTag() != Tags.NONE) {
                    if (StringUtils.isNotEmpty(contractGroup.getColor())) {
                        sb.append("<span style=\"color:" + contractGroup.getColor() + "\">");
                    }
                    sb.append(contractGroup.getTag().getName());
                    if (StringUtils.isNotEmpty(contractGroup.getColor())) {
                        sb.append("</span>");
                    }
                }
                sb.append("</td><td>");
                sb.append(DOUBLE_NBSP_ENTITY);
                sb.append("</td>");
            }
            return;
        }
        sb.append("<td>");
        sb.append(contractGroup.getTag().getName());
        sb.append("</td><td>");
        sb.append(DOUBLE_NBSP_ENTITY);
        sb.append("</td><td><b>");
        // For nine values the output is v0..v3, then a break, v4..v7, then a break, v8, because
        // the <br> follows the separator whenever the index is a multiple of four.
        for (int i = 0; i < (contractGroup.getValues()).length; i++) {
            if (i > 0) {
                sb.append(",&#32;");
                if (i % COLUMN_COUNT == 0) {
                    sb.append("<br>");
                }
            }
            sb.append(formatValue(contractGroup, i));
        }
        sb.append("</b></td>");
    }

    /**
     * Only WRAPPED_TEXT tags are wrapped. Each pass swaps the first space at least 40 characters
     * past the last break for <br>. Take spaces every ten characters from index 9: the space at 49
     * becomes a break, and the next search starts at 89 in the lengthened string. The loop stops
     * when indexOf returns -1.
     */
    private String wrapLongText(Tag tag, String text) {
        String result = text;
        if (tag == Tags.WRAPPED_TEXT) {
            int offset = 0;
            while (0 < (offset = result.indexOf(" ", offset + 40)))
                result = result.substring(0, offset) + "<br>" + result.substring(offset + 1);
        }
        return result;
    }

    /**
     * Every tag gets blue except FLAG. A FLAG value is blue when FixCharUtil converts it to '1'
     * and red otherwise.
     */
    private static String pickColor(AccountChangeListener region, String result) {
        String color = BLUE_COLOR;
        if (region.getTag() == Tags.FLAG) {
            color = FixCharUtil.toChar(result) == '1' ? BLUE_COLOR : RED_COLOR;
            return color;
        }
        return color;
    }

    /**
     * The literal "Unknown_yet" is shown as the UNKNOWN_YET tag's name, and other values use
     * toString. The index must be inside getValues(); a null element fails in toString.
     */
    private static String formatValue(ContractGroup region, int format) {
        return "Unknown_yet".equals((region.getValues())[format])
                ? Tags.UNKNOWN_YET.getName() : (region.getValues())[format].toString();
    }

    /**
     * A key ending in "_note" marks a small-font note. Any other key first gets a blank row. Text
     * and lines are each written only when non-empty. Each line is indented by four non-breaking
     * spaces and lines are separated by <br>; the cell gets nowrap unless the note is wrapped.
     */
    private void appendNoteRow(StringBuilder sb, OkAction note) {
        boolean isNote = note.getKey().endsWith("_note");
        if (!isNote) {
            sb.append("<tr><td><br></td></tr>");
        }
        if (note.getText().length() > 0) {
            sb.append("<tr><td colspan=" + COLUMN_SPAN + " nowrap><div align=left>");
            if (isNote) {
                sb.append("<span style=\"font-size:small;\">");
                sb.append(note.getText());
                sb.append("</span>");
            } else {
                sb.append(note.getText());
            }
            sb.append("</div></td></tr>");
        }
        if (note.getLines().length > 0) {
            StringBuilder sb0 = new StringBuilder();
            String s0 = note.isWrapped() ? "" : "nowrap";
            sb.append(sb0.append("<tr><td ").append(s0).append(" colspan=").append(COLUMN_SPAN)
                    .append("><div align=left>").toString());
            for (int i = 0; i < note.getLines().length; i++) {
                if (i > 0) {
                    sb.append("<br>");
                }
                sb.append("&nbsp;&nbsp;&nbsp;&nbsp;");
                sb.append(escapeSpaces(note.getLines()[i]));
                sb.append("&nbsp;");
            }
            sb.append("</div></td></tr>");
        }
    }

    // Section layout
    public static void appendSectionRows(StringBuilder sb, BaseOrderSetting orderSettingEntry,
            int sortBy) {
        // Flat sections use strategy 0: no indent, left-aligned values, and a help icon only when
        // there is a detail. Other sections use 2: four non-breaking spaces of indent,
        // right-aligned values and an icon on every entry.
        int strategy = orderSettingEntry.isFlat() ? 0 : 2;
        appendGroupedRows(sb, orderSettingEntry.getEntries(), sortBy, strategy);
    }

    /**
     * Entries before the first TitleEntry belong to no bucket and are dropped. Tags serve as the
     * bucket keys, so a later title with the same tag replaces the earlier bucket, and both titles
     * then read the later one.
     */
    private static void appendGroupedRows(StringBuilder sb, AccountChangeListener[] fields, int sortBy,
            int strategy) {
        List<TitleEntry> titles = new ArrayList<>();
        Map<Tag, TitleEntries> bucketMap = new HashMap<>();
        AccountChangeListener currentTitle = null;
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] instanceof TitleEntry) {
                currentTitle = fields[i];
                TitleEntry title = (TitleEntry) (currentTitle);
                titles.add(title);
                bucketMap.put(currentTitle.getTag(), new TitleEntries());
                continue;
            }
            if (currentTitle != null) {
                bucketMap.get(currentTitle.getTag()).add(fields[i]);
            }
        }
        if (sortBy == 1) {
            appendHeaderRows(sb, titles, bucketMap,
                    strategy == 0 ? strategy : COLUMN_SPAN);
            return;
        }
        appendColumnLayout(sb, titles, bucketMap, fields.length, sortBy, strategy);
    }

    /**
     * A named title that is not a ComboEntry gets its own title row. A ComboEntry is written as a
     * sub-entry row, with an optional empty row before and after it. An unnamed non-combo title
     * writes no row, but its children are still written.
     */
    private static void appendHeaderRows(StringBuilder sb, List<TitleEntry> titles, Map<Tag, TitleEntries> bucketMap,
            int strategy) {
        int i;
        Iterator<TitleEntry> iter = titles.iterator();
        while (iter.hasNext()) {
            TitleEntry title = iter.next();
            if (StringUtils.isNotEmpty(title.getTag().getName()) && !(title instanceof ComboEntry)) {
                openRow(sb);
                appendTitleCell(sb, title);
                closeRow(sb);
            } else if (title instanceof ComboEntry) {
                ComboEntry comboT = (ComboEntry) title;
                if (comboT.hasSpaceBefore()) {
                    openRow(sb);
                    closeRow(sb);
                }
                openRow(sb);
                appendSubEntryRow(sb, title, strategy);
                closeRow(sb);
                if (comboT.hasSpaceAfter()) {
                    openRow(sb);
                    closeRow(sb);
                }
            }
            // Only ContractGroup children are written; anything else is logged and skipped.
            TitleEntries bucket = bucketMap.get(title.getTag());
            for (i = 0; i < bucket.size(); i++) {
                Object entry = bucket.get(i);
                if (entry instanceof ContractGroup) {
                    openRow(sb);
                    appendSubEntryRow(sb, (ContractGroup) entry, strategy);
                    closeRow(sb);
                } else {
                    StringUtils.logWarning("Unexpected sub-entry class:" + entry);
                }
            } // for sub-rows
        } // while
    }

    /**
     * Spreads title groups over columnCount side-by-side columns, then joins them into table rows.
     * columnCount must be positive, since it is the divisor here.
     */
    private static void appendColumnLayout(StringBuilder sb, List<TitleEntry> titles, Map<Tag, TitleEntries> bucketMap,
            int fieldCount, int columnCount, int strategy) {
        /*
         * Calculate rows by column
         */
        int columnSize = columnCount, rowCount;
        // Target height is the ceiling of fieldCount / columnSize. For 10 fields and 3 columns, 10
        // % 3 = 1, so (10 + 3 - 1) / 3 = 4 rows. fieldCount also counts titles and any dropped
        // entries that come before the first title.
        if (fieldCount % columnSize > 0)
            rowCount = (fieldCount + columnSize - (fieldCount % columnSize)) / columnSize;
        else
            rowCount = fieldCount / columnSize;
        // Spread title table to columns of H-wise layout
        List<List<StringBuilder>> columns = new ArrayList<>(columnCount);
        List<StringBuilder> cur = null;
        for (int i = 0; i < columnCount; i++) {
            columns.add(new ArrayList<StringBuilder>());
            if (i == 0)
                cur = columns.get(i);
        }
        // Groups are placed greedily and never split. A title and all its children go into the
        // current column, so one column can pass the target.
        int n = 0, colIndex = 0;
        for (TitleEntry title : titles) {
            StringBuilder titleS = new StringBuilder();
            if (StringUtils.isEmpty(title.getTag().getName())) {
                appendSubEntryRow(titleS, title, strategy);
            } else {
                appendTitleCell(titleS, title);
            }
            cur.add(titleS);
            TitleEntries bucket = bucketMap.get(title.getTag());
            for (int i = 0; i < bucket.size(); i++) {
                Object entry = bucket.get(i);
                if (entry instanceof ContractGroup) {
                    StringBuilder sb0 = new StringBuilder();
                    appendSubEntryRow(sb0, (ContractGroup) entry, strategy);
                    cur.add(sb0);
                } else {
                    StringUtils.logWarning("Unexpected sub-entry class:" + entry);
                }
            } // for sub-rows
            n += 1 + bucket.size();
            // Move on to the next column once this one holds enough rows
            if (n >= rowCount) {
                // Past the last column, cur stays on it, so every remaining group piles into the
                // final column.
                if (++colIndex < columns.size())
                    cur = columns.get(colIndex);
                n = 0;
            }
        }
        // columns to rows
        rowCount = 0;
        for (int i = 0; i < columns.size(); i++) {
            rowCount = Math.max(rowCount, columns.get(i).size());
        }
        // The gap cell between two columns holds the same indent that the strategy gives to
        // labels.
        String lb = indentSpaces(strategy);
        for (int row = 0; row < rowCount; row++) {
            openRow(sb);
            for (int col = 0; col < columns.size(); col++) {
                StringBuilder cell = null;
                // A column shorter than the tallest is padded with a full-width empty cell.
                cell = row < columns.get(col).size() ? columns.get(col).get(row) : null;
                if (cell != null)
                    sb.append(cell.toString());
                else
                    sb.append(EMPTY_ROW);
                if (col < columns.size() - 1) {
                    sb.append("<td>");
                    sb.append(lb);
                    sb.append("</td>");
                }
            } // for columns
            closeRow(sb);
        } // for rows
    }

    /**
     * With no detail, the title is a large full-width bold cell. With a detail, a nested table
     * holds the bold name, a help icon and, when getLinkTitle is not null, a link to getLinkUrl. A
     * colspan=3 filler follows.
     */
    private static void appendTitleCell(StringBuilder sb, TitleEntry title) {
        String footnote = StringUtils.asString(title.getDetail());
        if (!StringUtils.isNotEmpty(footnote)) {
            appendColoredCell(sb, title, title.getTag().getName(), COLUMN_SPAN);
            return;
        }
        sb.append("<td nowrap><table valign=top>");
        sb.append("<tr><td nowrap><span style=\"font-weight:bold;font-size:bigger\">");
        sb.append(escapeSpaces(title.getTag().getName()));
        sb.append("</span></td>");
        sb.append("<td><img src=help width=8 alt=\"");
        sb.append(title.getTag().getDescription());
        sb.append("\"></img></td>");
        String note = title.getLinkTitle();
        if (note != null) {
            String hf = title.getLinkUrl();
            sb.append("<td nowrap><a href=");
            sb.append(hf);
            sb.append(" title=\"");
            sb.append(note);
            sb.append("\">");
            sb.append(escapeSpaces(note));
            sb.append("</a></td>");
        }
        sb.append("</tr>");
        sb.append("</table></td>");
        sb.append("<td colspan=3></td>");
    }

    private static String blankCell(ContractGroup contractGroup) {
        return "";
    }

    /**
     * Writes nothing when the first value is empty, unless the entry is a ComboEntry. A RatioEntry
     * detail with a real tag adds " - name" to the label. A ComboEntry label spans three columns
     * and has no value cell; other entries get spacer and value cells. A help cell always closes
     * the row.
     */
    private static void appendSubEntryRow(StringBuilder sb, ContractGroup contractGroup, int strategy) {
        String value = formatValue(contractGroup, 0), indentation = indentSpaces(strategy);
        if (!StringUtils.isNotEmpty(value)
                && !(contractGroup instanceof ComboEntry))
            return;
        String label = contractGroup.getTag().getName();
        String realLabel = label;
        Object prm = contractGroup.getDetail();
        if (prm instanceof feature.company.ratios.RatioEntry) {
            if (((feature.company.ratios.RatioEntry) prm).getTag() != Tags.NONE) {
                realLabel += (" - " + ((feature.company.ratios.RatioEntry) prm).getTag().getName());
            }
        }
        if (contractGroup instanceof ComboEntry) {
            sb.append("<td align=left valign=top colspan=3 nowrap>");
        } else {
            sb.append("<td align=left valign=top>");
        }
        sb.append(indentation);
        sb.append(escapeSpaces(realLabel));
        sb.append("</td>");
        boolean rangePre = (contractGroup instanceof ComboEntry);
        // Contract group value
        if (!rangePre) {
            sb.append("<td>");
            sb.append(DOUBLE_NBSP_ENTITY);
            sb.append("</td>");
            if (strategy == 0) {
                sb.append("<td align=left nowrap>");
            } else {
                sb.append("<td align=right nowrap>");
            }
            sb.append(blankCell(contractGroup));
            boolean isPlain = contractGroup instanceof PlainEntry;
            if (!isPlain)
                sb.append("<b>");
            sb.append(indentation);
            sb.append(value);
            // A value holding a nested table gets no trailing padding.
            int tagOffset = value.indexOf("<table");
            if (tagOffset == -1) {
                sb.append(DOUBLE_NBSP_ENTITY);
                sb.append(DOUBLE_NBSP_ENTITY);
            }
            isPlain = contractGroup instanceof PlainEntry;
            if (!isPlain)
                sb.append("</b>");
            sb.append("</td>");
        }
        // Help (footnote)
        if (strategy == 0) {
            sb.append("<td align=left nowrap>");
        } else {
            sb.append("<td>");
        }
        sb.append(blankCell(contractGroup));
        // The help icon is always drawn for indented layouts, and in flat ones only when the entry
        // has a detail.
        if (strategy != 0 || StringUtils.isNotEmpty(StringUtils.asString(contractGroup.getDetail()))) {
            sb.append("<img src=help width=8 alt=\"");
            sb.append(contractGroup.getHelp(contractGroup.getTag().getDescription()));
            sb.append("\"></img>");
        }
        sb.append("</td>");
    }

    /**
     * Writes N pairs of non-breaking spaces, so 2 gives four and 0 or less gives an empty string.
     */
    private static String indentSpaces(int N) {
        StringBuilder lb = new StringBuilder();
        for (int i = 0; i < N; i++) {
            lb.append("&nbsp;&nbsp;");
        }
        return lb.toString();
    }

    /**
     * format is used as the colspan; the text is always red.
     */
    private static void appendRedCell(StringBuilder sb, AccountChangeListener region, String result, int format) {
        String color = "color:" + RED_COLOR + ";";
        sb.append("<td colspan=" + format + " align=left nowrap>");
        sb.append("<span style=\"" + color + "\">");
        sb.append(escapeSpaces(result));
        sb.append("</span></td>");
    }

    private static void appendColoredCell(StringBuilder sb, AccountChangeListener region, String result,
            int colSpan) {
        String color = "color:" + pickColor(region, result) + ";";
        String font = "font-size:large;";
        // Titles nested below level one lose the colour and use normal size instead of large.
        if (region instanceof TitleEntry && ((TitleEntry) region).getLevel() > 1) {
            font = "font-size:normal;";
            color = "";
        }
        sb.append("<td colspan=" + colSpan + " align=left nowrap>");
        sb.append("<span style=\"" + font + color + "font-weight:bold\">");
        sb.append(escapeSpaces(result));
        sb.append("</span></td>");
    }

    /**
     * The pattern is a single literal space and the replacement contains no $ or backslash, so
     * replaceAll acts as a plain replace. A null string throws.
     */
    private static String escapeSpaces(String string) {
        return string.replaceAll(" ", DescriptionHtmlBuilder.NBSP_ENTITY);
    }

    private static void openRow(StringBuilder sb) {
        // Each row starts on a new line of the output string.
        sb.append("\n<tr>");
    }

    private static void closeRow(StringBuilder sb) {
        sb.append("</tr>");
    }

    private String escapeSpacesAsEntity(String result) {
        return result.replaceAll(" ", SPACE_ENTITY);
    }
}
