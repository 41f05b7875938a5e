/*
 * Builds a bordered confirmation panel with a four-column table: a header row, a summary row,
 * zero, one or two position rows, and a detail row, with hints and an optional margin link
 * beneath. The factory create lays out the components and then fills them through updateState, and
 * refresh and onDataChanged run that same updateState again. The account shown comes from the
 * holder when one exists, otherwise from the account given at construction, and it drives both the
 * row values and the border title. Static accessors give other classes in the package access to
 * the view, helper, logger and popup.
 */
package trader.order.confirm;

import jalrotor.def.AccountSpec;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Popup;

import feature.market.ISizeDisplay;

import jclient.MarginRequirementsMgr.MarginUnit;
import jclient.TopView;
import jclient.Contract2;
import jclient.ClientContext;
import jclient.PanelHelper;
import jclient.Order;
import jclient.record.KeepAlivePreference;

import talrenex.TradingSnapshot;

import trader.order.confirm.ConfirmData.Account;
import jfix.AccountAdditionInfo;

import ji18n.Language;

import belvalio.IBPortfolioHelper;

import veldaren.layout.CellConstraints;
import veldaren.layout.ColumnSpec;
import veldaren.layout.TableLayout;

import jutils.Quantity;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;

public class ConfirmPanel extends ConfirmPanelBase {
	private static final Logger logger = LogManager.getLogger(ConfirmPanel.class);
	/** the column header labels*/
	private final JLabel currentLabel = new TagLabel("Current");
	private final JLabel changeLabel = new TagLabel("Change");
	private final JLabel headerLabel = new TagLabel(Tags.RESULT_HEADER);
	/** the summary row*/
	private final SummaryRow summaryRow = new SummaryRow(false);
	/** the detail row*/
	private final SummaryRow detailRow = new SummaryRow(true);
	/** the position value fields*/
	private final ValueField firstQtyField = new ValueField(4),
			firstPriceField = new ValueField(4),
			firstAmountField = new ValueField(4);
	/**
	 * Second position row, placed only when the order's account maps to an additional account
	 * spec; updateLabels fills it with the snapshot position, an empty away quantity and the
	 * total.
	 */
	private final ValueField secondQtyField = new ValueField(4),
			secondPriceField = new ValueField(4),
			secondAmountField = new ValueField(4);
	/**
	 * Account given at construction, which may be null; getAccount uses it only when there is no
	 * holder.
	 */
	private final Account account;
	/**
	 * Quantity and price fields of both rows; updateVisibility hides all four together unless at
	 * least one has non-empty text.
	 */
	private final ValueField[] primaryFields = new ValueField[] { firstQtyField,
			secondQtyField, firstPriceField, secondPriceField };

	/**
	 * Amount fields are reset together with the primary fields but are never hidden by
	 * updateVisibility.
	 */
	private final ValueField[] secondaryFields = new ValueField[] { firstAmountField, secondAmountField };

	/** true to mark the border title with a dagger*/
	private final boolean showMarker;
	/** the border title*/
	private String borderTitle;
	/**
	 * Contract view that decides whether the margin link appears and which text it uses; null
	 * suppresses the link.
	 */
	private Contract2 view;
	/**
	 * Popup slot that other classes in the package read and write through getPopup and setPopup.
	 */
	private  Popup popup;
	private PanelHelper helper = new PanelHelper();
	/**
	 * Returns the shared ClientContext instance; buildLayout still checks the result for null
	 * before building the margin link.
	 */
	private ClientContext getSession() {
		return ClientContext.instance();
	}
	/**
	 * Builds a panel without the dagger marker, laying out the components before updateState fills
	 * them.
	 */
	public static JPanel create(Account account, Contract2 view) {
		ConfirmPanel panel = new ConfirmPanel(account, view, false);
		panel.buildLayout();
		panel.updateState();
		return panel;
	}
	/**
	 * Leaves the account null, so the displayed account can come only from a holder; this
	 * constructor does not build the layout itself.
	 */
	public ConfirmPanel(Contract2 view, boolean showMarker) {
		this(null, view, showMarker);
	}
	public ConfirmPanel(Account account, Contract2 view, boolean showMarker) {
		this.account = account;
		// Aligns the panel by its top edge when it sits inside a BoxLayout parent.
		this.setAlignmentY(0);
		this.showMarker = showMarker;
		this.view = view;
	}


	/**
     * Whether the position rows are shown for the order.
     */
    public static boolean isRestricted(Order order) {
        Order obj = order;
        // A null order, or one without position info, gives false; otherwise the rows are shown
        // unless the order hides its position.
        boolean displayPosition = obj != null && obj.hasPositionInfo();
        if (!displayPosition) {
            return false;
        }
        return !obj.isPositionHidden();
    }
	/**
	 * Builds the whole component tree in one pass. It returns early, leaving both the hint label
	 * and the margin link unadded, when there is no view, the view hides the margin link, or there
	 * is no session.
	 */
	@Override
	protected void buildLayout() {
		updateBorder(getAccount());
		this.setLayout(new BorderLayout());
        JPanel panel = new JPanel();
        // Four columns; the loop below applies the same spec values to each of them.
        TableLayout layout = new TableLayout(4, 10, 10, 4);
        panel.setLayout(layout);
        ColumnSpec rowSpec = layout.columns();
        for(int i=0; i<4; i++)
            rowSpec.set(i, 3, 0);
        this.add(panel, BorderLayout.CENTER);
		// Fields and labels are styled before any of them is added to the table.
		setupFields(this.primaryFields);
		setupFields(this.secondaryFields);
		setupLabels(this.currentLabel, this.changeLabel, this.headerLabel);
        SummaryRow.prepare(this.summaryRow);
        SummaryRow.prepare(detailRow);
        CellConstraints spec;
        alignLabels(this.currentLabel, this.changeLabel, this.headerLabel);
        // Row cursor shared with SummaryRow.addTo, so the rows added after the summary and detail
        // rows continue from wherever those calls leave it.
        AtomicInteger rowIdx = new AtomicInteger();
        // Header row: an empty placeholder in column 0, then the Current, Change and result
        // headers in columns 1 to 3.
        spec = new CellConstraints(rowIdx.get(), 1, 0, 1);
        panel.add(new JPanel(), spec);
    	spec = new CellConstraints(rowIdx.get(), 1, 1, 1);
        panel.add(this.currentLabel, spec);
    	spec = new CellConstraints(rowIdx.get(), 1, 2, 1);
        panel.add(this.changeLabel, spec);
    	spec = new CellConstraints(rowIdx.get(), 1, 3, 1);
        panel.add(this.headerLabel, spec);
    	rowIdx.incrementAndGet();

        summaryRow.addTo(rowIdx, panel);
        final Order order = getOrder();
        if(isRestricted(order)) {
            // Without an additional account spec, a single row labelled with the POSITION_ROW tag
            // holds the first fields.
            if(!hasCurrentPosition()) {
                spec = new CellConstraints(rowIdx.get(), 1, 0, 1);
                final TagLabel lb2 = new TagLabel(Tags.POSITION_ROW);
                panel.add(lb2, spec);
                spec = new CellConstraints(rowIdx.get(), 1, 1, 1);
                panel.add(this.firstQtyField, spec);
                spec = new CellConstraints(rowIdx.get(), 1, 2, 1);
                panel.add(this.firstPriceField, spec);
                spec = new CellConstraints(rowIdx.get(), 1, 3, 1);
                panel.add(this.firstAmountField, spec);
                rowIdx.incrementAndGet();
            } else {
                // portfolio position and away position, swapped for an away account
                String text1 = String.format("%s %s", IBPortfolioHelper.portfolioLabel(), Language.get("Position"));
                String text2 = String.format("%s %s", Language.get("Away"), Language.get("Position"));
                String temp = text1;
                // For an away order, row one shows the Away caption while still holding the first
                // fields, so only the captions swap and the values stay in place.
                if (order.isAway()) {
                    text1 = text2;
                    text2 = temp;
                }
                spec = new CellConstraints(rowIdx.get(), 1, 0, 1);
                panel.add(new JLabel(text1), spec);
                spec = new CellConstraints(rowIdx.get(), 1, 1, 1);
                panel.add(this.firstQtyField, spec);
                spec = new CellConstraints(rowIdx.get(), 1, 2, 1);
                panel.add(this.firstPriceField, spec);
                spec = new CellConstraints(rowIdx.get(), 1, 3, 1);
                panel.add(this.firstAmountField, spec);
                rowIdx.incrementAndGet();

                spec = new CellConstraints(rowIdx.get(), 1, 0, 1);
                panel.add(new JLabel(text2), spec);
                spec = new CellConstraints(rowIdx.get(), 1, 1, 1);
                panel.add(this.secondQtyField, spec);
                spec = new CellConstraints(rowIdx.get(), 1, 2, 1);
                panel.add(this.secondPriceField, spec);
                spec = new CellConstraints(rowIdx.get(), 1, 3, 1);
                panel.add(this.secondAmountField, spec);
                rowIdx.incrementAndGet();
            }
            // Position values are set only here; updateState never refills them and can only reset
            // them to the empty value.
            this.updateLabels();

        }
        detailRow.addTo(rowIdx, panel);
        detailRow.clear();
        final JPanel panel2 = new JPanel();
        BoxLayout boxLayout = new BoxLayout(panel2, BoxLayout.Y_AXIS);
        panel2.setLayout(boxLayout);
        final TagLabel hintLabel = new TagLabel(Tags.HINT);
        hintLabel.setFont(ComponentUtils.hintFont(ComponentUtils.relativeFont(2)));
        final Component verticalStrut = Box.createVerticalStrut(7);

        this.add(panel2, BorderLayout.SOUTH);
        panel2.add(verticalStrut);
        // The detail hint is added only for cash-value-style orders whose cash value is not
        // Double.MAX_VALUE.
        if (order != null) {
        	boolean cashValueStyle = order.isCashValueStyle();
            if (cashValueStyle) {
            	cashValueStyle = order.details().cashValue() != Double.MAX_VALUE;
            }
            if (cashValueStyle) {
            	final TagLabel showDetail = new TagLabel(Tags.DETAIL_HINT);
            	showDetail.setFont(ComponentUtils.hintFont(ComponentUtils.relativeFont(2)));
            	panel2.add(showDetail);
            }
        }

		if (this.view == null || !this.view.showsMarginLink()) {
			return;
		}
        ClientContext sessionMgr = getSession();
        if(sessionMgr == null) {
        	return;
        }
    	// Account passed to the tooltip listener: the default spec when the session uses the
    	// default account, otherwise the session's own spec.
    	AccountSpec owner = getSession().useDefaultAccount() ? AccountSpec.DEFAULT : getSession().accountSpec();
		// Link text is the alternate or normal margin tag, a non-breaking space, and the view's
		// margin unit header; the same text serves as both the href and the visible text.
		StringBuilder sb = new StringBuilder();
		sb.append(this.view.usesAltLinkText() ? Tags.ALT_MARGIN_LINK.text() : Tags.MARGIN_LINK.text());
		sb.append("&nbsp;");
		sb.append(MarginUnit.getMarginUnit(this.view, null).headerUnit(this.view));

		StringBuilder sb1 = new StringBuilder();
		sb1.append("<html><a href=");
		sb1.append(sb.toString());
		sb1.append(">");
		sb1.append(sb.toString());
		sb1.append("</a></html>");
        final JLabel jlabel = new JLabel(sb1.toString());
        jlabel.addMouseListener(new MarginTooltipListener(this, owner));
		// With an account, the hint and the link share one horizontal row separated by a gap;
		// without one they stack vertically in panel2.
		if (account != null) {
        	JPanel panelTemp = new JPanel();
			panelTemp.setLayout(new BoxLayout(panelTemp, BoxLayout.X_AXIS));
			panelTemp.add(hintLabel);
			panelTemp.add(ComponentUtils.createGap());
			panelTemp.add(jlabel);
            panel2.add(panelTemp);
			return;
		}
        panel2.add(hintLabel);
        panel2.add(jlabel);
	}
    /**
     * True only when account addition info is enabled and the order's account maps to a spec; this
     * selects the two-row position layout. It calls getOrder unguarded and is reached only after
     * isRestricted has seen a non-null order.
     */
    private boolean hasCurrentPosition() {
		if(!getSession().accountInfo().isEnabled()) {
            return false;
        }
        getSession().accountInfo();
    	AccountSpec spec = AccountAdditionInfo.specFor(getOrder().account());
        return spec != null;
    }
	@Override
	protected void refresh() {
		this.updateState();
	}
	@Override
	public void onDataChanged() {
		this.updateState();
	}

	/** refresh the rows, the border and the field visibility for the current account*/
	private void updateState() {
		final Account ck = this.getAccount();
		// With an account, the summary and detail rows are refreshed from it; with none, the
		// fields and rows are blanked only when a holder exists and is active, and are otherwise
		// left as they were.
		if(ck != null) {
			this.updateNodes(ck);
		}else {
			final ContextHolder holder = getHolder();
			final boolean hasHolder = holder == null ? false : getHolder().isActive();
			if (hasHolder) {
				this.resetFields(primaryFields);
				this.resetFields(secondaryFields);
				summaryRow.clear();
				detailRow.clear();
			}
		}
		// Border and visibility are updated in both branches; a null account produces the
		// no-account title.
		this.updateBorder(ck);
		this.updateVisibility();
	}
	/** update the border title with the account*/
	private void updateBorder(final Account ck) {
		// Example: an account named U1 gives a leading space followed by the ACCOUNT_TITLE text
		// formatted with U1, while an empty name falls back to the NO_ACCOUNT text.
		String s = ck == null ? Tags.NO_ACCOUNT.text() : ck.getName();
		if (ck != null) {
			if (StringUtils.isEmpty(s)) {
				s = Tags.NO_ACCOUNT.text();
			}else {
				s = " " + Tags.ACCOUNT_TITLE.format(new String[] { ck.getName() });
			}
		}
		String text = s;
		if(this.showMarker) {
			text = this.appendMarker(text, '\u2020');
		}
		// Leaves the border untouched when the title is unchanged, so repeated updates do not
		// rebuild it.
		if (StringUtils.isEqual(text, this.borderTitle)) {
			return;
		}
		this.borderTitle = text;
		this.setBorder(ComponentUtils.titledBorder(this.borderTitle));
	}

	/** show the primary fields only when one of them has a value*/
	private void updateVisibility() {
		final ValueField[] fields = this.primaryFields;
		final int length = fields.length;

		final boolean hasValue = hasValue(fields);
		int i = 0;
		while(i<length) {
			fields[i].setVisible(hasValue);
			i++;
		}
		// The header labels are made visible on every call, whatever the fields hold.
		this.currentLabel.setVisible(true);
		this.changeLabel.setVisible(true);
	}
	/**
	 * Returns true at the first field with non-empty text; an empty array gives false.
	 */
	private static boolean hasValue(final ValueField[] primaryFields) {
		final ValueField[] array = primaryFields;
		final int length = array.length;
		int i = 0;
		while (i < length) {
			final ValueField field = array[i];
			if (StringUtils.isNotEmpty(field.getText())) {
				return true;
			}
			i++;
		}
		return false;
	}

	/**
	 * Writes the EMPTY_VALUE tag text into each field instead of clearing it to an empty string.
	 */
	private static void resetFields(final ValueField[] fields) {
		final String text = Tags.EMPTY_VALUE.text();
		for (final ValueField field : fields) {
			field.setText(text);
		}
	}

	private void updateNodes(Account ck) {
		SummaryRow.update(summaryRow, ck);
		SummaryRow.update(detailRow, ck);
	}
	/**
	 * A present holder always takes precedence, even when it returns a null account; the
	 * constructor account is used only when there is no holder.
	 */
	private Account getAccount() {
		return this.getHolder() != null? this.getHolder().getAccount() : this.account;
	}


	/** fill the position fields for the order*/
	public void updateLabels() {
        Order order = getOrder();
        // Row one gets the current, change and result texts that MarginFormatter builds from the
        // order.
        MarginTexts texts=MarginFormatter.buildSummary(order);
        firstQtyField.setText(texts.current());
		firstPriceField.setText(texts.change());
		firstAmountField.setText(texts.result());
        var accountAdditionInfo = getSession().accountInfo();
        // When account addition info is disabled, only row one is filled and the second fields
        // keep their previous text.
        if(!accountAdditionInfo.isEnabled()) {
            return;
        }
        accountAdditionInfo = getSession().accountInfo();

        AccountSpec spec = AccountAdditionInfo.specFor(order.account());
        if(spec != null) {
            // Finds the snapshot for the spec's account and the order's contract; a missing
            // snapshot or an invalid position becomes Quantity.EMPTY.
            TradingSnapshot snapshot = getSession().getTradingSnapshots().find(spec.getAccount(), order.contractKey());
            Quantity unionPos = snapshot == null ? Quantity.EMPTY : snapshot.position();
            if (snapshot != null) {
                unionPos = Quantity.isValid(unionPos) ? snapshot.position() : Quantity.EMPTY;
            }
            // The away quantity is always empty here, so the total equals the snapshot position;
            // all three values are formatted with the same regular size display.
            Quantity awayPos = Quantity.EMPTY;
            Quantity totalPos = unionPos;
            ISizeDisplay sizeDisplay =order.contract().getDisplayFactory().create(TopView.REGULAR, KeepAlivePreference.AS_IS, true);
            secondQtyField.setText(MarginFormatter.formatValue(sizeDisplay, order.contract(), unionPos));
            secondPriceField.setText(MarginFormatter.formatValue(sizeDisplay, order.contract(), awayPos));
            secondAmountField.setText(MarginFormatter.formatValue(sizeDisplay, order.contract(), totalPos));
        }
	}

	static Contract2 getView(ConfirmPanel panel) {
		return panel.view;
	}

	static PanelHelper getHelper(ConfirmPanel panel) {
		return panel.helper;
	}

	static Logger getLogger() {
		return logger;
	}

	static Popup getPopup(ConfirmPanel panel) {
		return panel.popup;
	}

	static Popup setPopup(ConfirmPanel panel, Popup popup) {
		panel.popup = popup;
		return popup;
	}

	/**
	 * Package entry point to resetFields that fills the given fields with the EMPTY_VALUE text.
	 */
	static void clearFields(ValueField[] fields) {
		resetFields(fields);
	}

}
