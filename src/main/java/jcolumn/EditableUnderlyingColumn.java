/*
 * Defines an abstract order-table column in which the user types an underlying symbol straight
 * into the cell. Each instance, clones included, builds its own text-field editor with focus, key,
 * mouse and edit listeners bound to that instance. During an edit, updateTextField clears the
 * editor. onSetValue then checks the trimmed symbol's length and validity and either hands it to
 * the table's data model at once or defers it through PendingTextEdit, depending on the
 * pendingTextEdit flag. Listeners set that flag and nonSpecifiedSymbolMode through the static
 * setters, and both flags are cleared after each edit. The subclass's icon renderer draws cells,
 * and the icon drives named-default tooltips and applies preset defaults when hovered.
 */
package jcolumn;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

import feature.namedef.OrderPresets;
import feature.selector.Feature;

import jclient.BlotterComponent;
import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.LabelledRow;
import jclient.ListenerBinder;
import jclient.OrderRow;
import jclient.page.FundamentalsNotification;

import jcolumn.sort.ComparatorSource;
import jcolumn.sort.SortContext;

import jfix.SymbolValidator;

import belvalio.NamedDefaultKey;
import belvalio.OrderDefault;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.IColumn.CellColoringRule;
import jtable.basic.MiscCellEditor;
import jtable.layout.LayoutTableView;
import jtable.row.BaseRowTable;
import jtable.row.RowState;

import jutils.Notifier;
import jutils.TextUtils;
import jutils.Validation;

import portfolio.PageOwner;

import trader.common.data.table.IUserInputAcceptor;
import trader.common.data.table.IUserInputAcceptor.SymbolInfo;
import trader.common.data.table.PortfolioDataModel;
import trader.common.document.JtsTextField;
import trader.common.tag.Messages;

/**
 * Order column whose underlying symbol can be typed in directly.
 */
public abstract class EditableUnderlyingColumn extends SharedTickerColumn implements ComparatorSource {
    protected static final boolean fixedFalseFlag = false;
    /**
     * Passed to the listener bindings and returned by isEditableColumn.
     */
    public static final boolean fixedTrueFlag = true;
    /**
     * Subclasses supply the renderer that draws the cell and its icon; the tooltip, click and
     * hover handlers use it to test whether the mouse is over the icon.
     */
    public abstract RightIconBaseRenderer getIconRenderer();

    /**
     * Every sort context gets the one shared underlyingSortComparator.
     */
    @Override
    public Comparator<OrderRow> comparatorFor(SortContext sortContext) {
        return underlyingSortComparator;
    }

    /** Decimal places the column fixes for its values; null leaves them to each row's contract. */
    public Integer getPrecision() {
        return null;
    }

    @Override
    public boolean isEditableColumn() {
        return fixedTrueFlag;
    }

    /**
     * The editor is built here, so every instance has a cell editor as soon as construction ends.
     */
    public EditableUnderlyingColumn(int id, int headerTextId) {
        super(id, headerTextId);
        initTextEditor();
    }

    /**
     * The copy gets a new editor whose listeners refer to the copy rather than to this column.
     */
    @Override
    protected EditableUnderlyingColumn clone() {
        EditableUnderlyingColumn copy = (EditableUnderlyingColumn) super.clone();
        copy.initTextEditor();
        return copy;
    }

    /**
     * Expects rows to be ChildOrder; any other row type fails the cast.
     */
    @Override
    public IColumn.CellColoringRule getCellColoringRule(Object row) {
        return ((ChildOrder) row).getColoringRule();
    }

    /**
     * Creates the text field used as the cell editor of this column.
     */
    private void initTextEditor() {
        JtsTextField listColumnTextField = new EditableUnderlyingColumn$TextField(this);
        // The enter handler is bound to focus events and the exit handler to key events, as the
        // bindings below show.
        ColumnEnterHandler onBlurEvent = new ColumnEnterHandler(this);
        ColumnExitHandler onEnterEvent = new ColumnExitHandler(this);
        ListenerBinder.bindFocus(listColumnTextField, onBlurEvent, fixedTrueFlag);
        ListenerBinder.bindKey(listColumnTextField, onEnterEvent, fixedTrueFlag);
        listColumnTextField.addMouseListener(new EditorMouseListener(this, listColumnTextField));
        listColumnTextField.addFocusListener(new FocusEditListener(this, listColumnTextField));
        MiscCellEditor cellEditor = new MiscCellEditor(listColumnTextField);
        // Clears the editor component's drop target, so it is no longer registered for
        // drag-and-drop drops.
        cellEditor.getComponent().setDropTarget(null);
        setCellEditor(cellEditor);
    }

    /**
     * With release mode on, a tip appears only while the mouse is over the icon; it names the
     * row's named default key, or is null when the row has none.
     */
    @Override
    public String getToolTipText(CellContext context, Object row, MouseEvent e) {
        boolean flag = Column.isReleaseMode();
        Object target = getIconRenderer();
        if (flag) {
            if (!((RightIconBaseRenderer) target).inRenderIcon(context, row, e)) {
                return null;
            }
            target = row;
        }

        NamedDefaultKey key = OrderPresets.findKey((OrderRow) target);
        return key == null ? null : Messages.NAMED_DEFAULT_TIP.format(new String[]{key.toString()});
    }

    /**
     * With release mode on, clicks on the icon stop here, and other clicks reach the inherited
     * handler only for rows that have a contract.
     */
    @Override
    public void onMouseClick(CellContext context, Object eventObj, MouseEvent e) {
        boolean releaseMode = Column.isReleaseMode();
        Object target = getIconRenderer();
        if (releaseMode) {
            if (((RightIconBaseRenderer) target).inRenderIcon(context, eventObj, e)) {
                return;
            }
            target = eventObj;
        }

        if (((OrderRow) target).getContract() != null) {
            super.onMouseClick(context, eventObj, e);
        }
    }

    /**
     * With release mode on, hovering over the icon of a row that has a contract applies that row's
     * preset defaults and skips the inherited handler; all other moves go to the inherited
     * handler.
     */
    @Override
    public void mouseMoved(CellContext context, Object row, MouseEvent e) {
        boolean releaseMode = Column.isReleaseMode();
        EditableUnderlyingColumn column = this;
        if (releaseMode) {
            iconHit: {
                if (column.getIconRenderer().inRenderIcon(context, row, e)) {
                    Object target = ((OrderRow) row).getContract();
                    if (releaseMode) {
                        if (target == null) {
                            break iconHit;
                        }
                        target = row;
                    }
                    OrderPresets.applyRowDefaults((OrderRow) target);
                    if (releaseMode) {
                        return;
                    }
                }
            }
            column = this;
        }
        column.superMouseMoved(context, row, e);
    }

    /**
     * With debug mode off, a PageOwner context decides through canEditRow. A BlotterComponent
     * whose document is neither read-only nor modifiable is refused first. Otherwise a
     * LayoutTableView context defers to its data model's accepts, and a null model or any other
     * context type gives false.
     */
    @Override
    public boolean canSelect(CellContext context, Object row) {
        boolean debugMode = Column.isDebugMode();
        boolean result = context instanceof BlotterComponent;
        if (!debugMode) {
            if (result) {
                result = TextUtils.isReadOnly(((BlotterComponent) context).getDocument());
                if (!debugMode) {
                    if (!result) {
                        result = ((BlotterComponent) context).getDocument().canModifyContent();
                        if (!debugMode) {
                            if (!result) {
                                return false;
                            }
                            result = context instanceof PageOwner;
                        }
                    } else {
                        result = context instanceof PageOwner;
                    }
                }
            } else {
                result = context instanceof PageOwner;
            }
        }
        CellContext layoutContext;
        layoutCheck: {
            if (!debugMode) {
                if (result) {
                    // For example, a blotter whose document can modify content and that is also a
                    // PageOwner reaches this line.
                    return ((PageOwner) context).canEditRow((OrderRow) row);
                }
                layoutContext = context;
                if (debugMode) {
                    break layoutCheck;
                }
                result = layoutContext instanceof LayoutTableView;
            }
            if (!result) {
                return false;
            }
            layoutContext = context;
        }
        PortfolioDataModel model = ((LayoutTableView) layoutContext).getDataModel();
        if (!debugMode) {
            if (model == null) {
                return false;
            }
            model = ((LayoutTableView) context).getDataModel();
        }
        return model.accepts((OrderRow) row);
    }

    /**
     * The editor always opens empty rather than showing the current symbol; a renderer shows it.
     */
    @Override
    public void updateTextField(CellContext context, Object row, Component component, boolean selected) {
        if (component instanceof JTextField) {
            ((JTextField) component).setText(null);
        } else {
            super.updateTextField(context, row, component, selected);
        }
    }

    /**
     * With debug mode on, the whole edit is ignored and the flags are kept; the steps below
     * describe the other case.
     */
    @Override
    public final void onSetValue(CellContext context, Object value, Object input) {
        boolean flag = Column.isDebugMode();
        // Surrounding blanks are dropped before any check, so "  ABC " is handled as "ABC".
        String strValue = TextUtils.asString(input).trim();
        boolean cellEditorModel = flag;
        if (!cellEditorModel) {
            apply: {
                if (TextUtils.hasContent(strValue)) {
                    int maxLength = strValue.length();
                    if (!cellEditorModel) {
                        // A symbol of 32 characters or more is dropped without any notice; 31
                        // characters still goes on to validation.
                        if (maxLength >= 32) {
                            break apply;
                        }
                        // When SymbolValidator.isValidSymbol returns false, the edit shows the
                        // symbol notice and ends there without submitting.
                        maxLength = SymbolValidator.isValidSymbol(strValue) ? 0 : 1;
                    }
                    if (maxLength != 0) {
                        Notifier.show(getContext().getMainFrame(), Messages.SYMBOL_NOTICE.format(new String[]{strValue}));
                        if (!cellEditorModel) {
                            break apply;
                        }
                    }
                    JTextField editorField = (JTextField) ((DefaultCellEditor) cellEditor).getComponent();
                    EditableUnderlyingColumn column = this;
                    if (!cellEditorModel) {
                        // Without a pending text edit the symbol goes straight to the data model,
                        // as NON_SPECIFIED when nonSpecifiedSymbolMode is set and as
                        // SELECT_PRODUCT otherwise; the context must be a LayoutTableView.
                        if (!column.pendingTextEdit) {
                            ((LayoutTableView) context).getDataModel()
                                    .acceptSymbol(strValue, (OrderRow) value,
                                    nonSpecifiedSymbolMode ? IUserInputAcceptor.SymbolInfo.NON_SPECIFIED
                                    : IUserInputAcceptor.SymbolInfo.SELECT_PRODUCT);
                            break apply;
                        }
                        column = this;
                    }
                    // With a pending text edit the symbol is deferred through submitEditedText
                    // instead of going to the data model here.
                    column.submitEditedText(context, value, strValue, editorField);
                    if (cellEditorModel) {
                        ((LayoutTableView) context).getDataModel()
                                .acceptSymbol(strValue, (OrderRow) value,
                                nonSpecifiedSymbolMode ? IUserInputAcceptor.SymbolInfo.NON_SPECIFIED
                                : IUserInputAcceptor.SymbolInfo.SELECT_PRODUCT);
                    }
                }
            }
            // Both flags reset after every edit, whether it was accepted, rejected, dropped or
            // empty, so each one affects a single edit only.
            this.pendingTextEdit = false;
            this.nonSpecifiedSymbolMode = false;
        }
    }

    /**
     * Schedules a PendingTextEdit holding the editor field, context, symbol and row through
     * ListenerBinder.runLater, and also passes the field's text as it stands at this moment.
     */
    private void submitEditedText(CellContext context, Object value, String text, JTextField field) {
        ListenerBinder.runLater(new PendingTextEdit(this, field, context, text, value), field.getText());
    }

    @Override
    public void onCellAttached(LabelledRow proxy, Component value) {
        proxy.attachTo(value);
    }

    /**
     * The icon renderer is used in every context, so tooltip and mouse hit tests match what is
     * drawn.
     */
    @Override
    public TableCellRenderer getRendererFor(CellContext context) {
        return getIconRenderer();
    }

    /**
     * With release mode off, only the NAMED_DEFAULTS feature switch decides. With it on, the
     * context must be a BaseRowTable and the row must be editable, have defaults and a named
     * default key whose OrderDefault is allowed. Any failed step returns false.
     */
    static boolean canEditCell(CellContext context, RowState row, int column) {
        boolean releaseMode = Column.isReleaseMode();
        boolean result = ClientContext.getInstance().getFeatureSelector().isEnabled(Feature.NAMED_DEFAULTS);
        if (releaseMode) {
            if (result) {
                result = context instanceof BaseRowTable;
                if (!releaseMode) {
                    return result;
                }
                if (result) {
                    int rowIndex = column;
                    if (releaseMode) {
                        // A negative column argument makes the row's index be looked up from the
                        // context instead.
                        rowIndex = rowIndex >= 0 ? column : context.rowIndexOf(row);
                    }
                    int resolvedRow = rowIndex;
                    int columnIndex = ((BaseRowTable) context).getLayoutModel().findColumnIndex(0);
                    int index = columnIndex;
                    int missing = -1;
                    if (releaseMode) {
                        if (index == missing) {
                            // When column id 0 is not in the layout, id 99 is tried; if neither is
                            // found the cell cannot be edited.
                            columnIndex = ((BaseRowTable) context).getLayoutModel().findColumnIndex(99);
                        }
                        index = columnIndex;
                        if (!releaseMode) {
                            return index != 0;
                        }
                        missing = -1;
                    }
                    if (index == missing) {
                        index = 0;
                        return index != 0;
                    }
                    IColumn targetColumn = context.getColumnAt(columnIndex, resolvedRow);
                    result = row.isEditable();
                    if (!releaseMode) {
                        return result;
                    }
                    if (result) {
                        result = row.hasDefaults();
                        if (!releaseMode) {
                            return result;
                        }
                        if (result && targetColumn != null) {
                            NamedDefaultKey key = OrderPresets.findKey(row);
                            NamedDefaultKey checkedKey = key;
                            if (releaseMode) {
                                if (checkedKey == null) {
                                    boolean denied = false;
                                    return denied;
                                }
                                checkedKey = key;
                            }
                            OrderDefault orderDefault = checkedKey.getOrderDefault();
                            if (releaseMode) {
                                if (orderDefault == null) {
                                    boolean denied = false;
                                    return denied;
                                }
                                orderDefault = key.getOrderDefault();
                            }
                            boolean allowed = orderDefault.isAllowed();
                            if (!releaseMode) {
                                return allowed;
                            }
                            if (allowed) {
                                return true;
                            }
                            allowed = false;
                            return allowed;
                        }
                    }
                }
            }
            result = false;
        }
        return result;
    }

    /**
     * With debug mode off, a special row shows its own label text and an underlying contract gives
     * null. Otherwise the base is the symbol name or symbol, chosen by useSymbolName.
     */
    public static String buildUnderlyingLabel(OrderRow row, boolean useSymbolName) {
        boolean debugMode = Column.isDebugMode();
        boolean flag = row.isSpecialRow();
        if (!debugMode) {
            if (flag) {
                return row.getLabelText();
            }
            flag = Contract2.isUnderlying(row.getContract());
        }
        if (!debugMode) {
            if (flag) {
                return null;
            }
            flag = useSymbolName;
        }
        String value = flag ? row.getContract().getSymbolName() : row.getContract().getSymbol();
        boolean suffixFlag = row.getContract().getInfo().isFlagged();
        String secondary;
        if (!debugMode) {
            // A flagged contract with a valid secondary name gets the marker " w/i" rather than
            // the name itself: "ABC" becomes "ABC w/i"; without one it stays "ABC".
            if (suffixFlag) {
                secondary = row.getContract().getSecondaryName();
                if (debugMode) {
                    return secondary;
                }
                if (secondary == null) {
                    String label = value;
                    return label;
                }
                secondary = row.getContract().getSecondaryName();
                if (debugMode) {
                    return secondary;
                }
                if (!Validation.isValid(secondary)) {
                    String label = value;
                    return label;
                }
                value = new StringBuilder(value).append(" ").append("w/i").toString();
                if (!debugMode) {
                    String label = value;
                    return label;
                }
            }
            suffixFlag = row.isUnderlyingRow();
        }
        // An underlying row gets its details label appended, so "ABC" with label "X" becomes
        // "ABC/X"; such rows must be FundamentalsNotification instances.
        if (suffixFlag) {
            value = value + "/" + ((FundamentalsNotification) row).getDetails().getLabel();
        }
        secondary = value;
        return secondary;
    }

    /**
     * Lets listener classes set the flag on a given column; returns the value passed in.
     */
    static boolean setPendingTextEdit(EditableUnderlyingColumn column, boolean pendingTextEdit) {
        column.pendingTextEdit = pendingTextEdit;
        return pendingTextEdit;
    }

    /**
     * When true, the next onSetValue defers submission through PendingTextEdit instead of calling
     * the data model directly.
     */
    private transient boolean pendingTextEdit;

    /**
     * Stateless to this class and shared by all instances and sort contexts.
     */
    public static final Comparator<OrderRow> underlyingSortComparator = new UnderlyingComparator();

    /**
     * Chooses NON_SPECIFIED over SELECT_PRODUCT for the next accepted symbol.
     */
    private transient boolean nonSpecifiedSymbolMode;

    static boolean setNonSpecifiedSymbolMode(EditableUnderlyingColumn cl, boolean nonSpecifiedSymbolMode) {
        cl.nonSpecifiedSymbolMode = nonSpecifiedSymbolMode;
        return nonSpecifiedSymbolMode;
    }

    /**
     * Gives mouseMoved a path to the inherited handler through its local column reference.
     */
    private void superMouseMoved(CellContext context, Object row, MouseEvent e) {
        super.mouseMoved(context, row, e);
    }
}
