/*
 * Turns one parsed XML notification document into an FyiContent model made of paragraphs, tables,
 * charts, button panels and follow-up context items. parse() walks every element once to gather
 * the conid attributes into an ordered set, so a caller can resolve those contracts before calling
 * buildModel with them. buildModel reads the root attributes, an optional meta block of epoch
 * timestamps, the summary and details sections and an optional next_context list. walkElements is
 * the shared depth-first traversal: each visitor returns true to stop descent into that element's
 * children. Text reading collapses whitespace, splits lines at br elements and routes format
 * elements through the formatter given to setFilter.
 */
package feature.innutshell;

import feature.bot.service.fyi2.FyiContent;
import feature.bot.service.fyi2.FyiOriginationMetadata;
import feature.bot.service.fyi2.FyiContextItem;
import feature.bot.ui.BotContentTable$Attribute;
import feature.bot.ui.BotContentTable$RowType;
import feature.bot.ui.BotContentTable$TableType;
import feature.bot.ui.BotContentTable$ValueType;
import feature.bot.ui.TableCell;
import feature.bot.ui.TableModel;
import feature.bot.ui.TableRow;
import feature.bot.ui.TableSorting;
import feature.bot.ui.template.natives.ButtonPanel;
import feature.bot.ui.template.natives.NativeWidget;
import feature.bot.ui.template.natives.ParagraphWidget;
import feature.bot.ui.template.natives.TableWidget;
import feature.fyi.lib.model.FYINotification;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import jclient.Contract2;

import jutils.StringJoiner2;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import twslaunch.jutils.Collections2;

public class TemplateXmlParser implements ContentSource {
	/**
	 * Set only by the public constructor; with the package-private constructor both stay null, so
	 * buildModel then stores a null source id.
	 */
	private FYINotification source;
	private String sourceLabel;

	@Override
	public Set<Integer> getConIds() {
		// Returns the live set that parse fills; it stays empty until parse has run.
		return conIds;
	}

	@Override
	public FYINotification getSource() {
		return source;
	}

	@Override
	public void setFilter(TemplateValueFormatter conIdFilter) {
		// Must be called before buildModel to take effect, because format elements are only
		// formatted while the model is built.
		this.filter = conIdFilter;
	}

	private final String name;
	private final Document document;
	/**
	 * Insertion order keeps ids in first-seen document order, and a conid repeated across elements
	 * is stored once.
	 */
	private Set<Integer> conIds = new LinkedHashSet<>();
	private TemplateValueFormatter filter = TemplateValueFormatter.DEFAULT;
	/**
	 * Feature names that an if element with function feature_enabled is checked against;
	 * addBodyTag widens the set.
	 */
	private Set<String> bodyTags = new HashSet<>(Arrays.asList("p", "table", "chart", "buttons", "markup"));
	/**
	 * Wrapper elements that parseBlock descends into; any other unrecognised element is skipped
	 * together with its subtree.
	 */
	private Set<String> structureTags = new HashSet<>(Arrays.asList("do", "else", "content", "summary", "details"));

	void addBodyTag(String tag) {
		bodyTags.add(tag);
	}

	TemplateXmlParser(String name, Document document) {
		this.name = name;
		this.document = document;
	}

	public TemplateXmlParser(FYINotification source, Document document) {
		this(source.getDescription(), document);
		this.sourceLabel = source.getId();
		this.source = source;
	}

	@Override
	public Map<String, String> getMetadata() {
		return null;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public void parse() {
		// collect all contract ids referenced in the document
		walkElements(this.document.getDocumentElement(), this::registerConId);
	}

	/**
	 * Pre-order: the element is offered to the action first, and its element children are visited
	 * only when the action returns false. A null element is a no-op, which lets buildModel pass an
	 * absent next_context.
	 */
	private void walkElements(Element element, Predicate<Element> action) {
		if (element == null) {
			return;
		}

		if (action.test(element)) {
			return;
		}

		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				walkElements((Element) node, action);
			}
		}
	}

	private OffsetDateTime parseEpochTime(String value) {
		if (value == null) {
			return null;
		}
		// The value is whole seconds since the epoch, shown in the JVM default zone; a non-numeric
		// value throws NumberFormatException.
		return OffsetDateTime.ofInstant(Instant.ofEpochSecond(Long.valueOf(value)), ZoneId.systemDefault());
	}

	@Override
	public FyiContent buildModel(Map<Integer, Contract2> cons) {
		// parse meta, summary and details
		FyiContent aggregation = new FyiContent();
		aggregation.setSourceId(this.sourceLabel);
		Element documentElement = this.document.getDocumentElement();

		// The root must carry numeric id and score attributes, otherwise parsing throws and no
		// model is returned.
		aggregation.setId(Long.parseLong(documentElement.getAttribute("id")));
		aggregation.setScore(Double.parseDouble(documentElement.getAttribute("score")));
		aggregation.setType(documentElement.getAttribute("type"));

		// findChild searches all descendants, so a meta element nested anywhere below the root is
		// found, the first in document order.
		Element meta = findChild(documentElement, "meta");
		if (meta != null) {
			FyiOriginationMetadata originationMetadata = new FyiOriginationMetadata();
			aggregation.setMetadata(originationMetadata);

			Map<String, String> metadata = readMetadata(meta);

			// Seconds since the Epoch
			originationMetadata.setCreated(parseEpochTime(metadata.get("CREATE_DT")));
			originationMetadata.setDataFrom(parseEpochTime(metadata.get("DATA_FROM_DT")));
			originationMetadata.setDataTo(parseEpochTime(metadata.get("DATA_TO_DT")));
		}

		Element summary = findChild(documentElement, "summary");
		if (summary != null) {
			aggregation.setSummaryHeader(readText(findChild(summary, "header")));
			aggregation.setSummarySubheader(readText(findChild(summary, "subheader")));
			// Summary blocks go to the highlighted content list, details blocks to the other list,
			// via getContent(highlite).
			parseSection(aggregation, summary, true);
		}

		Element details = findChild(documentElement, "details");
		// The document must contain a details element: unlike summary it is used without a null
		// check.
		aggregation.setDetailsHeader(readText(findChild(details, "header")));
		aggregation.setDetailsSubheader(readText(findChild(details, "subheader")));

		parseSection(aggregation, details, false);

		// optional section
		Element nextContext = findChild(documentElement, "next_context");
		// parseContextItem returns true on each item, so the walk does not descend into it;
		// parseItem reads the item's params itself.
		walkElements(nextContext, element -> parseContextItem(cons, aggregation, element));
		return aggregation;
	}

	/**
	 * Returns null for non-item elements, and when a conid is present but Contract2.isNull rejects
	 * its lookup in cons, so that item is dropped. A non-numeric conid throws.
	 */
	private FyiContextItem parseItem(Element element, Map<Integer, Contract2> cons) {
		String tagName = element.getNodeName();
		if (!"item".equalsIgnoreCase(tagName)) {
			return null;
		}

		FyiContextItem entity = new FyiContextItem();
		String conId = element.getAttribute("conid");
		if (!StringJoiner2.isEmpty(conId)) {
			Contract2 obj = cons.get(Integer.valueOf(conId));
			if (Contract2.isNull(obj)) {
				return null;
			}
			entity.setContract(obj);
		}

		String name = element.getAttribute("type");
		entity.setType(name);

		// parseParam always returns false, so param elements at any depth below the item are read.
		walkElements(element, param -> parseParam(entity, param));
		return entity;
	}

	private void parseSection(FyiContent aggregation, Element section, boolean highlight) {
		// Blocks that parseBlock handles return true, so their content is not walked a second time
		// as loose blocks.
		walkElements(section, (element) -> parseBlock(aggregation, highlight, element));

	}

	private NativeWidget parseLineChart(FyiContent aggregation, Element chart) {
		String type = chart.getAttribute("type");
		// Only line charts are built; any other type yields null and parseBlock adds nothing.
		if ("line".equals(type)) {
			LineChartBuilder builder = new LineChartBuilder(this, chart);
			return builder.toTemplate();
		}
		return null;
	}

	private TableWidget parseTable(FyiContent aggregation, Element table) {
		// With layoutConvert="auto" the finished model is transposed, turning rows into columns.
		boolean rotate = "auto".equals(table.getAttribute("layoutConvert"));
		TableModel model = new TableModel(BotContentTable$TableType.REGULAR_TABLE);
		// Descendant lookup: rows, headers and cells of a nested table are also collected into
		// this one.
		NodeList nodeList = table.getElementsByTagName("tr");
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node row = nodeList.item(i);
			if (row.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}

			Element tr = (Element) row;
			NodeList headers = tr.getElementsByTagName("th");
			NodeList cells = tr.getElementsByTagName("td");

			// a row with header cells becomes a header row
			TableRow tableRow;
			// A row with at least one th becomes a header row, and any td in that same row is
			// ignored.
			if (headers.getLength() > 0) {
				tableRow = new TableRow(BotContentTable$RowType.HEADER_ROW);
				List<TableCell> hcells = collectCells(headers);
				for (int o = 0; o < hcells.size(); o++) {
					TableCell cell = hcells.get(o);
					// first column left, the rest right
					cell.setAttribute(BotContentTable$Attribute.ALIGN, o == 0 ? "left" : "right");
					tableRow.addCell(cell);
				}
			} else {
				tableRow = new TableRow(BotContentTable$RowType.REGULAR_ROW);
				collectCells(cells).forEach(tableRow::addCell);
			}

			model.addRow(tableRow);
		}

		// and rotate, if need
		TableModel layout = rotate ? model.transpose() : model;
		layout.setReadOnly(true);
		// Sorting is built from the final, possibly transposed, columns.
		TableSorting defaultSorting = new TableSorting(layout.getColumns());
		return new TableWidget(Arrays.asList(layout), defaultSorting);
	}

	private NativeWidget parseButtons(FyiContent aggregation, Element buttons) {
		ButtonPanel panel = new ButtonPanel();
		NodeList nodeList = buttons.getElementsByTagName("button");
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node button = nodeList.item(i);
			if (button.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			IntentCommand action = new IntentCommand(this, (Element) button);
			try {
				// A button whose template cannot be built is skipped alone; if none survive, the
				// method returns null and no panel is added.
				panel.addButton(action.toTemplate());
			} catch (Exception e) {
				// skip incomplete buttons
			}
		}
		return panel.isEmpty() ? null : panel;
	}

	/**
	 * Each element becomes a TEXT cell holding only the first line of its text, or null when it
	 * has none.
	 */
	private List<TableCell> collectCells(NodeList headers) {
		List<TableCell> result = new ArrayList<>();
		for (int i = 0; i < headers.getLength(); i++) {
			Node node = headers.item(i);
			short type = node.getNodeType();
			if (type == Node.ELEMENT_NODE) {
				Element th = (Element) node;
				String value = TemplateXmlParser.readTextOf(this, th);
				result.add(new TableCell(BotContentTable$ValueType.TEXT, value));
			}
		}
		return result;
	}

	/**
	 * Returns the first descendant with the tag name in document order, not only a direct child,
	 * or null when there is none.
	 */
	private Element findChild(Element element, String tagName) {
		NodeList nodeList = element.getElementsByTagName(tagName);
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			return (Element) node;
		}
		return null;
	}

	/**
	 * Keys are the id attributes of descendant element entries; entries without an id are skipped,
	 * and a repeated id keeps the last value.
	 */
	private Map<String, String> readMetadata(Element element) {
		Map<String, String> result = new HashMap<>();
		NodeList nodeList = element.getElementsByTagName("element");
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element entry = (Element) node;
			String id = entry.getAttribute("id");
			if (StringJoiner2.isEmpty(id)) {
				continue;
			}
			result.put(id, TemplateXmlParser.readTextOf(this, entry));
		}
		return result;
	}

	/**
	 * Static entry points that give other classes in the package access to the private findChild
	 * and readText.
	 */
	static Element findChildOf(TemplateXmlParser obj, Element el, String tagName) {
		return obj.findChild(el, tagName);
	}

	/** Same as findChildOf. */
	static Element findChildIn(TemplateXmlParser obj, Element el, String tagName) {
		return findChildOf(obj, el, tagName);
	}

	static String readTextOf(TemplateXmlParser obj, Element el) {
		return obj.readText(el);
	}

	/**
	 * Only the first line is returned, the text before the first br; a null element or one with no
	 * text gives null.
	 */
	private String readText(Element element) {
		List<String> lines = readTextLines(element);
		return Collections2.isEmpty(lines) ? null : lines.get(0);
	}

	/**
	 * Text and CDATA nodes have whitespace runs collapsed to one space, format children are
	 * formatted and trimmed, br closes the current line, and other child elements are ignored with
	 * their text. For example, "Price <format .../> now<br/>Next" gives "Price X now" and "Next",
	 * where X is the formatted value.
	 */
	private List<String> readTextLines(Element element) {
		if (element == null) {
			return null;
		}

		List<String> lines = new ArrayList<>();
		List<String> scopedLines = new ArrayList<>();
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			int type = node.getNodeType();
			if (type == Node.ELEMENT_NODE) {
				Element child = (Element) node;
				// Names are lowercased so FORMAT and Br match too.
				boolean formattedValue = "format".equals(child.getNodeName().toLowerCase());
				if (formattedValue) {
					String value = readFormattedValue(child);
					if (value != null) {
						scopedLines.add(value.trim());
					}
				} else {
					boolean br = "br".equals(child.getNodeName().toLowerCase());
					if (br) {
						// Two br in a row produce an empty line.
						lines.add(joinLines(scopedLines));
						scopedLines.clear();
					}
				}
			} else if (type == Node.TEXT_NODE || type == Node.CDATA_SECTION_NODE) {
				scopedLines.add(node.getNodeValue().replaceAll("\\s+", " "));
			}
		}
		if (!scopedLines.isEmpty()) {
			lines.add(joinLines(scopedLines));
		}
		return lines;
	}

	private static String joinLines(List<String> scopedLines) {
		return scopedLines.stream().collect(Collectors.joining()).trim();
	}

	private String readFormattedValue(Element child) {
		String name = child.getNodeName().toLowerCase();
		// The element's own first text line is the fallback whenever formatting is impossible.
		String innerText = readText(child);
		if (!"format".equals(name)) {
			return innerText;
		}
		String qualifiedType = child.getAttribute("type");
		String value = child.getAttribute("value");
		// The value attribute takes priority over the text as formatter input.
		if (StringJoiner2.isEmpty(value)) {
			// fall back to node text
			value = innerText;
		}
		String qualifiedValue = null;
		try {
			if ("contract".equals(qualifiedType)) {
				// contract, quantity and price require a numeric conid; a missing one throws and
				// the fallback applies.
				qualifiedValue = filter.formatContract(value, Integer.parseInt(child.getAttribute("conid")));
			} else if ("date".equals(qualifiedType)) {
				qualifiedValue = filter.formatDate(value);
			} else if ("quantity".equals(qualifiedType)) {
				qualifiedValue = filter.formatQuantity(value, Integer.parseInt(child.getAttribute("conid")));
			} else if ("price".equals(qualifiedType)) {
				qualifiedValue = filter.formatPrice(value, Integer.parseInt(child.getAttribute("conid")));
			} else if ("amount".equals(qualifiedType)) {
				// For example, conid="0" or no conid both pass null to formatAmount.
				int conId = StringJoiner2.isEmpty(child.getAttribute("conid")) ? 0 : Integer.parseInt(child.getAttribute("conid"));
				// a missing or zero contract id means no contract
				qualifiedValue = filter.formatAmount(value, conId == 0 ? null : conId);
			} else if ("date_time".equals(qualifiedType)) {
				qualifiedValue = filter.formatDateTime(value);
			}
		} catch (Exception e) {
			// values that cannot be formatted fall back to node text
		}

		// An unknown type leaves qualifiedValue null, so it also falls back to the inner text.
		qualifiedValue = StringJoiner2.isEmpty(qualifiedValue) ? innerText : qualifiedValue;
		return qualifiedValue;
	}

	/**
	 * Returns true when the element is consumed or deliberately skipped, and false for structure
	 * tags so the walk enters them. For example, in a summary a header returns true and is not
	 * rendered as a paragraph, while each p inside becomes a widget.
	 */
	private boolean parseBlock(FyiContent aggregation, boolean highlite, Element element) {
		String nodeName = element.getNodeName().toLowerCase();

		if (nodeName.equalsIgnoreCase("p")) {
			List<String> lines = readTextLines(element);
			ParagraphWidget paragraph = new ParagraphWidget(lines);
			String css = element.getAttribute("class");
			if (css != null) {
				// The class attribute is a comma-separated list, so "a,b" gives the style classes
				// a and b.
				paragraph.setStyleClasses(Arrays.asList(css.split(",")));
			}
			aggregation.getContent(highlite).add(paragraph);
			return true;
		}

		if (nodeName.equalsIgnoreCase("table")) {
			TableWidget sgrid = parseTable(aggregation, element);
			if (sgrid != null) {
				aggregation.getContent(highlite).add(sgrid);
			}
			return true;
		}

		if (nodeName.equalsIgnoreCase("chart")) {
			NativeWidget chart = parseLineChart(aggregation, element);
			if (chart != null) {
				aggregation.getContent(highlite).add(chart);
			}
			return true;
		}

		if (nodeName.equalsIgnoreCase("buttons")) {
			NativeWidget panel = parseButtons(aggregation, element);
			if (panel != null) {
				aggregation.getContent(highlite).add(panel);
			}
			return true;
		}

		if (nodeName.equalsIgnoreCase("if")) {
			String function = element.getAttribute("function");
			// Any other function value renders nothing, and the whole if subtree is skipped.
			boolean featureEnabled = "feature_enabled".contentEquals(function);
			if (featureEnabled) {
				Set<String> features = new HashSet<>(Arrays.asList(element.getAttribute("params").split(",")));
				// For example, params="table,chart" takes the do branch; "table,video" takes else
				// unless addBodyTag("video") was called.
				if (bodyTags.containsAll(features)) {
					Element subsection = findChild(element, "do");
					if (subsection != null) {
						// Either branch is parsed with the same highlight flag as the enclosing
						// section.
						parseSection(aggregation, subsection, highlite);
					}
				} else {
					Element subsection = findChild(element, "else");
					if (subsection != null) {
						parseSection(aggregation, subsection, highlite);
					}
				}
			}
			return true;
		}

		return !structureTags.contains(nodeName);
	}

	/**
	 * Always returns false so the walk continues; each param stores its name with the first line
	 * of its text.
	 */
	private boolean parseParam(FyiContextItem entity, Element element) {
		if (!"param".equalsIgnoreCase(element.getNodeName())) {
			return false;
		}
		entity.setParam(element.getAttribute("name"), readText(element));
		return false;
	}

	/**
	 * Returns true for every item, even one parseItem drops, so no item subtree is walked again
	 * here.
	 */
	private boolean parseContextItem(Map<Integer, Contract2> cons, FyiContent model, Element element) {
		String tagName = element.getNodeName();
		if (!"item".equalsIgnoreCase(tagName)) {
			return false;
		}
		FyiContextItem entity = parseItem(element, cons);
		if (entity != null) {
			List<FyiContextItem> nextContext = model.getNextContext();
			nextContext.add(entity);
		}
		return true;
	}

	private boolean registerConId(Element element) {
		String conId = element.getAttribute("conid");
		if (StringJoiner2.isEmpty(conId)) {
			return false;
		}
		// A non-numeric conid throws NumberFormatException out of parse.
		conIds.add(Integer.parseInt(conId));
		return false;
	}
}
