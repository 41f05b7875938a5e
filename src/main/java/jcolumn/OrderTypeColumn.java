/*
 * Shows and edits an order's type in a table column. Rendering shows the order's type text, with
 * the algo tag replaced for algo orders, and an algo icon sized for compact or normal contexts.
 * Editing goes through one combo box and one cell editor, both held in static fields and shared by
 * every instance. They are created once in onEditorCreated and filled on each edit by
 * updateTextField with the selectable types and order attribute items. A chosen value returns
 * through setCellValue, which checks it, may ask the user to confirm, sets the type, applies
 * defaults and attribute updates, and turns the option model on or off. Static forwarders let
 * other classes in the package reach the private algo and additional-parameter steps.
 */
package jcolumn;

import norrivio.Attribute;
import norrivio.algo.Algorithm;
import norrivio.attribs.AddLiquidity;
import norrivio.attribs.Hidden;
import norrivio.attribs.IndicativeOrder;
import norrivio.attribs.OutsideRth;
import norrivio.attribs.PostOnly;
import norrivio.attribs.RelativeDiscretionary;
import norrivio.attribs.Rth;
import norrivio.attribs.UsePriceMgmtAlgo;
import norrivio.attribs.hedging.DeltaHedgingContract;
import norrivio.attribs.holder.OrderTypeHolder;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jclient.TableRow;
import jclient.page.IconFactory;
import jclient.record.KeepAlivePreference;

import jcolumn.sort.SortContext;
import jcolumn.style.StyleDecoratedRenderer;

import jfix.FixOrderState;

import ji18n.Language;

import syvivio.OrderType;

import jtable.basic.CellContext;
import jtable.basic.MiscCellEditor;
import jtable.basic.TextRenderer;

import veldaren.AlgoSelection;
import veldaren.AlgorithmComboBox;
import veldaren.BaseComboBox;
import veldaren.BlankMarker;
import veldaren.ComboSeparator;
import veldaren.HiddenItem;
import veldaren.IndicativeItem;
import veldaren.KeyHandler;
import veldaren.OrderStateBinding;
import veldaren.PostOnlyItem;
import veldaren.plaf.modern.ModernIconSupport;

import feature.activitymonitor.ui.ActivityCell;
import feature.blotter.LayoutType;
import feature.messages.Messages;
import feature.midprice.MidPriceSupport;
import feature.xmlalgo.AlgoConfig;
import feature.xmlalgo.XmlAlgoSupport;
import feature.xmlalgo.inline.InlineAlgoFeature;

import jutils.StringUtils;

import optionmodel.order.EquityOptionModelCache;

import qmor.orders.ConnectorPopup;

import trader.common.AppMode;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.common.ui.JtsEditableTable;
import trader.extendedentry.ExtendedEntry;
import trader.order.proc.AttributeChangeRejection;
import trader.order.proc.OrderStatusUtil;
import trader.permticket.embed.EmbeddedOrderTicket;
import trader.permticket.flowline.FlowLineOrderColumn;
import trader.permticket.flowline.IFlowLineOrderColumn;

public class OrderTypeColumn extends OrderColumn implements
		FlowLineOrderColumn {

	/**
	 * One icon-capable renderer serves every cell; renderValue then sets its text and icon per
	 * row.
	 */
	private final static TextRenderer.IconRenderer iconRenderer = new TextRenderer.IconRenderer();

	/**
	 * The combo shows at most 20 rows before it scrolls.
	 */
	private static final int maxRowCount = 20;
	/**
	 * Icon size ratios chosen by ratioFor: 0.6 in a compact context, 1.5 otherwise.
	 */
	private static final double lowRatio = 0.6;
	private static final double highRatio = 1.5;

	/**
	 * Static, so every instance edits through the same model. After onEditorCreated, typeCombo and
	 * typeModel refer to the same object. Each updateTextField call refills it, so it only ever
	 * holds the state of the latest edit.
	 */
	private static AlgorithmComboBox typeModel;
	private static BaseComboBox typeCombo;

	/**
	 * Built by the first instance that creates an editor. Later instances reuse it, so the
	 * blotter-entry choice and the cancel callback come from that first instance.
	 */
	private static MiscCellEditor sharedEditor;

	/**
	 * Per-instance attribute items. They are bound to an order only while that order's combo is
	 * being filled; setOrder(null) detaches them from the previous order.
	 */
	private transient PostOnlyItem postOnlyItem;
	private transient HiddenItem hiddenItem;
	private transient IndicativeItem indicativeItem;
	private transient OrderStateBinding relativeItem;
	private final transient BlankMarker separatorItem = new BlankMarker();
	/**
	 * Recorded in setCellValue just before the new type is set, and read by applyOrderType to tell
	 * whether the type really changed.
	 */
	private transient OrderType typeBeforeChange;

	public OrderTypeColumn() {
		super(3210, ColumnType.ORDER);
		this.setWidth(70);
	}

	@Override
	public Tag getTag() {
		return Tags.ORDER_TYPE;
	}

	@Override
	public IFlowLineOrderColumn.FlowLineDecoration getFlowLineDecoration() {
		return IFlowLineOrderColumn.FlowLineDecoration.CHOICE_ARROW;
	}

	@Override
	public String getDisplayName() {
		return AppMode.ORDER_TYPE_NAME.getText();
	}

	/**
	 * Reached through the static context, so it can be called before an instance is initialized.
	 */
	protected static final XmlAlgoSupport getAlgoConfig() {
		return getContext().getFeatures().getXmlAlgoSupport();
	}

	@Override
	public TableCellRenderer getRendererFor(final CellContext cellContext) {
		return iconRenderer;
	}

	/**
	 * The superclass fills the label first. A row without an order keeps that plain rendering.
	 * Algo orders get their text rewritten, and the icon is added only for types whose showsIcon
	 * is true.
	 */
	@Override
	public void renderValue(final CellContext cellContext,
			final Object rowObject, final Component component,
			final boolean selected, final boolean focused) {
		super.renderValue(cellContext, rowObject, component, selected,
				focused);
		final Order order = ((TableRow) rowObject).getOrder();
		if (order == null)
			return;
		if (order.isAlgo()) {
			((JLabel) component).setText(replaceAlgoTag(order.getTypeText(), order));
		}
		if (!order.getOrderType().showsIcon())
			return;
		((JLabel) component).setIcon(IconFactory
				.get(getContext())
				.getAlgoIcon(ModernIconSupport.getIconSize(component.getFont(),
						ratioFor(getContext()))));
	}

	/**
	 * For example, a compact context gives 0.6, so the algo icon is drawn smaller relative to the
	 * font than the 1.5 used otherwise.
	 */
	public static double ratioFor(final ClientContext context) {
		return context.isCompact() ? lowRatio : highRatio;
	}

	/**
	 * Returns the text unchanged for a null or non-algo order. Otherwise each literal IBALGO in it
	 * is replaced with the IB_ALGO tag's text.
	 */
	public static String replaceAlgoTag(String value, final Order order) {
		if (order == null)
			return value;
		if (!order.isAlgo())
			return value;
		if (value.contains("IBALGO"))
			value = value.replace("IBALGO", Tags.IB_ALGO.getText());
		return value;
	}

	@Override
	public void initialize(final ClientContext context, final Layout layout,
			final int notifyFlag) {
		super.initialize(context, layout, 3210);
		this.setHeaderText(Tags.ORDER_TYPE_HEADER.getText());
		this.setRenderEnabled(true);
	}

	@Override
	public boolean isApplicable(final TableRow row) {
		// The column applies only to rows that carry the order type attribute.
		return super.hasAttributes(row, new Attribute[] { OrderTypeHolder.INSTANCE });
	}

	/**
	 * Unavailable, read-only, pending-cancel and child orders are refused, as are orders whose
	 * type is fixed. The remaining cases depend on how many selectable types there are. When
	 * editing is allowed, prepareEdit runs and the four attribute items are detached until
	 * updateTextField binds them to this order.
	 */
	@Override
	public synchronized boolean isEditable(final CellContext cellContext,
			final Object rowObject) {
		final Order order = ((TableRow) rowObject).getOrder();
		if (Order.isUnavailable(order) || order.isReadOnly() || order.isPendingCancel()
				|| order.isChildOrder() || !order.isTypeEditable())
			return false;
		final List types = OrderType.getSelectableTypes(order,
				order.getSecurity(), editorTypeFor(cellContext), false);
		// editable only when there is a choice, or the current custom type is the only entry
		final boolean editable = types != null
				&& (types.size() > 1 || types.size() == 1
						&& order.getOrderType() == OrderType.CUSTOM);
		if (editable) {
			prepareEdit(cellContext, rowObject);
			postOnlyItem.setOrder(null);
			hiddenItem.setOrder(null);
			indicativeItem.setOrder(null);
			relativeItem.setOrder(null);
		}
		return editable;
	}

	/**
	 * New attribute items are made on every call, but the shared model and editor are built only
	 * once.
	 */
	@Override
	protected void onEditorCreated() {
		postOnlyItem = new PostOnlyItem();
		hiddenItem = new HiddenItem();
		indicativeItem = new IndicativeItem();
		relativeItem = new OrderStateBinding();
		if (sharedEditor == null) {
			final boolean blotterEntry = getLayout() != null
					&& getLayout().getType() == LayoutType.BLOTTER_ENTRY;
			if (typeModel == null)
				typeModel = new AlgorithmComboBox(blotterEntry, this::cancelEditing);
			typeCombo = typeModel;
			sharedEditor = new MiscCellEditor(typeModel, false);
			// In a blotter entry layout, a typed key selects the first combo entry that starts
			// with that character.
			if (blotterEntry) {
				sharedEditor.keyBindingProcessor(OrderTypeColumn::selectByKey);
			}
		}
		this.setCellEditor(sharedEditor);
	}

	/**
	 * Uses only the typed character; the stroke, id and pressed flag are ignored.
	 */
	private static void selectByKey(final KeyStroke keyStroke,
			final KeyEvent event, final int id, final boolean pressed) {
		KeyHandler.selectByPrefix(typeCombo, String.valueOf(event.getKeyChar()));
	}

	private void cancelEditing(final Void ignored) {
		this.getCellEditor().cancelCellEditing();
	}

	/**
	 * Refills the shared combo for this row. If no types are available it returns early, before
	 * the attribute items are reset, so the combo keeps its previous content.
	 */
	@Override
	public void updateTextField(final CellContext cellContext,
			final Object rowObject, final Component component,
			final boolean selected) {
		final Order order = ((TableRow) rowObject).getOrder();
		typeModel.setPanel((TableRow) rowObject);
		final List list = OrderType.getAvailableTypes(order,
				order.getSecurity(), editorTypeFor(cellContext));
		if (list == null) {
			return;
		}
		postOnlyItem.setOrder(null);
		hiddenItem.setOrder(null);
		indicativeItem.setOrder(null);
		relativeItem.setOrder(null);
		// Attribute items follow the types after one separator, in this order: post-only,
		// indicative, hidden (only when the order has no display size), relative. Each is bound to
		// the order only when its attribute applies.
		typeCombo.setMaximumRowCount(maxRowCount);
		boolean separator = false;
		// A CUSTOM order gets CUSTOM placed first so its current value can still be shown and
		// selected.
		if (order.getOrderType() == OrderType.CUSTOM) {
			if (!list.contains(OrderType.CUSTOM)) {
				list.add(0, OrderType.CUSTOM);
			}
			typeCombo.populate(list);
		} else {
			typeCombo.populate(list);
		}
		if (PostOnly.INSTANCE.isApplicable(order)) {
			typeCombo.addItem(separatorItem);
			separator = true;
			postOnlyItem.setOrder(order);
			typeCombo.addItem(postOnlyItem);
		}
		if (IndicativeOrder.INSTANCE.isApplicable(order)) {
			if (!separator) {
				typeCombo.addItem(separatorItem);
				separator = true;
			}
			indicativeItem.setOrder(order);
			typeCombo.addItem(indicativeItem);
		}
		if (!order.hasDisplaySize() && Hidden.INSTANCE.isApplicable(order)) {
			if (!separator) {
				typeCombo.addItem(separatorItem);
				separator = true;
			}
			hiddenItem.setOrder(order);
			typeCombo.addItem(hiddenItem);
		}
		if (RelativeDiscretionary.INSTANCE.isApplicable(order)) {
			if (!separator) {
				typeCombo.addItem(separatorItem);
			}
			relativeItem.setOrder(order);
			typeCombo.addItem(relativeItem);
		}
		// The effective type can differ from the stored type. When it is CUSTOM and absent from
		// the list, it is inserted at the top so selectValue can find it.
		final OrderType type = order.getEffectiveType();
		if (type == OrderType.CUSTOM && !list.contains(OrderType.CUSTOM)) {
			typeCombo.insertItemAt(OrderType.CUSTOM, 0);
		}
		typeCombo.selectValue(type);
		// The two models are rebuilt for each edit, binding the shared combo to this column, order
		// and row.
		typeModel.setPrimaryModel(new TypeEditorA(this, order,
				cellContext, rowObject));
		typeModel.setSecondaryModel(new TypeEditorB(this,
				order, cellContext, rowObject));
	}

	/**
	 * Opens the inline algo editor with a config for the order's route. The listener gets the
	 * original type along with the row context.
	 */
	private void runXmlAlgo(final CellContext cellContext,
			final Object rowObject, final Order order,
			final OrderType originalType) {
		getAlgoConfig()
				.getInlineEditor()
				.open(order,
						new AlgoConfig(order.getRoute(),
								"IBALGO"),
								originalType, new AlgoTypeListener(this, cellContext,
										rowObject, originalType, order));
	}

	/**
	 * Uses the AlgoSelection display text for known algo names and the raw name otherwise. For a
	 * type with a classic counterpart, the order's algo type is set to the algo form when that
	 * counterpart is an algo variant, and to the classic form otherwise. The row selection is
	 * refreshed only when selectAlgo says it must wait for initialization.
	 */
	private void applyAlgoType(final CellContext cellContext,
			final Object rowObject, final OrderType type,
			final InlineAlgoFeature featureRef) {
		final String algoText = Algorithm.isKnown(type.getAlgoName()) ? AlgoSelection
				.getAlgoText(type) : type.getAlgoName();
		final boolean awaitInit = featureRef.selectAlgo(algoText);
		if (type.getClassicType() != null) {
			final OrderType classicAlgo = type.getClassicType();
			final OrderType chosen = classicAlgo.isAlgoVariant() ? AlgoSelection.toAlgoType(
					classicAlgo, true) : AlgoSelection.toClassicType(classicAlgo, true);
			((TableRow) rowObject).getOrder().setAlgoType(chosen);
		}
		if (awaitInit) {
			this.updateRowSelection(cellContext, (OrderRow) rowObject,
					true, true);
		}
	}

	private void updateAdditionalParams(final CellContext cellContext,
			final Object rowObject, final OrderType selected,
			final JTable table, final OrderColumns columns) {
		// Looks up the additional parameters column by its id and casts it without a check.
		final Column extraCol = columns.getById(3900);
		final AdditionalParametersColumn paramsColumn = (AdditionalParametersColumn) extraCol;
		final int rowIndex = cellContext.rowIndexOf(rowObject);
		// Returns when the row or the column is not in the current view, since there is then no
		// cell rectangle to aim at.
		if (rowIndex < 0)
			return;
		final int colIndex = columns.indexOf(extraCol);
		if (colIndex < 0)
			return;
		final Rectangle rect = table.getCellRect(rowIndex, colIndex,
				false);
		// The synthetic event sits one pixel left of the target cell's left edge.
		final MouseEvent synthetic = JtsEditableTable.createMouseEvent(table, 502,
				rect.x - 1, rect.y);
		openAdditionalParamsEditor(cellContext, selected, paramsColumn,
				rowIndex, colIndex, synthetic, getAdditionalParamsHandler(cellContext));
	}

	/**
	 * With no handler, the column's popup opens at once on the cell's value. With a handler, the
	 * popup waits until the handler's extended entry reports completion. If that entry is null,
	 * nothing is shown.
	 */
	private void openAdditionalParamsEditor(final CellContext cellContext,
			final OrderType selected, final AdditionalParametersColumn paramsColumn,
			final int rowIndex, final int colIndex,
			final MouseEvent synthetic, final ConnectorPopup handler) {
		final ConnectorPopup forwarder = handler;
		if (forwarder == null) {
			paramsColumn.showPopupMenu(cellContext,
					cellContext.getValueAt(rowIndex, colIndex), synthetic, selected);
			return;
		}
		final ExtendedEntry entry = forwarder.getExtendedEntry();
		if (entry == null)
			return;
		entry.addCompletionListener(loaded -> forwarder.showForOrder(selected));
	}

	/**
	 * Only embedded tickets and activity monitor panels set orderCols. Any other context leaves it
	 * null, and no handler is returned.
	 */
	private ConnectorPopup getAdditionalParamsHandler(final CellContext cellContext) {
		OrderColumns orderCols = null;
		if (cellContext instanceof EmbeddedOrderTicket) {
			final EmbeddedOrderTicket flowCtx = (EmbeddedOrderTicket) cellContext;
			orderCols = flowCtx.getTicket().getBody().getOrderTable().getOrderColumns();
		} else if (cellContext instanceof ActivityCell) {
			final ActivityCell activityPanel = (ActivityCell) cellContext;
			orderCols = activityPanel.getActivityTable().columnLayout().getOrderColumns();
		}
		if (orderCols == null)
			return null;
		// Only reached when one of the two contexts supplied columns. The column found by id is
		// cast without a check.
		final AdditionalParametersColumn paramsColumn = (AdditionalParametersColumn) orderCols.getById(3900);
		return paramsColumn.getPopup();
	}

	@Override
	public final Object extractValue(final TableRow row) {
		return getOrderTypeText(row);
	}

	/**
	 * Returns null for unavailable orders and for combo or synthetic securities, so those cells
	 * show no type text.
	 */
	private static String getOrderTypeText(final TableRow row) {
		final Order order = row.getOrder();
		if (Order.isUnavailable(order))
			return null;
		if (order.getSecurity().isCombo() || order.getSecurity().isSynthetic())
			return null;
		return order.getTypeText();
	}

	@Override
	public final void setCellValue(final CellContext cellContext,
			final Object rowObject, final Object cellValue) {
		final TableRow row = (TableRow) rowObject;
		// Separators and blank markers are combo decorations, not types, so choosing one changes
		// nothing.
		if (cellValue instanceof ComboSeparator)
			return;
		if (cellValue instanceof BlankMarker)
			return;
		if (!this.acceptsValue(cellValue, row))
			return;
		// The value becomes trimmed text and is mapped back with fromText. forwardApplyOrderType
		// passes a type code here.
		final String trimmed = toTrimmedString(cellValue);
		final Order order = row.getOrder();
		final OrderType requestedType = OrderType
				.fromText(trimmed);
		// Choosing CUSTOM for a CUSTOM order, or the type already in effect, leaves the order
		// untouched.
		if (order.getOrderType() == OrderType.CUSTOM
				&& requestedType == OrderType.CUSTOM)
			return;
		if (order.getEffectiveType() == requestedType)
			return;
		// A pending order moving to PEGGED is stopped when the option model guard blocks it. The
		// attribute then shows the rejection text and the type is not set.
		if (order.getState() == FixOrderState.PENDING
				&& requestedType == OrderType.PEGGED) {
			if (getContext().getOptionModel().getGuard()
					.blocks(order)) {
				this.setAttributeValue(row, OrderTypeHolder.INSTANCE,
						Tags.TYPE_CHANGE_REJECTED.getText());
				return;
			}
		}
		// Computed before the type changes, because needsRefresh reflects the order as it was. At
		// the end it triggers a row update, with the first flag true only for LIMIT.
		final boolean applyTif = requestedType == OrderType.LIMIT
				|| order.needsRefresh();
		// A working order cannot move to a type that does not support modify. The user may cancel
		// the order instead, and a yes answer does so. In both cases the type stays as it was.
		if (row.isWorking() && !requestedType.supportsModify()) {
			if (Messages.CONFIRM_CANCEL.ask(new String[] {
					order.getDescription(false),
					StyleDecoratedRenderer.getTextContractDesc(order
							.getContract()), requestedType.getName() })) {
				this.getContext().getOrderServices().getCanceller()
						.cancel(order);
			}
			return;
		}
		// a type that needs a limit price takes it from the quote when none is set
		if (!Contract2.isQuoteless(order.getContract())
				&& requestedType.requiresLimitPrice(order)
				&& order.getLimitPrice() == Double.MAX_VALUE) {
			// A buy takes the ask and a sell takes the bid. An order that is neither keeps the
			// Double.MAX_VALUE marker.
			if (order.isBuy()) {
				order.setLimitPrice(order.getContract().getMarketBook()
						.snapshot(KeepAlivePreference.AS_IS).getAsk());
			} else if (order.isSell()) {
				order.setLimitPrice(order.getContract().getMarketBook()
						.snapshot(KeepAlivePreference.AS_IS).getBid());
			}
		}
		// Saved before setOrderType so that applyOrderType compares against the previous type.
		typeBeforeChange = order.getOrderType();
		order.setOrderType(requestedType);
		// A cross order moving to any other type is rejected when the dialog lock is held or when
		// the user declines the reset prompt. In both cases the rejection is posted through the
		// status util and the method returns before defaults are applied.
		if (order.isCrossOrder() && requestedType != OrderType.CROSS) {
			final OrderStatusUtil orderStatusUtil = this.getContext().getOrderServices().getStatusUtil();
			final AttributeChangeRejection rejection = new AttributeChangeRejection(
					order,
					row,
					OrderTypeHolder.INSTANCE,
					Tags.CROSS_TYPE_REJECTED.getText());
			// rejected without asking while the dialog lock is held
			if (Thread.holdsLock(StringUtils.getDialogLock())) {
				orderStatusUtil.post(rejection);
				return;
			}
			if (!StringUtils.confirm(getContext().getMainFrame(),
					Language.get("Cross_order_reset"), 1)) {
				orderStatusUtil.post(rejection);
				return;
			}
		}
		applyOrderType(order, requestedType);
		// Market-on-close and limit-on-close orders have the Rth attribute turned off.
		if (order.getOrderType() == OrderType.MARKET_ON_CLOSE
				|| order.getOrderType() == OrderType.LIMIT_ON_CLOSE) {
			order.setAttribute(Rth.class, false);
		}
		// These are recomputed after the new type and its defaults are in place, because they
		// depend on them.
		OutsideRth.update(order);
		UsePriceMgmtAlgo.update(order);
		// For options, types that use the option model enable it; any other type disables and
		// refreshes it. A modeled non-option order whose contract supports the model has it
		// enabled only for VOLATILITY.
		if (order.isOption()) {
			if (OrderType.usesOptionModel(requestedType)) {
				this.getContext().getOptionModel().enable(order);
			} else {
				this.getContext().getOptionModel().disable(order);
				this.getContext().getOptionModel().refresh(order);
			}
		} else if (EquityOptionModelCache
				.isModeled(order)
				&& OrderType.supportsOptionModel(order.getContract())) {
			if (requestedType == OrderType.VOLATILITY) {
				this.getContext().getOptionModel().enable(order);
			} else {
				this.getContext().getOptionModel().disable(order);
			}
		}
		// The notice appears whenever the new type uses the option model, whichever branch ran
		// above.
		if (OrderType.usesOptionModel(requestedType)) {
			Messages.MODEL_NOTICE.show();
		}
		DeltaHedgingContract.refresh(row, cellContext);
		if (applyTif) {
			this.updateRowSelection(cellContext, (OrderRow) row,
					requestedType == OrderType.LIMIT, true);
		}
	}

	/**
	 * Clears the stored type field only for an active order whose type changed, is incompatible
	 * with the new type and was modified. Algo orders skip the type defaults when the new type is
	 * algo-native; all other orders get them. AddLiquidity follows the type when it applies, and
	 * MidPriceSupport is updated through the shared model.
	 */
	private void applyOrderType(final Order order, final OrderType requestedType) {
		final boolean editable = order.getState().isActive();
		if (editable && requestedType != typeBeforeChange) {
			if (!OrderType.isCompatible(order, requestedType)
					&& order.isTypeModified()) {
				order.clearField("OTYPE");
			}
		}
		if (order.isAlgo()) {
			if (!OrderType.isAlgoNative(requestedType)) {
				order.applyDefaults(requestedType.getDefaults());
			}
		} else {
			order.applyDefaults(requestedType.getDefaults());
		}
		final boolean propagateLimit = AddLiquidity.INSTANCE.isApplicable(order);
		if (propagateLimit) {
			order.setAttribute(AddLiquidity.class, requestedType.getAddLiquidityValue());
		}
		MidPriceSupport.update(typeModel, requestedType, order);
	}

	/**
	 * Package access to the statics. The combo and model stay null until some instance has created
	 * its editor.
	 */
	static String getTypeName(final TableRow row) {
		return getOrderTypeText(row);
	}

	static BaseComboBox getTypeCombo() {
		return typeCombo;
	}

	static AlgorithmComboBox getTypeModel() {
		return typeModel;
	}

	/**
	 * Static entry points that let other classes in the package run this column's private algo and
	 * additional-parameter steps.
	 */
	static void runXmlAlgoFor(final OrderTypeColumn column,
			final CellContext cellContext, final Object rowObject,
			final Order order, final OrderType originalType) {
		column.runXmlAlgo(cellContext, rowObject, order, originalType);
	}

	static void updateAdditionalParamsFor(final OrderTypeColumn column,
			final CellContext cellContext, final Object rowObject,
			final OrderType selected, final JTable table,
			final OrderColumns columns) {
		column.updateAdditionalParams(cellContext, rowObject, selected, table, columns);
	}

	static void applyAlgoTypeFor(final OrderTypeColumn column,
			final CellContext cellContext, final Object rowObject,
			final OrderType type, final InlineAlgoFeature featureRef) {
		column.applyAlgoType(cellContext, rowObject, type, featureRef);
	}

	/** Same as applyAlgoTypeFor. */
	static void forwardApplyAlgoType(final OrderTypeColumn column, final CellContext cellContext,
			final Object rowObject, final OrderType type, final InlineAlgoFeature featureRef) {
		applyAlgoTypeFor(column, cellContext, rowObject, type, featureRef);
	}

	/** Same as updateAdditionalParamsFor. */
	static void forwardUpdateParams(final OrderTypeColumn column, final CellContext cellContext,
			final Object rowObject, final OrderType selected, final JTable table, final OrderColumns columns) {
		updateAdditionalParamsFor(column, cellContext, rowObject, selected, table, columns);
	}

	/** Applies a type picked in the combo to the row holding the order, as setting the cell does. */
	static void forwardApplyOrderType(final OrderTypeColumn column, final CellContext cellContext,
			final Object rowObject, final Order order, final OrderType type) {
		// Passes the type's code, so the change goes through every check and side effect of
		// setCellValue.
		column.setCellValue(cellContext, rowObject, type.getCode());
	}

	/**
	 * The tooltip is reset on every call and follows the current extended-mode setting.
	 */
	@Override
	public String getIdentifier(final CellContext cellContext) {
		if (this.getContext().getSettings().isExtendedMode()) {
			this.setTooltip(Language.get("Column_Tip_29"));
		} else {
			this.setTooltip(Language.get("Column_Tip_26"));
		}
		return super.getIdentifier(cellContext);
	}

	/**
	 * Returns false for a null layout and for account window, portfolio, trades, alerts and
	 * blotter entry layouts.
	 */
	private static boolean isSupportedLayout(final Layout layout) {
		if (layout == null)
			return false;
		if (layout.getType() == LayoutType.ACCOUNT_WINDOW)
			return false;
		if (layout.getType() == LayoutType.PORTFOLIO)
			return false;
		if (layout.getType() == LayoutType.TRADES)
			return false;
		if (layout.getType() == LayoutType.ALERTS)
			return false;
		if (layout.getType() == LayoutType.BLOTTER_ENTRY)
			return false;
		return true;
	}

	/**
	 * With no layout yet the column counts as required; otherwise it is required only in supported
	 * layout types.
	 */
	@Override
	public boolean isRequired() {
		if (this.layout == null)
			return true;
		if (!isSupportedLayout(this.layout))
			return false;
		return true;
	}

	/**
	 * The same comparator is used for every sort context.
	 */
	@Override
	public Comparator<TableRow> comparatorFor(
			final SortContext context) {
		return typeComparator;
	}

	private static final Comparator<TableRow> typeComparator = new OrderTypeComparator();
}
