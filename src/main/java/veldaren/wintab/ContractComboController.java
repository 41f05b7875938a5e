/*
 * Keeps a contract combo box in step with a tab's model and sizes it to what it shows. The
 * constructor builds the combo through createComboBox, applies the content's combo settings and
 * registers its listeners. EC change events from the model arrive through ModelUpdateListener at
 * onModelContractUpdated, which moves the record listener to the new contract and selects the
 * editor text. IPO changes on that record and global font changes both lead to refreshIpoData,
 * which refreshes the status view and then re-measures the width in resizeComboBox. destroy undoes
 * the registrations and nulls the facade, so no model update may be handled after it.
 */
package veldaren.wintab;

import feature.company.fundamentals.logic.ComboModel;
import feature.font.FontType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jclient.ComboSupport;
import jclient.Contract2;
import jclient.FontChangeListener;
import jclient.ClientContext;
import jclient.InstrumentState;
import jclient.RecordEvent;
import jclient.record.RecordChangeEnum;
import jclient.record.RecordHandle;

import veldaren.CustomFontComponent;
import veldaren.plaf.JtsComboBoxUI;

import jutils.StringUtils;

import trader.configuration.data.QuoteElement;

import twslaunch.trader.common.Disposable;

public class ContractComboController implements Disposable {

    public veldaren.contract.ContractComboEditor getComboBox() {
        return comboBox;
    }

    public ContractComboController(PercentLookupImpl facade) {

        // Without a model argument the combo is driven by a FinancialValue built on the same
        // facade.
        this(facade, new FinancialValue(facade));

    }

    public ContractComboController(PercentLookupImpl facade, ComboModel model) {

        m_facade = facade;

        this.model = model;

        comboBox = createComboBox(this.model);

        // The settings are applied before any of this controller's listeners are attached to the
        // combo.
        comboBox.configure(facade.getOrMakeContent().getComboSettings());
        comboBox.configure(-1);

        m_facade.getModel().addEventListener(contractListener);

        // Both listeners are kept in fields so that destroy can remove the very instances added
        // here.
        comboAction = new IndicativeDataColumn(this,comboBox);
        comboEditorListener = new ComboEditorActionListener(this,comboBox);

        comboBox.addActionListener(comboAction);
        comboBox.addEditorActionListener(comboEditorListener);

        ComboSupport.install(comboBox, new ClosePriceExplanationColumn(this,comboBox));

        // focus listener on the editor text field
        Component cbe = comboBox.getEditor().getEditorComponent();

        if (cbe instanceof JTextField) {

            JTextField textField = (JTextField) cbe;

            textField.addFocusListener(new Owner(this, textField));

        }

        //add font change listeners
        getGlobalSettings().getFontManager().addFontListener(FontType.GLOBAL, fontListener);

    }

    /**
     * Called from the constructor before comboAction and comboEditorListener are assigned, so an
     * overriding subclass must not rely on them; m_facade and model are already set.
     */
    protected veldaren.contract.ContractComboEditor createComboBox(ComboModel model) {

        final veldaren.contract.ContractComboEditor contractComboEditor;
        
            contractComboEditor = new veldaren.contract.ContractComboEditor(model);

            contractComboEditor.initialize();

        return contractComboEditor;

    }

    @Override
    public void destroy() {

        comboBox.removeActionListener(comboAction);
        comboBox.removeEditorActionListener(comboEditorListener);
        comboBox.getEditor().removeActionListener(comboEditorListener);

        comboBox.destroy();

        m_facade.getModel().removeEventListener(contractListener);

        // The model listener is removed above first, because onModelContractUpdated dereferences
        // m_facade and would fail after this line.
        m_facade = null;

        if (!Contract2.isNull(currentContract)) {
            currentContract.getRecord().removeListener(this.recordListener);
            currentContract = null;
        }

        getGlobalSettings().getFontManager().removeFontListener(FontType.GLOBAL, fontListener);

    }

    /**
     * The old contract's listener is detached first, so updates from the previous record stop
     * reaching this controller before a new contract is chosen.
     */
    public void onModelContractUpdated() {

        if (!Contract2.isNull(currentContract)) {
            currentContract.getRecord().removeListener(this.recordListener);
        }

        // A FinancialsPeriod model supplies an instrument whose MAIN contract is tracked. Any
        // other model is cast to ContractModel, which throws ClassCastException for a model of
        // neither type.
        if (m_facade.getModel() instanceof FinancialsPeriod) {

            belvalio.chart.ChartInstrument instrument = ((FinancialsPeriod) m_facade.getModel()).getInstrument();

            comboBox.setInstrument(instrument);

            currentContract = instrument.getContract(belvalio.chart.InstrumentRole.MAIN);

        } else {

            Contract2 contract = ((ContractModel) m_facade.getModel()).getContract();

            comboBox.setContract(contract);

            currentContract = contract;

        }

        // A null contract gets no record listener, so IPO refreshes then come only from font
        // changes until a real contract arrives.
        if (!Contract2.isNull(currentContract)) {

            currentContract.getRecord().addListener(recordListener, 6);

        }

        // just after updating the combo, select all text
        final Component editorComponent = comboBox.getEditor().getEditorComponent();

        // Selecting all text lets the user's next keystrokes replace the shown symbol.
        if (editorComponent instanceof JTextField) {
            final JTextField textField = (JTextField) editorComponent;
            textField.setSelectionStart(0);
            textField.setSelectionEnd(textField.getText().length());
        }

    }

    public int getMinWidth() {
		return minWidth;
	}

	/**
	 * The bounds take effect at the next resizeComboBox call, not at once.
	 */
	public void setMinWidth(int minWidth) {
		this.minWidth = minWidth;
	}

	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

    public void refreshComboBoxSize() {
        resizeComboBox(true);
    }

    /**
     * Width is the rendered item plus the combo insets, plus 8, plus DROPDOWN_PADDING, plus the
     * font size above 10. For example, an item of 100 with insets 2 and 2 and font 14 gives 104,
     * then 112, then 112 + 18 + 4 = 134; a font of 9 adds nothing, since max(0, -1) is 0.
     */
    public void resizeComboBox(boolean shouldUpdateEditor) {

        // The popup list is needed as the renderer's list argument, so other UIs leave the size
        // untouched.
        if (!(getComboBox().getUI() instanceof JtsComboBoxUI)) {
            return;
        }

        final JList list = ((JtsComboBoxUI) getComboBox().getUI()).getPopupList();

        //use selected item.  If none, use a test symbol
        Object selected = getComboBox().getSelectedItem();

        // With nothing selected the placeholder element is measured, so an empty combo still gets
        // a width.
        if (selected != null) {
            selected = getComboBox().getSelectedItem();
        } else {
            selected = PLACEHOLDER_ELEMENT;
        }

        final Object item = selected;
        // Index -1 asks the renderer for the closed combo's display area rather than a popup row.
        Component compononentToMeasure = getComboBox().getRenderer().getListCellRendererComponent(list, item, -1, false, false);
        Font fontToConsiderForWidth = getComboBox() instanceof CustomFontComponent ? ((CustomFontComponent) getComboBox()).getCustomFont() : getComboBox().getFont();
        StringUtils.applyFont(fontToConsiderForWidth, compononentToMeasure);

        // Clearing a previously set preferred size makes getPreferredSize compute it from the
        // rendered content.
        compononentToMeasure.setPreferredSize(null);
        Dimension dim = compononentToMeasure.getPreferredSize();

        Insets insets = getComboBox().getInsets();
        dim.width += insets.left + insets.right;

        dim.width = dim.width + 8;

        dim.width += DROPDOWN_PADDING + Math.max(0, fontToConsiderForWidth.getSize() - 10);

        
        //further, add in the size of the IPO badge icon
        JLabel labelToUse = getComboBox().getStatusView().getLabel();

        Icon icon = labelToUse.getIcon();

        // When the badge shows, its width is added and the bounds are skipped, so the combo may
        // exceed maxWidth. Otherwise the maximum is applied before the minimum, so minWidth wins
        // when it is larger; for example, 300 becomes 225 with the default bounds.
        if (icon != null && Boolean.TRUE.equals(labelToUse.getClientProperty("ipobadge"))) {
            dim.width += icon.getIconWidth();

        } else {
          dim.width = Math.min(dim.width, maxWidth);
          dim.width = Math.max(dim.width, minWidth);
        }

        getComboBox().setSize(dim);
        getComboBox().setPreferredSize(dim);
        getComboBox().setMaximumSize(dim);

        getComboBox().revalidate();
        getComboBox().invalidate();

        // update the editor
        ComboBoxEditor comboBoxEditor = getComboBox().getEditor();

        if (shouldUpdateEditor) {

            if (comboBoxEditor instanceof veldaren.contract.ContractFieldEditor) {

                veldaren.contract.ContractFieldEditor editor = (veldaren.contract.ContractFieldEditor) comboBoxEditor;

                // The item is set once now and once more from a task queued on the event dispatch
                // thread, which runs after the events already queued there.
                editor.setItem(editor.getItem(), true);

                SwingUtilities.invokeLater(new EditorRefreshTask(this,editor));

            }

        }

    }

    /**
     * IPO logic REFRESH.
     */
    private void onRecordChanged(final RecordEvent record) {

        // The event is cast to InstrumentState, and only change sets that include IPO_DATA trigger
        // a refresh.
        if (((InstrumentState) record).getChangeSet().contains(RecordChangeEnum.IPO_DATA)) {
            refreshIpoData();
        }

    }

    private void refreshIpoData() {

        // The status view is refreshed first because the resize reads its label's icon and
        // ipobadge property.
        comboBox.getStatusView().refresh();

        refreshComboBoxSize();

    }

    private void onFontChanged(Font currentFont) {

        // The argument is not used; the resize reads the font from the combo itself.
        refreshIpoData();

    }

    /**
     * Static entry point that lets other classes of the package reach the private record handler.
     */
    static void notifyRecordChanged(ContractComboController owner, RecordEvent record) {
        owner.onRecordChanged(record);
    }

    /**
     * The window the owner's combo box sits in, when it is a linkable window; otherwise the active
     * window of that kind. Null when there is none.
     */
    static jclient.BaseWindow getDesktop(ContractComboController owner) {
        java.awt.Window window = SwingUtilities.getWindowAncestor(owner.comboBox);
        if (!(window instanceof jclient.BaseWindow)) {
            window = ClientContext.getActiveWindow();
        }
        return window instanceof jclient.BaseWindow ? (jclient.BaseWindow) window : null;
    }

    static PercentLookupImpl facadeOf(ContractComboController owner) {
        return owner.m_facade;
    }

    private static final int DROPDOWN_PADDING = 18;

    private static final int DEFAULT_MAX_WIDTH = 225;

    private static final QuoteElement PLACEHOLDER_ELEMENT = new QuoteElement("test", null, -1, null);

    private final veldaren.contract.ContractComboEditor comboBox;

    private final RecordHandle recordListener = new RecordUpdateListener(this);

    private Contract2 currentContract;

    private final WintabEventListener contractListener = new ModelUpdateListener(this);

    private final ActionListener comboAction;
    private final ActionListener comboEditorListener;

    private int minWidth;
    private int maxWidth = DEFAULT_MAX_WIDTH;

    /**
     * Kept in a field because each evaluation of a method reference may yield a new object, and
     * removeFontListener in destroy needs the one that was added.
     */
    private final FontChangeListener fontListener = this::onFontChanged;

    protected PercentLookupImpl getFacade() {

        return m_facade;

    }

    public boolean isUpdating() {

        return m_updating;

    }

    public void setUpdating(boolean updating) {

        m_updating = updating;

    }

    private static ClientContext getGlobalSettings() {
        return ClientContext.instance();
    }

    private PercentLookupImpl m_facade;

    private boolean m_updating;

    private ComboModel model;

}
