/*
 * Column flagging which ESG principles a child order's impact settings involve: the cell shows a
 * flag icon chosen by the number of principles, the tooltip lists the symbol and principle labels,
 * and sorting uses ImpactRowComparator. No-setting rows and restricted accounts show the
 * no-setting icon, and rows without settings or principles stay empty.
 */
package feature.impact;

import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.Icon;

import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.ColumnType;
import jcolumn.Layout;
import jcolumn.sort.SortContext;

import jfix.LinkParser;

import ji18n.Language;

import jtable.basic.CellContext;

import jutils.StringUtils;

import trader.common.Icons;
import trader.common.tag.Tags;

public class ImpactFlagColumn extends AbstractImpactColumn {

	private transient Comparator<?> comparator;

	public ImpactFlagColumn() {
		super(6372, 1220, ColumnType.IMPACT);
		setAlignment(0);
	}

	@Override
	public void initialize(ClientContext context, Layout layout, int columnIndex) {
		super.initialize(context, layout, columnIndex);
		setHeaderText(Tags.IMPACT_FLAG_HEADER.getLabel());
		setTooltip(Tags.IMPACT_FLAG_TOOLTIP.getLabel());
		setIdentifier(Tags.IMPACT_FLAG_HEADER_FORMAT.format(new String[] { LinkParser.INSTANCE.getLink() }));
	}

	@Override
	public Object extractValue(OrderRow row) {
		ImpactSettings settings = settingsOf(row);
		Object value = settings;
		if (ShowImpactDashboardAction.getStateFlags() == null) {
			if (settings == null) {
				return null;
			}
			value = valueFor(settings);
		}
		return value;
	}

	private Object valueFor(ImpactSettings settings) {
		// Check order matters: a no-setting row wins over the account restriction, which wins over
		// an empty principle list.
		if (ShowImpactDashboardAction.getStateFlags() == null) {
			if (settings.isNoSetting()) {
				return Icons.NO_SETTING.getIcon();
			}
			if (getContext().getAccounts().getSelectedAccount().isRestricted()) {
				return Icons.NO_SETTING.getIcon();
			}
			if (!settings.hasEsgPrinciples()) {
				return null;
			}
		} else if (!settings.isNoSetting()) {
			return null;
		}
		return flagIcon(settings);
	}

	public static Icon flagIcon(ImpactSettings settings) {
		// The icon key is the principle count minus one, so one principle selects key 0 and three
		// select key 2.
		return Icons.FLAGS.forKey(settings.getEsgPrinciples().size() - 1).withSize(20);
	}

	@Override
	public String getToolTipText(CellContext context, Object value, MouseEvent event) {
		// value is the row object, used both to read settings and, via getDefaultOrder, the
		// contract symbol.
		ImpactSettings settings = settingsOf((OrderRow) value);
		Object row = settings;
		if (ShowImpactDashboardAction.getStateFlags() == null) {
			if (settings != null && settings.isNoSetting()) {
				return StringUtils.toHtml(Language.translate("Impact_Flag_Cell_Tip_No_Settings"));
			}
			if (settings == null || !settings.hasEsgPrinciples()) {
				return null;
			}
			row = value;
		}
		return tooltip(getDefaultOrder((OrderRow) row).getContract().getSymbol(), settings, true);
	}

	public static String tooltip(String symbol, ImpactSettings settings, boolean htmlTooltip) {
		String esgPrinciples = EsgPrinciple.displayName(settings.getEsgPrinciples());
		String text = Language.format("Impact_Flag_Cell_Tip", new String[] { symbol, esgPrinciples });
		// True wraps the formatted text with StringUtils.toHtml; false returns it as is.
		if (htmlTooltip) {
			return StringUtils.toHtml(text);
		} else {
			return text;
		}
	}

	@Override
	public Comparator<?> comparatorFor(SortContext context) {
		if (ShowImpactDashboardAction.getStateFlags() == null && comparator == null) {
			comparator = new ImpactRowComparator(this);
		}
		return comparator;
	}

}
