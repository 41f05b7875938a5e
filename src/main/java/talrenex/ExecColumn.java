/*
 * Describes one execution-table column, with its name and description looked up as localized text;
 * only the flags can change, and only by adding bits. toColumnInfo copies the column into a
 * ColumnInfo with the caller's enabled state.
 */
package talrenex;

import feature.selector.SelectorKind;

import ji18n.Language;

import jutils.StringUtils;

/**
*
* Instances of this class represent execution table columns.
*
*/
public class ExecColumn {
	
	private final int id;
	private final String name;
	private final int width;
	private final int alignment;
	private final boolean visible;
	private final SelectorKind selector;
	private final String description;
	private int flags;
	private int infoFlags;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public int getWidth() {
		return width;
	}

	public boolean isVisible() {
		return visible;
	}

	public int getAlignment() {
		return alignment;
	}

	public SelectorKind getSelector() {
		return selector;
	}

	/**
	 * True when any bit of flag is set, so a two-bit mask matches if either bit is present.
	 */
	public boolean hasFlag(int flag) {
		return (flags & flag) != 0;
	}

	public boolean hasInfoFlag(int flag) {
		return (infoFlags & flag) != 0;
	}

	/**
	 * Bits can be added here but never cleared.
	 */
	public void addFlags(int flag) {
		flags |= flag;
	}

	public ExecColumn(int columnId, String name, int width,
					  boolean visible, int alignment, int flags) {
		// Leaves the selector kind null and the info flags at zero.
		this(columnId, name, width, visible, alignment, null, flags, 0);
	}

	public ExecColumn(int columnId, String name, int width,
					  boolean visible, int alignment, SelectorKind selectorKind, int flags, int infoFlags) {
		this.id = columnId;
		// A null or empty name gives an empty name and description without a lookup; otherwise the
		// name is the key for both.
		this.name = StringUtils.isNotEmpty(name) ? Language.getText(name) : "";
		this.description = StringUtils.isNotEmpty(name) ? Language.getDescription(name) : "";
		this.width = width;
		this.visible = visible;
		this.alignment = alignment;
		selector = selectorKind;
		this.flags = flags;
		this.infoFlags = infoFlags;
	}

	public ColumnInfo toColumnInfo(boolean enabled) {
		return new ColumnInfo(getName(), getDescription(), getId() , getAlignment(), isVisible(), getWidth(), enabled);
	}

	@Override
	public String toString() {
		return String.format("ExecColumn: %s-%s", id, name);
	}

}
