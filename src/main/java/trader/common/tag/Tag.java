package trader.common.tag;

import java.awt.Component;
import java.awt.Window;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import ji18n.Language;
import jutils.StringUtils;

import twslaunch.trader.common.tag.BaseTag;

/**
 * A named user interface text. The name is the key of the text in ji18n.Language; the text is
 * looked up on every use, so a language change shows at once.
 */
public class Tag implements BaseTag, twslaunch.trader.common.tag.Tag {

	public static final Tag AFTER_MARKET_CLOSE = new Tag("After_Market_Close");
	public static final Tag ALLOCATION = new Tag("Allocation");
	public static final Tag APPLY = new Tag("Apply");
	public static final Tag AUCTION_PRICE_HEADER = new Tag("Auction_Price_Header");
	public static final Tag AUCTION_PRICE_TAG = new Tag("Auction_Price_Tag");
	public static final Tag AUCTION_VOLUME_HEADER = new Tag("Auction_Volume_Header");
	public static final Tag AUCTION_VOLUME_TAG = new Tag("Auction_Volume_Tag");
	public static final Tag BEFORE_MARKET_OPEN = new Tag("Before_Market_Open");
	public static final Tag CANCEL = new Tag("Cancel");
	public static final Tag CHARTS = new Tag("Charts");
	public static final Tag CLEAR_ALL = new Tag("Clear_All");
	public static final Tag CONTRACT_CLOSING_ONLY = new Tag("Contract_Closing_Only");
	public static final Tag CONTRACT_NOT_PERMITTED = new Tag("Contract_Not_Permitted");
	public static final Tag CONTRACT_NOT_SUPPORTED = new Tag("Contract_Not_Supported");
	public static final Tag CONTRACT_RESTRICTED = new Tag("Contract_Restricted");
	public static final Tag EDIT = new Tag("Edit");
	public static final Tag EVERY = new Tag("Every");
	public static final Tag FLIP_TOOLTIP = new Tag("Flip_Tooltip");
	public static final Tag LOCATE_MISSING = new Tag("Locate_Missing");
	public static final Tag LOT_ID_HEADER = new Tag("Lot_Id_Header");
	public static final Tag ON_DEMAND_LINK = new Tag("On_Demand_Link");
	public static final Tag OPEN = new Tag("Open");
	public static final Tag ORDER_NOT_ALLOWED = new Tag("Order_Not_Allowed");
	public static final Tag ORDER_SETTINGS = new Tag("Order_Settings");
	public static final Tag POST_TO_ATS = new Tag("Post_To_Ats");
	public static final Tag PREVIEW = new Tag("Preview");
	public static final Tag PREV_AUCTION_VOLUME_HEADER = new Tag("Prev_Auction_Volume_Header");
	public static final Tag PREV_AUCTION_VOLUME_IDENTIFIER = new Tag("Prev_Auction_Volume_Identifier");
	public static final Tag PROPERTIES = new Tag("Properties");
	public static final Tag RESET = new Tag("Reset");
	public static final Tag RESTORE = new Tag("Restore");
	public static final Tag ROUTE_TO_ATS = new Tag("Route_To_Ats");
	public static final Tag ROUTE_TO_ATS_TOOLTIP = new Tag("Route_To_Ats_Tooltip");
	public static final Tag SAVE = new Tag("Save");
	public static final Tag SEND = new Tag("Send");
	public static final Tag SHARES = new Tag("Shares");
	public static final Tag SIDE_CHANGED_BY_TOOL = new Tag("Side_Changed_By_Tool");
	public static final Tag SNAPSHOT_MD = new Tag("Snapshot_Md");
	public static final Tag SNAPSHOT_MD_ORDER_HEADER = new Tag("Snapshot_Md_Order_Header");
	public static final Tag SNAPSHOT_MD_ORDER_TAG = new Tag("Snapshot_Md_Order_Tag");
	public static final Tag START = new Tag("Start");
	public static final Tag STOP = new Tag("Stop");
	public static final Tag TAG_EMPTY = new Tag("Tag_Empty");
	public static final Tag TAG_FIRST = new Tag("Tag_First");
	public static final Tag TAG_SECOND = new Tag("Tag_Second");
	public static final Tag TAG_THIRD = new Tag("Tag_Third");
	public static final Tag TAG_TITLE = new Tag("Tag_Title");
	public static final Tag TIME_NOT_SUPPLIED = new Tag("Time_Not_Supplied");
	public static final Tag TOTAL_SUFFIX = new Tag("Total_Suffix");
	public static final Tag UTILIZATION_HEADER = new Tag("Utilization_Header");
	public static final Tag UTILIZATION_IDENTIFIER = new Tag("Utilization_Identifier");

	/** Client property under which components remember the tag that labels them. */
	public static final String TAG_PROPERTY = "trader.common.tag";

	private final String id;

	public Tag(String id) {
		this.id = id;
	}

	/** True for a missing tag or one whose text is empty. */
	public static boolean isEmpty(Tag tag) {
		return tag == null || StringUtils.isEmpty(tag.getText());
	}

	public String getId() {
		return id;
	}

	public String getKey() {
		return id;
	}

	public String key() {
		return id;
	}

	public String getTagName() {
		return id;
	}

	public String tagName() {
		return id;
	}

	/** The key as a component or column name: letters and digits only. */
	public String safeName() {
		return id == null ? "" : id.replaceAll("[^A-Za-z0-9_]", "_");
	}

	public String componentName() {
		return safeName();
	}

	/** The number the tag's text holds, e.g. a FIX value; -1 when the text is no number. */
	public int getNumber() {
		String text = getText();
		try {
			return text == null ? -1 : Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public String getColumnId() {
		return id;
	}

	/** The localized text. */
	public String getText() {
		return Language.getText(id);
	}

	/** The text shown as the caption of a section titled by this tag, as getText gives it. */
	public String getCaption() {
		return getText();
	}

	public String text() {
		return getText();
	}

	/** The text with its placeholders filled in by the given values. */
	public String text(Object... args) {
		return format(args);
	}

	public String getValue() {
		return getText();
	}

	public String value() {
		return getText();
	}

	public String get() {
		return getText();
	}

	public String getLabel() {
		return getText();
	}

	public String label() {
		return getText();
	}

	public String getName() {
		return getText();
	}

	public String getDisplayName() {
		return getText();
	}

	public String displayName() {
		return getText();
	}

	public String getDisplayText() {
		return getText();
	}

	public String displayText() {
		return getText();
	}

	public String getTitle() {
		return getText();
	}

	public String title() {
		return getText();
	}

	public String caption() {
		return getText();
	}

	public String toDisplayText() {
		return getText();
	}

	/** The key as a stable, language independent string, e.g. for saved settings. */
	public String getSafeString() {
		return safeName();
	}

	/** Key of the help link shown with this tag's message. */
	public String getUrlKey() {
		return id;
	}

	public String getTag() {
		return getText();
	}

	public String getMessage() {
		return getText();
	}

	public String getDescription() {
		return getText();
	}

	public String getButtonText() {
		return getText();
	}

	public String tooltip() {
		return getText();
	}

	public String getTipText() {
		return getText();
	}

	public String getHelpText() {
		return getText();
	}

	public String d() {
		return getText();
	}

	public String b() {
		return getText();
	}

	/** The text without markup or the mnemonic marker '&'. */
	public String plainText() {
		String text = getText();
		return text == null ? "" : text.replaceAll("<[^>]*>", "").replace("&", "");
	}

	/** The text for a menu item. */
	public String getMenuText() {
		return getText();
	}

	public String menuText() {
		return getMenuText();
	}

	/** A short form: the key's "_Short" text when there is one, else the text. */
	public String getShortText() {
		String shortText = Language.findText(id + "_Short");
		return shortText != null ? shortText : getText();
	}

	public String shortText() {
		return getShortText();
	}

	public String shortLabel() {
		return getShortText();
	}

	/** The hint: the key's "_Hint" text when there is one, else the text. */
	public String hint() {
		String hint = Language.findText(id + "_Hint");
		return hint != null ? hint : getText();
	}

	/** The text wrapped in html tags, for labels and panes that render html. */
	public String html() {
		String text = getText();
		return text != null && text.startsWith("<html>") ? text : "<html>" + text + "</html>";
	}

	public String inputName() {
		return getText() + " ";
	}

	public String outputName() {
		return getText() + " ";
	}

	public String textWithSuffix(String suffix) {
		return getText() + suffix;
	}

	public String withSuffix(String suffix) {
		return textWithSuffix(suffix);
	}

	public String textWith(String suffix) {
		return textWithSuffix(suffix);
	}

	public String apply(String suffix) {
		return textWithSuffix(suffix);
	}

	public String prefixed(String prefix) {
		return prefix + getText();
	}

	public String wrapped(String prefix, String suffix) {
		return prefix + getText() + suffix;
	}

	/** The text with {0} filled in by the given value. */
	public String wrap(String value) {
		return format(new Object[] { value });
	}

	public String withArgs(String value) {
		return wrap(value);
	}

	/** The text with its {0}, {1}... placeholders filled in. */
	public String format(Object... args) {
		return StringUtils.format(getText(), args);
	}

	public String a(Object[] args) {
		return format(args);
	}

	public String build(Object[] args) {
		return format(args);
	}

	public String formatOne(Object arg) {
		return format(new Object[] { arg });
	}

	/** The text with {0} filled in by another tag's text. */
	public String formatWith(Tag tag) {
		return formatOne(tag == null ? "" : tag.getText());
	}

	/** The text with its {0}, {1}... placeholders filled with the referenced tags' texts. */
	public String formatTags(twslaunch.trader.common.tag.TagRef... tags) {
		Object[] texts = new Object[tags.length];
		for (int i = 0; i < tags.length; i++) {
			texts[i] = tags[i] == null ? "" : tags[i].getText();
		}
		return format(texts);
	}

	/** The given texts joined with this tag's text between them. */
	public String join(String[] parts) {
		return String.join(getText(), parts);
	}

	/** A tag for the same key with {0} already filled in by the value. */
	public Tag forValue(String value) {
		return new FilledTag(this, value);
	}

	/** The tag of the variant with the given id ("KEY_id") when it has a text, else this tag. */
	public Tag withId(String variantId) {
		if (variantId == null) {
			return this;
		}
		Tag variant = new Tag(id + "_" + variantId);
		return Language.hasText(variant.getId()) ? variant : this;
	}

	public Tag forExchange(String exchange) {
		return forValue(exchange);
	}

	public Tag forSymbol(String symbol) {
		return forValue(symbol);
	}

	public Tag select(String value) {
		return forValue(value);
	}

	public TagLabel createLabel() {
		return new TagLabel(this);
	}

	/** A label for the given field, which takes the focus on the label's mnemonic. */
	public TagLabel createLabel(Component field) {
		TagLabel label = new TagLabel(this);
		label.setLabelFor(field);
		return label;
	}

	/** The text as a wrapping, read-only description area. */
	public JComponent createDescription() {
		javax.swing.JTextArea area = new javax.swing.JTextArea(getText());
		area.setEditable(false);
		area.setOpaque(false);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		area.setBorder(BorderFactory.createEmptyBorder());
		return area;
	}

	public TagLabel newTagLabel() {
		return createLabel();
	}

	public TagLabel createPlainLabel() {
		return new TagLabel(this);
	}

	public TagLabel createTitleLabel() {
		TagLabel label = new TagLabel(this);
		label.setFont(label.getFont().deriveFont(java.awt.Font.BOLD));
		return label;
	}

	public TagLabel createHintLabel() {
		TagLabel label = new TagLabel(this);
		label.setFont(label.getFont().deriveFont(java.awt.Font.ITALIC));
		return label;
	}

	public TagLabel createHint() {
		return createHintLabel();
	}

	public TagLabel createTrailingLabel() {
		TagLabel label = new TagLabel(this);
		label.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		return label;
	}

	public TagCheckBox createCheckBox() {
		return new TagCheckBox(this);
	}

	public TagCheckBox checkBox() {
		return createCheckBox();
	}

	public TagButton createButton() {
		return new TagButton(this);
	}

	public TagButton button() {
		return createButton();
	}

	public TagRadioButton createRadioButton() {
		return new TagRadioButton(this);
	}

	public TagMenu createMenu() {
		return new TagMenu(this);
	}

	/** An empty label named after this tag, for cells that show nothing. */
	public JComponent component() {
		TagLabel label = new TagLabel(this);
		label.setText("");
		return label;
	}

	public Border createBorder() {
		return BorderFactory.createTitledBorder(getText());
	}

	/** A border of the given kind titled with this tag's text. */
	public Border createBorder(veldaren.plaf.BorderType type) {
		return type.create(getText());
	}

	public Border border() {
		return createBorder();
	}

	public TitledBorder getTitledBorder() {
		return BorderFactory.createTitledBorder(getText());
	}

	public TitledBorder createTitledBorder() {
		return getTitledBorder();
	}

	/** A titled border whose title uses the given font. */
	public TitledBorder titledBorder(java.awt.Font font) {
		TitledBorder border = getTitledBorder();
		border.setTitleFont(font);
		return border;
	}

	/** A titled border whose title uses the border's default font in the given style (e.g. Font.BOLD). */
	public TitledBorder titledBorder(int style) {
		TitledBorder border = getTitledBorder();
		java.awt.Font font = border.getTitleFont();
		if (font == null) {
			font = javax.swing.UIManager.getFont("TitledBorder.font");
		}
		if (font != null) {
			border.setTitleFont(font.deriveFont(style));
		}
		return border;
	}

	/** Names the component after this tag and remembers the tag on it. */
	public void attach(Component component) {
		component.setName(componentName());
		if (component instanceof JComponent) {
			((JComponent) component).putClientProperty(TAG_PROPERTY, this);
		}
	}

	/** Attaches the tag to a component that takes the given role in its row, as bind does. */
	public void attach(Component component, String role) {
		bind(component, role);
	}

	/** Attaches the tag to a component that takes the given role in its row. */
	public void bind(Component component, String role) {
		attach(component);
		if (component instanceof JComponent) {
			((JComponent) component).putClientProperty(TAG_PROPERTY + ".role", role);
		}
	}

	/** Attaches the tag to a component that belongs to the group with the given key. */
	public void register(Component component, String groupKey) {
		attach(component);
		if (component instanceof JComponent) {
			((JComponent) component).putClientProperty(TAG_PROPERTY + ".group", groupKey);
		}
	}

	/** Shows the text in a message box over the given component. */
	public void showMessage(Component parent) {
		JOptionPane.showMessageDialog(parent, getText());
	}

	public void show(Window parent) {
		showMessage(parent);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Tag && Objects.equals(id, ((Tag) o).id);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(id);
	}

	@Override
	public String toString() {
		return getText();
	}

	/** A tag whose text has {0} filled in by a fixed value. */
	private static final class FilledTag extends Tag {
		private final Tag base;
		private final String value;

		FilledTag(Tag base, String value) {
			super(base.getId());
			this.base = base;
			this.value = value;
		}

		@Override
		public String getText() {
			return StringUtils.format(base.getText(), new Object[] { value });
		}

		@Override
		public String format(Object... args) {
			Object[] all = new Object[(args == null ? 0 : args.length) + 1];
			all[0] = value;
			if (args != null) {
				System.arraycopy(args, 0, all, 1, args.length);
			}
			return StringUtils.format(base.getText(), all);
		}
	}
}
