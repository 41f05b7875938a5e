/*
 * Base for the combo leg table's columns. Each has a fixed column id, a pixel width recalculated
 * from its header text, and the editing, rendering and mouse behavior the table framework calls.
 * Edits arrive through setValue, which writes the value into the leg with applyValue and then asks
 * the combo context to apply, remove or refresh legs. The framework overrides for editing,
 * rendering and mouse events forward to overridable hooks, whose defaults call the superclass
 * behavior. The static resolveLegTopView picks which market data view a leg's contract is shown
 * in.
 */
package trader.option.combo;

import java.awt.Component;
import java.awt.FontMetrics;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import feature.configure.panels.custom.monitored_panels.MonitoredColumn;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.TopView;
import jclient.record.DelayedData;
import jclient.record.RecordConsumer;

import jcolumn.ColumnGroup;
import jcolumn.OrderPriceHelper;

import jtable.basic.EditableColumn;
import jtable.basic.TextFitter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class OptionLegColumn<T> extends
		EditableColumn<ComboLeg, ComboContext> implements MonitoredColumn, RecordConsumer {
   
    private static final Logger LOGGER = LogManager.getLogger(OptionLegColumn.class);

    /**
     * Default width until updateWidth runs; getWidth and the default getMinimumWidth return it.
     */
    protected int m_width= 10;

    /** False for a column that keeps its place in the layout, e.g. the description column. */
    private boolean m_movable= true;

    public boolean isMovable() {
        return m_movable;
    }

    public void setMovable(boolean movable) {
        m_movable= movable;
    }
    private final int m_colid;
	private transient TableCellRenderer renderer;
    
    @Override
	public final int getColumnId() {
		return m_colid;
	}

    /**
     * Specify the column header name.
     */
	@Override
	public abstract String getHeaderText();
	
	/**
	 * Specify the cell value.
	 */
	abstract T getValue(ComboLeg data);
	
	/**
	 * Values are matched by runtime type; any other type returns false, which makes setValue stop
	 * before touching the context.
	 */
	boolean applyValue(ComboLeg data, T val) {
		// Columns whose values name the leg's key, quote, side or ratio take them as they are.
		if (val instanceof LegKey) return data.updateLeg((LegKey) val);
		if (val instanceof jsecdef.StrikeOption) return data.updateQuote((jsecdef.StrikeOption) val);
		if (val instanceof jfix.FixCharUtil) return data.updateSide((jfix.FixCharUtil) val);
		if (val instanceof Integer) return data.updateRatio((Integer) val);
		return false;
	}
	
	abstract boolean isDirectEdit();

    @Override
    public final int getWidth() {
        return m_width;
    }
    
    @Override
    public TableCellRenderer getRenderer() {
    	return renderer;
    }

	@Override
	public boolean keepAliveAllowed() {
		return true;
	}

	@Override
	public ColumnGroup getGroup() {
		return OptionComboLayout.COMBO_LEG_GROUP;
	}

	@Override
	public boolean isRequired() {
		return true;
	}

	@Override
	public String getDisplayName() {
		return this.getHeaderText();
	}

	static ClientContext getClientSettings() {
		return ClientContext.instance();
	}

	public void setRenderer(TableCellRenderer renderer) {
		this.renderer = renderer;
	}

	public OptionLegColumn(int m_colid) {
		this.m_colid = m_colid;
	}

	/**
	 * Use this instead of getDefaultRenderer, which is final here and returns null; this one
	 * reaches the superclass default renderer directly.
	 */
	public TableCellRenderer getCellRenderer(ComboContext context, ComboLeg row) {
		return super.getDefaultRenderer(context);
	}
	
	/**
	 * Wrong method - use {@link #getCellRenderer(ComboContext, ComboLeg)} instead.
	 */
	@Override
	public final TableCellRenderer getDefaultRenderer(ComboContext context) {
		LOGGER.warn("Wrong Method");
		return null;
	}

    void updateWidth(ComboContext context, FontMetrics fontMetrics) {
        // Pixel width of the header text after TextFitter.fit, measured with the given metrics;
        // cell contents are not measured.
        m_width = fontMetrics.stringWidth(TextFitter.fit(this.getHeaderText()));
    }

	/**
	 * Fills the editor component for a leg; by default the text field gets the leg's value.
	 */
	public void prepareComponent(ComboContext context, ComboLeg row, Component editor, boolean selected) {
		// Calls the superclass directly; an override of this hook that called this.prepareEditor
		// would loop back into itself, as would onClick calling onCellClicked or the mouse hooks
		// calling their on-methods.
		super.prepareEditor(context, row, editor, selected);
	}

	@Override
	public void prepareEditor(ComboContext context, ComboLeg row, Component editor, boolean selected) {
		prepareComponent(context, row, editor, selected);
	}

	@Override
	public void configureRenderer(ComboContext context, ComboLeg row, Component component, boolean isSelected,
			boolean hasFocus) {
		// Header and temporary rows keep whatever the renderer already shows: no text, border,
		// font or background is set.
		if (isHeaderRow(row)) {
			return;
		}
		if (component instanceof JLabel) {
			JLabel label= (JLabel) component;
			Object value = getValue(row);
			label.setText(value == null ? "" : value.toString());
			label.setHorizontalAlignment(SwingConstants.RIGHT);
			label.setBorder(row.createBorder(label, this));
			label.setFont(context.getColumnFont(getColumnId()));
		}
		// Set only when the row supplies a background, so otherwise the component keeps its
		// previous color.
		if(row.getBackground(this) != null) {
			component.setBackground(row.getBackground(this));
		}
	}

	protected boolean isHeaderRow(ComboLeg row) {
		return row.getRowType() == OptionComboLegData.RowType.COMBO_HEADER
				|| row.getRowType() == OptionComboLegData.RowType.TEMP_ROW;
	}

	@Override
	public boolean isCellEditable(ComboContext context, ComboLeg row) {
		// Subclasses such as OpenCloseColumn replace these rules entirely.
		return row != null && context != null && context.isComboActive() && row.isVisible()
				&& !context.isPriceHidden(row.getContract(), context.getFlags())
				&& row.getRowType() != OptionComboLegData.RowType.TEMP_ROW;
	} 
	
	@SuppressWarnings("unchecked")
	@Override
	public void setValue(ComboContext context, ComboLeg row, Object value) {
		// Null values and values applyValue rejects change nothing. Otherwise the context applies
		// the leg, a direct-edit column then removes the row, and other columns refresh legs
		// unless the apply succeeded on a row that has no contract.
		if (value == null) {
			return;
		}
		if(!applyValue(row, (T) value)) {
			return;
		}
		boolean applied = context.applyLeg(row);
		if (isDirectEdit()) {
			context.removeLeg(row);
			return;
		}
		if(!applied || row.getContract() != null) {
			context.refreshLegs();
		}
	}
	
	/**
	 * Obtain top view of this instrument.
	 */
	public static final TopView resolveLegTopView(Contract2 cd, RecordConsumer consumer) {
        // Delayed contracts skip the state registry: DIRECTED_DELAYED with directed data,
        // DELAYED_FROZEN otherwise.
        if (DelayedData.isDelayed(cd)) {
            if (cd.hasDirectedData()) {
                return TopView.DIRECTED_DELAYED;
            }
            else {
                return TopView.DELAYED_FROZEN;
            }
        } else {
            // An empty contract has no state and gets REGULAR, as do a null or NONE view. REGULAR
            // becomes REGULAR_OR_SNAPSHOT for contracts that OrderPriceHelper.usesSnapshot
            // accepts.
            InstrumentState reserveState = Contract2.isEmpty(cd) ? null : cd.getStateRegistry().stateFor(consumer);
			TopView topView = reserveState == null ? TopView.REGULAR : reserveState.getTopView(true);
			if (topView == null || topView == TopView.NONE) {
				topView = TopView.REGULAR;
			}
			if(topView == TopView.REGULAR && OrderPriceHelper.usesSnapshot(cd)) {
				topView= TopView.REGULAR_OR_SNAPSHOT;
			}
			return topView;
        }
    }

	final TopView getTopView(Contract2 cd) {
		return resolveLegTopView(cd, this);
	}

	@Override
	public void setRendererEnabled(boolean enabled) {
		// Enabling installs a new OptionLegCellRenderer on each call; disabling keeps the renderer
		// already set.
		if(enabled) {
			this.setRenderer(new OptionLegCellRenderer(this));
		}
	}

	// ---- hooks the leg columns override

	/** Narrowest the column may become; its computed width by default. */
	public int getMinimumWidth() {
		return m_width;
	}

	/** The font type the leg cells are drawn in. */
	public feature.font.FontType getFontType() {
		return feature.font.FontType.OPTION_TRADER;
	}

	/** Draws the leg's cell; by default as configureRenderer sets it up. */
	public void renderComponent(ComboContext context, ComboLeg row, Component cell, boolean isSelected, boolean hasFocus) {
		configureRenderer(context, row, cell, isSelected, hasFocus);
	}

	@Override
	public void setRendererValue(ComboContext context, ComboLeg row, Component cell, boolean selected, boolean focus) {
		renderComponent(context, row, cell, selected, focus);
	}

	/** Told of a click on the leg's cell; by default the column's click handling. */
	public void onClick(ComboContext context, ComboLeg row, java.awt.event.MouseEvent e) {
		super.onCellClicked(context, row, e);
	}

	@Override
	public void onCellClicked(ComboContext context, ComboLeg row, java.awt.event.MouseEvent e) {
		onClick(context, row, e);
	}

	/** Told of a press on the leg's cell. */
	public void mousePressed(jtable.basic.TableView<ComboLeg> view, ComboContext context, ComboLeg row, java.awt.event.MouseEvent e) {
		super.onMousePressed(view, context, row, e);
	}

	/** Told of a release on the leg's cell. */
	public void mouseReleased(jtable.basic.TableView<ComboLeg> view, ComboContext context, ComboLeg row, java.awt.event.MouseEvent e) {
		super.onMouseReleased(view, context, row, e);
	}

	@Override
	public void onMousePressed(jtable.basic.TableView<ComboLeg> view, ComboContext context, ComboLeg row, java.awt.event.MouseEvent e) {
		mousePressed(view, context, row, e);
	}

	@Override
	public void onMouseReleased(jtable.basic.TableView<ComboLeg> view, ComboContext context, ComboLeg row, java.awt.event.MouseEvent e) {
		mouseReleased(view, context, row, e);
	}

	/** The view the column shows the contract's data in. */
	TopView getLayoutMode(Contract2 contract) {
		return getTopView(contract);
	}
}
