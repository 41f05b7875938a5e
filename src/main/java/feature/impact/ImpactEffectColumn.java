/*
 * Order-table column rating a child order's long effect: extractValue picks a hurt, neutral or
 * help icon for levels 0, 1 and 2, tooltips explain the level with a matching colour, and sorting
 * uses ImpactEffectComparator. Rows without settings show nothing, while no-setting rows and
 * restricted accounts get the no-setting icon.
 */
package feature.impact;

import jalrotor.def.AccountSpec;

import java.awt.Color;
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

import jutils.StringJoiner2;

import trader.common.Icons;
import trader.common.tag.Tags;

import twslaunch.trader.common.tag.TagRef;

public class ImpactEffectColumn extends AbstractImpactColumn  {

	 /**
	  * The same colours as the Color fields below, in hex form for insertion into the localized
	  * tooltip text.
	  */
	 private static String hurtHex = "#F2CD57";
	    private static String helpHex = "#1FAF77";
	    private static String neutralHex  = "#98C42F";

	    private static Color helpColor = new Color(31,175,119);
	    private static Color hurtColor = new Color(242,205,87);
	    private static Color neutralColor = new Color(152,196,47);


	/**
	 * Created lazily by comparatorFor and then reused; being transient, it is absent after
	 * deserialization until requested again.
	 */
	private transient Comparator<?> comparator;

	public ImpactEffectColumn() {
		super(6371, 1220, ColumnType.IMPACT);
	}

	@Override
	public void initialize(ClientContext context, Layout layout, int columnIndex) {
		super.initialize(context, layout, columnIndex);
		setHeaderText(Tags.IMPACT_EFFECT_HEADER.getLabel());
		setTooltip(Tags.IMPACT_EFFECT_TOOLTIP.getLabel());
		setIdentifier(Tags.IMPACT_EFFECT_HEADER_FORMAT.format(new String[] { LinkParser.INSTANCE.getLink() }));
	}

	@Override
	public Object extractValue(OrderRow row) {
		ImpactSettings settings = settingsOf(row);
		if (ShowImpactDashboardAction.getStateFlags() == null && settings == null) {
			return null;
		}
		// Settings are non-null here while stateFlags is null; the selected account also affects
		// which icon is chosen.
		return iconFor(settings, getContext().getAccounts().getSelectedAccount());
	}

	@Override
	public String getToolTipText(CellContext context, Object value, MouseEvent event) {

		// While stateFlags is null, a restricted account gets the dashboard prompt whatever the
		// row; otherwise the row passed in value is used to find settings.
		Object target = getContext().getAccounts().getSelectedAccount();
		if (ShowImpactDashboardAction.getStateFlags() == null) {
			AccountSpec selected = (AccountSpec) target;
			if (selected.isRestricted()) {
				return Tags.IMPACT_EFFECT_FORMAT.formatTags(new TagRef[] { Tags.IMPACT_DASHBOARD });
			}
			target = value;
		}
		ImpactSettings settings = settingsOf((OrderRow) target);
		if (ShowImpactDashboardAction.getStateFlags() == null) {
			if (settings != null && settings.isNoSetting()) {
				return "<html>" + Language.translate("Impact_Effect_Cell_Tip_No_Settings") + "</html>";
			}
			if (settings == null) {
				return null;
			}
		}

		// Only effective settings produce the long-effect tooltip; levelTooltip returns null for a
		// level outside 0 to 2.
		if (settings.isEffective()) {
			String longEffect = levelTooltip(settings.getLongEffect());
			return "<html>" + Language.format("Impact_Effect_Cell_Tip_Long", new String[] { longEffect }) + "</html>";
		}
		return null;
	}

	public static Icon iconFor(ImpactSettings settings, AccountSpec spec) {
		// longEffect first holds a no-setting marker, then the real level; e.g. level 2 on an
		// unrestricted account gives the help icon tinted helpColor at 20 by 20.
		int longEffect = settings.isNoSetting() ? 1 : 0;
		if (ShowImpactDashboardAction.getStateFlags() == null) {
			if (longEffect != 0 || spec.isRestricted()) {
				return Icons.NO_SETTING.getIcon();
			}
			longEffect = settings.getLongEffect();
		}
		switch (longEffect) {
		case 0:

			return (Icons.HURT.withColor(hurtColor, 20, 20));
		case 1:
			return (Icons.NEUTRAL.withColor(neutralColor, 20, 20));
		case 2:
			return (Icons.HELP.withColor(helpColor, 20, 20));
		}
		// Levels outside 0 to 2 return null, so renderLabel sets no icon.
		return null;
	}

	/**
	 * Localized tooltip for level. If unknown value then returns null
	 */
	private static String levelTooltip(int level) {
		switch (level) {
		case 0:
			return Language.format("Impact_Effect_Cell_Tip_Hurt", new String[] { hurtHex });
		case 1:
			return Language.format("Impact_Effect_Cell_Tip_Neutral", new String[] { neutralHex });
		case 2:
			return Language.format("Impact_Effect_Cell_Tip_Help", new String[] { helpHex });
		}
		return null;
	}

	/**
	 * Plain-text variant: no html wrapper, and the level text is passed through
	 * StringJoiner2.escape before formatting.
	 */
	public static String summaryTooltip(ImpactSettings settings) {
		String levelTooltip = levelTooltip(settings.getLongEffect());
		return Language.format("Impact_Effect_Cell_Tip_Long", new String[] { StringJoiner2.escape(levelTooltip) });
	}

	@Override
	public Comparator<?> comparatorFor(SortContext context) {
		if (ShowImpactDashboardAction.getStateFlags() == null && comparator == null) {
			this.comparator = new ImpactEffectComparator(this);
		}
		return comparator;
	}

}
