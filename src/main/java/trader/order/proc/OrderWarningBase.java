package trader.order.proc;

import javax.swing.JCheckBox;

import ixnorel.CellLabel;

import jalrorio.ComboLeg;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderSource;

import veldaren.LabelPanel;

import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.order.confirm.ComboPanel;

/**
 * A warning shown before an order is transmitted. It is about one order (or one leg of a combo
 * order), is named by a tag and may point at the cell of the order entry it concerns. A warning
 * tells its title and detail lines, whether it applies, and is told when it is shown and when the
 * user turns it on or off.
 */
public abstract class OrderWarningBase implements OrderSource {

	private final Order order;

	private final Tag tag;

	/** The cell the warning is about: a cell label or a reject reason; null for none. */
	private final Object field;

	/** Whether the cell the warning is about is marked in the order entry. */
	private final boolean markField;

	private final ComboLeg leg;

	private boolean shown;

	private boolean visible = true;

	protected OrderWarningBase(Order order, Tag tag, Object field) {
		this(order, tag, field, false, null);
	}

	protected OrderWarningBase(Order order, Tag tag, Object field, boolean markField, ComboLeg leg) {
		this.order = order;
		this.tag = tag;
		this.field = field;
		this.markField = markField;
		this.leg = leg;
	}

	protected static ClientContext getClient() {
		return ClientContext.getInstance();
	}

	@Override
	public Order getOrder() {
		return order;
	}

	/** The order's size as the warning lines show it; rounded to whole lots when roundToLots is set. */
	protected String getQuantityText(Order o, boolean roundToLots) {
		return o.getFormattedSize(roundToLots);
	}

	@Override
	public ComboLeg getComboLeg() {
		return leg;
	}

	public Tag getTag() {
		return tag;
	}

	public Object getField() {
		return field;
	}

	public boolean isFieldMarked() {
		return markField;
	}

	/** The title line of the warning. */
	public abstract String getTitle();

	/** The detail lines for the order (or leg) of the source; null when there are none. */
	public abstract String[] getLines(OrderSource data, boolean selected);

	/** The warning's text: its tag's text unless a warning words it otherwise. */
	public String getMessage() {
		return tag == null ? StringUtils.EMPTY : tag.getText();
	}

	/** Whether the warning applies at all. */
	public boolean isAvailable() {
		return order != null;
	}

	/** Whether the warning is to be shown now: it applies and the user has not turned it off. */
	public boolean shouldDisplay() {
		return isAvailable() && visible;
	}

	/** Called when the warning is shown to the user. */
	public void onShow() {
		shown = true;
	}

	public boolean wasShown() {
		return shown;
	}

	/** The user turned the warning on or off. */
	public void onVisibilityChanged(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	/** Whether the user may turn the warning off. */
	public boolean isConfigurable() {
		return true;
	}

	/** The settings keys the warning is filed under. */
	public String[] getRelatedKeys() {
		return tag == null ? new String[0] : new String[] { tag.getKey() };
	}

	/** The label of the cell the warning is about, or null. */
	public CellLabel getCellLabel() {
		return field instanceof CellLabel ? (CellLabel) field : null;
	}

	/** Fills the panel with the warning's message and detail lines. */
	public void populate(LabelPanel panel) {
		panel.addLabel(getMessage());
		String[] lines = getLines(this, false);
		if (lines == null) return;
		for (String line : lines) {
			if (StringUtils.isNotEmpty(line)) panel.addLabel(line);
		}
	}

	/** Whether the warning offers a check box that fixes its cause. */
	public boolean hasFixOption() {
		return false;
	}

	/** The text of the fix check box. */
	public String getFixLabel() {
		return getTitle();
	}

	/** Whether the warning consists of its fix check box alone. */
	public boolean isFixOnly() {
		return false;
	}

	/** The fix check box was toggled: by default it turns the warning on or off. */
	public void onFixToggled(ComboPanel comboPanel, JCheckBox checkBox) {
		onVisibilityChanged(checkBox.isSelected());
	}

	/** Whether the warning is shown on its own rather than among the others. */
	public boolean isStandalone() {
		return false;
	}

	/** Whether the warning is shown before the others. */
	public boolean isImportant() {
		return false;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + (tag == null ? "" : tag.getKey()) + "]";
	}
}
