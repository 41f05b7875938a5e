package feature.futureselector;

import feature.font.FontType;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.record.MarginInfo;

import ji18n.Language;

import veldaren.sidecar.SidecarContentPanel;
import veldaren.wintab.WintabColorSchemaStyle;

import jutils.StringUtils;

import twslaunch.trader.common.Disposable;

/**
 * Sidecar panel of the future selector.
 */
public class FutureSelectorPanel extends  SidecarContentPanel 
										implements Disposable{
	


	private final FutureSelectPanel table;
	private final FutureRowPanel rowPanel;
	private final FutureSelectorFeature feature;
	
	@Override
	public Component getContentComponent() {
		return table;
	}
	


	@Override
	public FontType getFontType() {
		return FontType.OPTION_CHAIN;
	}

	/**
	 * Instantiates a new future selector panel.
	 *
	 * @param tab the tab
	 * @param feat the feature
	 */
	public FutureSelectorPanel(FutureSelectorTab tab, FutureSelectorFeature feat) {
		super(Language.get("Future_Selector"));
		feature = feat;
		table = new FutureSelectPanel(tab, WintabColorSchemaStyle.IBIS_BLACK, feat, this);
		rowPanel = new FutureRowPanel(this, tab.getDerivatives().getName());
		// This runs after rowPanel is assigned, so getRowPanel() already returns the row here.
		table.publishSelection();
		// invokeLater runs the refresh on a later event-queue pass, after this constructor has
		// finished.
		scheduleRefresh(true);
	}
	public FutureRowPanel getRowPanel() {
		return rowPanel;
	}

	/** Hears the future selected in the table: the title row shows it. */
	FutureRowPanel getSelectionListener() {
		return getRowPanel();
	}

	/** Starts (show) or stops the price updates of the table's rows. */
	void showRows(boolean show) {
		FutureSelectPanel.showRows(table, show);
	}

	/** The session whose window groups the title row's future is sent to. */
	static ClientContext getPrimaryTheme() {
		return ClientContext.getInstance();
	}

	/** The session whose window groups are reset before the title row's future is sent again. */
	static ClientContext getSecondaryTheme() {
		return ClientContext.getInstance();
	}

	/** The session the title row's future is sent to after the reset. */
	static ClientContext getTertiaryTheme() {
		return ClientContext.getInstance();
	}
	
	@Override
	public Dimension getPreferredSize() {
		final Component comp = table;
		// table is still null if the superclass constructor calls this before the field is set.
		return comp==null?super.getPreferredSize():comp.getPreferredSize();
	}
	


	@Override
	public void onShown() {
		scheduleRefresh(true);
	}



	@Override
	public void onHidden() {
		scheduleRefresh(false);
	}
	
	private void scheduleRefresh(boolean show) {
		SwingUtilities.invokeLater(new FutureSelectorRefresh(this, show));
	}
	
	@Override
	public void destroy() {
		table.destroy();
	}
	
	public JScrollPane getScrollPane() {
		return table.getScrollPane();
	}

	static FutureSelectorFeature getFeature(FutureSelectorPanel panel) {
		return panel.feature;
	}

	static final String formatPointValue(Contract2 con) {
		// A magnifier of 1 or less, including 0, divides by 1.0. Multiplier 50 with magnifier 100
		// gives 0.5, shown as "1 pt = $0.50" for USD.
		final double sv = con.getMultiplier()/((con.getDetails().getMagnifier()>1)?con.getDetails().getMagnifier():1.0);
		return String.format("1 pt = %s", formatPrice(con, sv));
	}


	/**
	 * USD gets a leading "$"; any other currency has its code after the number, e.g. "12.50 EUR".
	 * Uses two decimals in the default locale.
	 */
	public static String formatPrice(Contract2 con, double sv) {
		final String cc;
		if (StringUtils.isEqual(con.getCurrency(), "USD")) {
			cc = "$" + String.format("%.2f", sv);
		}
		else {
			cc = String.format("%.2f", sv) + " " + con.getCurrency();
		}
		return cc;
	}
	
	/**
	 * Returns an empty string when margin is null, has no value, or has an empty initial margin.
	 * The margin text is used as given.
	 */
	static final String formatMargin(MarginInfo margin, Contract2 con) {
		String mstring = "";
		String cc = "";
		if (margin==null) {
			return mstring;
		}
		if (!margin.hasValue()) {
			return mstring;
		}
		mstring = margin.getInitMargin();
		if (StringUtils.isEmpty(mstring)) {
			return "";
		}
		if (StringUtils.isEqual(con.getCurrency(), "USD")) {
			cc = "$" + mstring;
		}
		else {
			cc = mstring + " " + con.getCurrency();
		}
		return Language.format("Init_mgn", new String[]{cc});
	}

	@Override
	public Component getTitleComponentView() {
		return getRowPanel();
	}




}
