/*
 * Renders and drives a table column that describes each row's contract. Rows without a contract,
 * such as delivery, attribute, text, message, note, cell-value, calculated and preset rows, show
 * their own text instead. extractValue turns a row into styled values, renderLabel turns those
 * into label text, icons and indicators, and getToolTipText with buildTooltipSuffix picks the
 * tooltip and the lookup a table uses for it. isOverIcon re-renders a cell to hit-test its icons,
 * and the mouse methods use it to open journal popups, quote details or contract edits. The
 * renderers, styles, comparator and useUnicodeMinus are static and shared by every instance, while
 * armedRow and mouseHandler belong to one column. Most methods branch on Column.isDebugMode or
 * Column.isReleaseMode, and the comments below follow the path taken when isDebugMode is false or
 * isReleaseMode is true.
 */
package jcolumn;

import feature.activitymonitor.ui.ActivityRow;
import feature.activitymonitor.ui.ActivitySortContext;
import feature.activitymonitor.ui.ColumnHeaderButton;
import feature.analystaction.ui.AnalystActionTable;
import feature.benchmarker.partition.BenchmarkPartition;
import feature.blotter.BlotterTable;
import feature.font.FontMetricsUtil;
import feature.font.FontType;
import feature.journal.ui.JournalPopup;
import feature.messages.MessageCenter;
import feature.namedef.OrderPresets;
import feature.partitions.ui.PartitionNode;
import feature.partitions.ui.PartitionTableModel;
import feature.performance.portfolio.PerformanceContractRenderer;
import feature.physicaldelivery.DeliveryRow;
import feature.ui.ContractLinks;
import feature.ui.Overlay;
import feature.ui.OverlayAction;
import feature.ui.OverlayPainter;
import feature.ui.ToolTips;

import torlerel.TickTooltips;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import jalrotor.fundsonhold.FundsOnHoldNode;
import jalrotor.position.PositionInfo;

import jclient.BlotterComponent;
import jclient.CalculatedRow;
import jclient.CellValue;
import jclient.ChangeableRow;
import jclient.ClientContext;
import jclient.Contract;
import jclient.ContractFieldTag;
import jclient.DisplayRules;
import jclient.InstrumentState;
import jclient.LabelledRow;
import jclient.MessageRow;
import jclient.NoteRow;
import jclient.Page;
import jclient.PositionEntry;
import jclient.RowContractChangeState;
import jclient.TableRow;
import jclient.TextRow;
import jclient.page.PageItem;
import jclient.page.PageLookup;
import jclient.record.IpoData;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

import jcolumn.bondanalytic.RatingsColumn;
import jcolumn.sort.RowCompareFunction;
import jcolumn.sort.SortContext;
import jcolumn.sort.SortDirection;
import jcolumn.sort.SortMode;
import jcolumn.sort.SortSupport;
import jcolumn.style.DecorationStyle;
import jcolumn.style.StyleDecoratedRenderer;
import jcolumn.style.StyledValue;

import jalrorio.ComboDefinition;

import jfix.ExchangeInfo;
import jfix.LinkParser;

import pelbetec.CancelAction;
import pelbetec.Hotkey;
import pelbetec.HotkeyAction;
import pelbetec.HotkeyComponent;

import belvalio.ContractColumnAction;
import belvalio.NamedDefaultKey;

import jtable.basic.CellContext;
import jtable.basic.CellEventListener;
import jtable.basic.ProxyTable;
import jtable.basic.RenderMode;
import jtable.basic.TableView;
import jtable.basic.header.DelegateProvider;
import jtable.basic.header.PaintableItem;
import jtable.layout.LayoutTableView;
import jtable.row.AttributeRow;
import jtable.row.BaseRowTable;
import jtable.row.RowAttribute;

import veldaren.EventHelper;
import veldaren.layout.LineScaleAwareLayout;
import veldaren.table.FullWidthRow;
import veldaren.table.RowMouseHandler;
import veldaren.table.ValueHolder;
import veldaren.table.sparse.SparseCellListener;
import veldaren.wintab.grid.WintabViewMode;

import jutils.Colors;
import jutils.EventBus;
import jutils.MouseTrackEvent;
import jutils.StringUtils;

import portfolio.PartitionKey;
import portfolio.PortfolioSortContext;
import portfolio.asset.AssetRow;

import scanner.sidecar.SidecarTable;

import trader.common.FontUtils;
import trader.common.hotkey.HotkeyHandler;
import trader.common.tag.Texts;
import trader.quotedetails.QuoteDetails;

/**
 * A pinned column whose cells describe a row's contract. It also serves as the row compare
 * function, sparse cell listener, cell event listener and button column for its tables.
 */
public class ContractSingleDescColumn
		extends EditableUnderlyingColumn
		implements RowCompareFunction, SparseCellListener, CellEventListener,
		ButtonColumnInterface {
	/**
	 * Renderer used for every BlotterTable context, both by getRendererFor and getStyleRenderer;
	 * renderLabel compares against this exact instance to decide whether to update attached order
	 * icons.
	 */
	private static final AttachedOrderDecoratedRenderer attachedOrderRenderer = new AttachedOrderDecoratedRenderer(MultiTextRenderer.IconRenderStyle.ICONS_TO_THE_RIGHT);
	/**
	 * Renderer for every non-blotter context. Being static, it is shared by all columns, so each
	 * configureRenderer call overwrites the settings left by the previous cell.
	 */
	private static final PerformanceContractRenderer performanceRenderer = new PerformanceContractRenderer();
	/**
	 * Wraps plain text as styled values; most non-contract rows in extractValue go through it.
	 */
	public static final AccountSpecs plainStyle = new AccountSpecs(null);
	/** A symbol text as a cell value, drawn in the plain style. */
	public static final java.util.function.Function<String, jcolumn.style.StyledValue[]> SYMBOL_STYLE = plainStyle::forText;
	/**
	 * Chosen in extractValue only when an attribute row's style attribute equals the name of
	 * DecorationStyle.ITALIC.
	 */
	private static final AccountSpecs italicStyle = new AccountSpecs(null,
			DecorationStyle.ITALIC);
	/**
	 * One comparator for all columns; comparatorFor may reset its sort mode, and every context
	 * holding it sees that change.
	 */
	public static final ColumnComparator sortComparator = new ColumnComparator();
	/** The shared comparator, by contract description. */
	public static final ColumnComparator COMPARATOR = sortComparator;

	/**
	 * Global switch read on each render: when true, renderLabel rewrites negative quantities for
	 * PageItem rows and buildStyledValues uses RowTagSource instead of LayoutTagSource.
	 */
	public static boolean useUnicodeMinus = true;

	/**
	 * Painter shared by the hover and press overlays built in createHoverOverlay and
	 * createPressOverlay.
	 */
	private static final OverlayPainter overlayFactory = new ContractOverlayPainter();

	/** Row armed by the pointer; its cell is painted with the armed background. */
	private transient Object armedRow;
	/**
	 * Transient, so it can be absent after deserialization; getMouseHandler and initialize create
	 * it when missing.
	 */
	private transient RowMouseHandler mouseHandler;

	@Override
	public boolean isPinned() {
		return true;
	}

	/**
	 * The column claims every mouse event, whatever its position or kind.
	 */
	@Override
	public boolean isMouseHandled(MouseEvent e) {
		return true;
	}

	/**
	 * A new one-element array on each call, so a caller that changes it does not affect later
	 * calls.
	 */
	@Override
	public int[] getHiddenIndices() {
		return new int[]{4202};
	}

	/**
	 * The width is set after the superclass constructor so it replaces whatever width that
	 * constructor sets.
	 */
	public ContractSingleDescColumn() {
		super(99, 1005);
		setWidth(110);
	}

	/**
	 * For subclasses that show another contract field tag; they get the same starting width.
	 */
	protected ContractSingleDescColumn(int contractFieldTag, int i) {
		super(contractFieldTag, i);
		setWidth(110);
	}

	/*
	 * Overridden because of a special header text in concise mode.
	 */
	@Override
	public String getHeaderText() {
		// With isReleaseMode true, a layout in CONCISE mode gets the concise header. Every other
		// case, isReleaseMode false included, takes the superclass header through
		// callSuperGetHeaderText.
		boolean vDebugOnly = Column.isReleaseMode();
		ContractSingleDescColumn column = this;
		if (vDebugOnly) {
			if (column.getLayout().getMode() == LayoutMode.CONCISE) {
				return Texts.CONCISE_HEADER.text();
			}
			column = this;
		}
		return column.callSuperGetHeaderText();
	}

	/**
	 * Tables may supply their own header text for this column.
	 */
	@Override
	public String getHeaderTextFor(JComponent component) {
		// With isReleaseMode true, a ProxyTable is first unwrapped to its original table, and a
		// table implementing CustomHeaderProvider is asked for the text. A null answer, or a table
		// without that interface, falls back to the superclass header for the component exactly as
		// it was passed in.
		boolean vDebugOnly = Column.isReleaseMode();
		String value = null;
		JComponent component1 = component;
		boolean flag = component1 instanceof ProxyTable;
		l1: {
			JComponent component2;
			if (vDebugOnly) {
				if (flag) {
					component1 = ((ProxyTable) component1).originalTable();
				}
				component2 = component1;
				if (!vDebugOnly) {
					value = ((CustomHeaderProvider) component2).getCustomHeaderText(this);
					break l1;
				}
				flag = component2 instanceof CustomHeaderProvider;
			}
			if (flag) {
				component2 = component1;
				value = ((CustomHeaderProvider) component2).getCustomHeaderText(this);
			}
		}
		String result = value;
		if (vDebugOnly) {
			if (result == null) {
				value = super.getHeaderTextFor(component);
			}
			result = value;
		}
		return result;
	}

	/**
	 * Cells of highlighted layouts are marked in white.
	 */
	@Override
	public Color getBorderColor() {
		// With isReleaseMode true and a layout present, white marks a cell whose layout is
		// editing, is cancelling, or has the contract or the underlying mandatory. The four checks
		// run in that order and the first true one returns. With no layout, or none of the four,
		// the superclass color stays.
		boolean vDebugOnly = Column.isReleaseMode();
		ContractSingleDescColumn column = this;
		if (vDebugOnly) {
			if (column.layout != null) {
				boolean flag = layout.isEditing();
				if (vDebugOnly) {
					if (flag) {
						return Color.WHITE;
					}
					flag = layout.isCancelling();
				}
				if (vDebugOnly) {
					if (flag) {
						return Color.WHITE;
					}
					flag = layout.isContractMandatory();
				}
				if (vDebugOnly) {
					if (flag) {
						return Color.WHITE;
					}
					column = this;
					if (!vDebugOnly) {
						return column.callSuperGetBorderColor();
					}
					flag = column.layout.isUnderlyingMandatory();
				}
				if (flag) {
					return Color.WHITE;
				}
			}
			column = this;
		}
		return column.callSuperGetBorderColor();
	}

	@Override
	public Font applyFont(Font font) {
		// Same four layout checks as getBorderColor, in the same order. Any true one returns a
		// bold font derived from the given one; the font passed in is not altered.
		boolean vDebugOnly = Column.isReleaseMode();
		ContractSingleDescColumn column = this;
		if (vDebugOnly) {
			if (column.layout != null) {
				boolean flag = layout.isEditing();
				if (vDebugOnly) {
					if (flag) {
						return font.deriveFont(Font.BOLD);
					}
					flag = layout.isCancelling();
				}
				if (vDebugOnly) {
					if (flag) {
						return font.deriveFont(Font.BOLD);
					}
					flag = layout.isContractMandatory();
				}
				if (vDebugOnly) {
					if (flag) {
						return font.deriveFont(Font.BOLD);
					}
					column = this;
					if (!vDebugOnly) {
						return column.callSuperApplyFont(font);
					}
					flag = column.layout.isUnderlyingMandatory();
				}
				if (flag) {
					return font.deriveFont(Font.BOLD);
				}
			}
			column = this;
		}
		return column.callSuperApplyFont(font);
	}

	@Override
	public Integer getPrecision() {
		// Same four layout checks again. When any is true the precision is 2 instead of the
		// superclass value; for example, a layout that is cancelling but not editing still returns
		// 2.
		boolean vDebugOnly = Column.isReleaseMode();
		ContractSingleDescColumn column = this;
		if (vDebugOnly) {
			l1: {
				if (column.layout != null) {
					int flag = layout.isEditing() ? 1 : 0;
					if (vDebugOnly) {
						if (flag == 0) {
							flag = layout.isCancelling() ? 1 : 0;
							if (vDebugOnly) {
								if (flag == 0) {
									flag = layout.isContractMandatory() ? 1 : 0;
									if (vDebugOnly) {
										if (flag == 0) {
											column = this;
											if (!vDebugOnly) {
												return column.callSuperGetPrecision();
											}
											if (!column.layout.isUnderlyingMandatory()) {
												break l1;
											}
										}
										flag = 2;
									}
								} else {
									flag = 2;
								}
							}
						} else {
							flag = 2;
						}
					}
					return flag;
				}
			}
			column = this;
		}
		return column.callSuperGetPrecision();
	}

	@Override
	public boolean isRequired() {
		// Only the two mandatory flags count here, not editing or cancelling. With isReleaseMode
		// true, a missing layout means the column is not required.
		boolean vDebugOnly = Column.isReleaseMode();
		Layout layout = this.layout;
		if (vDebugOnly) {
			if (layout == null) {
				return false;
			}
			layout = this.layout;
		}
		boolean flag = layout.isContractMandatory();
		if (!vDebugOnly) {
			return flag;
		}
		if (flag) {
			return true;
		}
		flag = this.layout.isUnderlyingMandatory();
		if (!vDebugOnly) {
			return flag;
		}
		if (flag) {
			return true;
		}
		return false;
	}

	/**
	 * With isDebugMode false, an ActivitySortContext or a PortfolioSortContext is handed the
	 * shared comparator and it is returned with its current sort mode. Any other context first
	 * resets the mode to DEFAULT, which every other holder of the comparator then also sees.
	 */
	@Override
	public Comparator<jclient.OrderRow> comparatorFor(SortContext context) {
		boolean vDebugOnly = Column.isDebugMode();
		boolean flag = context instanceof ActivitySortContext;
		SortContext context2;
		l1: {
			if (!vDebugOnly) {
				if (flag) {
					((ActivitySortContext) context).setComparator(sortComparator);
					if (!vDebugOnly) {
						return sortComparator;
					}
				}
				context2 = context;
				if (vDebugOnly) {
					break l1;
				}
				flag = context2 instanceof PortfolioSortContext;
			}
			if (!flag) {
				sortComparator.setSortMode(SortMode.DEFAULT);
				return sortComparator;
			}
			context2 = context;
		}
		((PortfolioSortContext) context2).useComparator(sortComparator);
		if (vDebugOnly) {
			sortComparator.setSortMode(SortMode.DEFAULT);
		}
		return sortComparator;
	}

	/**
	 * Rows are ordered by their sort keys alone, and the result of SortSupport.compare is passed
	 * through the direction.
	 */
	@Override
	public int compareRows(LabelledRow row1, LabelledRow row2, SortDirection direction) {
		return direction.result(SortSupport.compare(row1.getSortKey(), row2.getSortKey()));
	}

	/**
	 * Lazy creation keeps the transient handler usable even if initialize never ran on this
	 * instance.
	 */
	private RowMouseHandler getMouseHandler() {
		boolean vDebugOnly = Column.isDebugMode();
		RowMouseHandler handler = this.mouseHandler;
		if (!vDebugOnly) {
			if (handler == null) {
				this.mouseHandler = new RowMouseHandler();
			}
			handler = this.mouseHandler;
		}
		return handler;
	}

	/**
	 * With isDebugMode false, a layout hash of -1 is replaced by 99 before the superclass sees it.
	 * Header text and tooltip are set after super.initialize, so they replace whatever it set. An
	 * existing mouse handler is kept rather than replaced.
	 */
	@Override
	public void initialize(ClientContext context, Layout layout, int layoutHashCode) {
		boolean vDebugOnly = Column.isDebugMode();
		int hashCode = layoutHashCode;
		if (!vDebugOnly) {
			hashCode = hashCode == -1 ? 99 : layoutHashCode;
		}
		super.initialize(context, layout, hashCode);
		this.setHeaderText(Texts.CONTRACT_HEADER.text());
		this.setTooltip(Texts.CONTRACT_HEADER_TOOLTIP.text());
		ContractSingleDescColumn column = this;
		if (!vDebugOnly) {
			if (column.mouseHandler != null) {
				return;
			}
			column = this;
		}
		column.mouseHandler = new RowMouseHandler();
	}

	@Override
	public String getIdentifier(CellContext cellContext) {
		// The identifier is reset on every call before delegating, so the superclass always sees
		// CONTRACT_IDENTIFIER.
		this.setIdentifier(Texts.CONTRACT_IDENTIFIER);
		return super.getIdentifier(cellContext);
	}

	/**
	 * Picks the tooltip text and, for blotter and layout views, the tooltip lookup they will use.
	 * The path described follows isDebugMode false. The order of the tests decides which case
	 * wins, and several cases return early or show a popup instead of a tooltip.
	 */
	@Override
	public String getToolTipText(CellContext cellContext, Object rowObject, MouseEvent e) {
		boolean vDebugOnly = Column.isDebugMode();
		// Every tooltip request, including one that ends in null, first reports the pointer on the
		// event bus.
		EventBus.INSTANCE.post(new MouseTrackEvent(e, false));
		TableRow row = (TableRow) rowObject;
		Contract contract = row.getContract();
		StyleDecoratedRenderer styleDecoratedRenderer = this.getStyleRenderer(cellContext);
		// The renderer's own tooltip for the point under the pointer. Many branches compare it
		// with link or hint texts, and null means the renderer has none.
		String string = styleDecoratedRenderer.getTooltip(e);
		// A contract link showing as the tooltip in a LayoutTableView wins over everything else:
		// the view gets a lookup keyed by column and contract id, and the link text is returned at
		// once.
		int state = ContractLinks.hasLink(contract) ? 1 : 0;
		if (!vDebugOnly) {
			if (state != 0) {
				state = StringUtils.areEqual(string, ContractLinks.linkText(contract.getId())) ? 1 : 0;
				if (!vDebugOnly) {
					if (state != 0) {
						state = cellContext instanceof LayoutTableView ? 1 : 0;
						if (!vDebugOnly) {
							if (state != 0) {
								((LayoutTableView) cellContext).setTooltipLookup(PageLookup.of(Page.TooltipColumn.ORDER_CONTRACT_DESC,
										this.getColumnId(), contract.getId()));
								return string;
							}
							state = cellContext instanceof BlotterComponent ? 1 : 0;
						}
					} else {
						state = cellContext instanceof BlotterComponent ? 1 : 0;
					}
				}
			} else {
				state = cellContext instanceof BlotterComponent ? 1 : 0;
			}
		}
		if (!vDebugOnly) {
			l1: {
				if (state != 0) {
					BlotterComponent blotterComponent = (BlotterComponent) cellContext;
					// In a blotter, being over the right icon on an order row, or a renderer
					// tooltip equal to the single-description hint, sets the CONTRACT_SINGLE_DESC
					// lookup and ends the blotter steps.
					boolean matched = this.isOverRightIcon(blotterComponent, row, e);
					l2: {
						l3: {
							l4: {
								if (!vDebugOnly) {
									if (matched) {
										matched = row.isOrderRow();
										if (!vDebugOnly) {
											if (matched) {
												break l4;
											}
											matched = Texts.SINGLE_DESC_TOOLTIP.text().equals(string);
										}
									} else {
										matched = Texts.SINGLE_DESC_TOOLTIP.text().equals(string);
									}
								}
								if (vDebugOnly) {
									break l2;
								}
								if (!matched) {
									break l3;
								}
							}
							blotterComponent.setTooltipLookup(PageLookup.of(Page.TooltipColumn.CONTRACT_SINGLE_DESC, this.getColumnId()));
							if (!vDebugOnly) {
								break l1;
							}
						}
						// Otherwise an order row under the center icon gets the
						// ORDER_CONTRACT_DESC lookup.
						matched = this.isOverCenterIcon(blotterComponent, row, e);
					}
					l5: {
						if (!vDebugOnly) {
							if (!matched) {
								break l5;
							}
							matched = row.isOrderRow();
						}
						if (matched) {
							blotterComponent.setTooltipLookup(PageLookup.of(Page.TooltipColumn.ORDER_CONTRACT_DESC, this.getColumnId()));
							if (!vDebugOnly) {
								break l1;
							}
						}
					}
					// A custom link with a tooltip currently showing, or a dismissible link, gets
					// the dismissible lookup when the pointer is over the contract icon. All other
					// cases, a null renderer tooltip included, let the contract bar setting choose
					// between CONTRACT_DESC_WITH_BAR and no lookup.
					String current = string;
					boolean hit;
					l6: {
						if (!vDebugOnly) {
							if (current == null) {
								hit = this.getContext().getDisplaySettings().isContractBarShown();
								break l6;
							}
							current = this.getContext().getTooltipManager().getCurrentTooltip();
						}
						l7: {
							l8: {
								if (!vDebugOnly) {
									if (current != null) {
										hit = LinkParser.isCustomLink(string);
										if (vDebugOnly) {
											break l7;
										}
										if (hit) {
											break l8;
										}
									}
									current = string;
								}
								hit = LinkParser.isDismissibleLink(current);
								if (vDebugOnly) {
									break l6;
								}
								if (!hit) {
									hit = this.getContext().getDisplaySettings().isContractBarShown();
									break l6;
								}
							}
							hit = styleDecoratedRenderer.isMouseOverContractIcon(e);
						}
						if (!vDebugOnly) {
							if (hit) {
								blotterComponent.setTooltipLookup(PageLookup.of(Page.TooltipColumn.DISMISSIBLE_CUSTOM_TOOLTIP));
								if (!vDebugOnly) {
									break l1;
								}
							}
							hit = this.getContext().getDisplaySettings().isContractBarShown();
						}
					}
					if (hit) {
						blotterComponent.setTooltipLookup(PageLookup.of(Page.TooltipColumn.CONTRACT_DESC_WITH_BAR, this.getColumnId()));
						if (vDebugOnly) {
							blotterComponent.setTooltipLookup((PageLookup) null);
						}
					} else {
						// Setting null replaces any lookup the blotter held from before.
						blotterComponent.setTooltipLookup((PageLookup) null);
					}
				}
			}
			// Tested for every context, blotters included, so the LayoutTableView step below can
			// also apply after the blotter steps.
			state = cellContext instanceof LayoutTableView ? 1 : 0;
		}
		l9: {
			// A LayoutTableView gets the dismissible lookup when a tooltip is currently showing
			// and the renderer text is a custom or dismissible link. It does not return here; the
			// tooltip is still built below.
			if (!vDebugOnly) {
				if (state != 0) {
					String current = string;
					if (!vDebugOnly) {
						if (current == null) {
							state = cellContext instanceof AnalystActionTable ? 1 : 0;
							break l9;
						}
						current = this.getContext().getTooltipManager().getCurrentTooltip();
					}
					if (!vDebugOnly) {
						if (current == null) {
							state = cellContext instanceof AnalystActionTable ? 1 : 0;
							break l9;
						}
						current = string;
					}
					state = LinkParser.isCustomLink(current) ? 1 : 0;
					if (!vDebugOnly) {
						if (state != 0) {
							((LayoutTableView) cellContext).setTooltipLookup(PageLookup.of(Page.TooltipColumn.DISMISSIBLE_CUSTOM_TOOLTIP));
							state = cellContext instanceof AnalystActionTable ? 1 : 0;
							break l9;
						}
						state = LinkParser.isDismissibleLink(string) ? 1 : 0;
					}
					if (!vDebugOnly) {
						if (state != 0) {
							((LayoutTableView) cellContext).setTooltipLookup(PageLookup.of(Page.TooltipColumn.DISMISSIBLE_CUSTOM_TOOLTIP));
						}
						state = cellContext instanceof AnalystActionTable ? 1 : 0;
					}
				} else {
					state = cellContext instanceof AnalystActionTable ? 1 : 0;
				}
			}
		}
		// An AnalystActionTable returns at once: the renderer tooltip if there is one, otherwise
		// null for a placeholder contract or the contract's own tooltip text.
		if (!vDebugOnly) {
			if (state != 0) {
				String current = string;
				if (!vDebugOnly) {
					if (current == null) {
						Contract contract2 = contract;
						if (!vDebugOnly) {
							if (Contract.isPlaceholder(contract2)) {
								return null;
							}
							contract2 = contract;
						}
						return contract2.getTooltipText();
					}
					current = string;
				}
				return current;
			}
			state = Contract.isAbsent(contract) ? 1 : 0;
		}
		// A present contract that has notes, with the pointer over the contract icon, opens a
		// popup instead of a tooltip and returns null. Read-only descriptions get a plain label
		// popup; others get a popup carrying a NotesPopupAction for this contract.
		if (!vDebugOnly) {
			if (state == 0) {
				state = this.getContext().getContractNotes().notesFor(contract).size();
				if (!vDebugOnly) {
					if (state > 0) {
						state = styleDecoratedRenderer.isMouseOverContractIcon(e) ? 1 : 0;
						if (!vDebugOnly) {
							if (state != 0) {
								Point locationOnScreen = e.getLocationOnScreen();
								// Null when the table has no JFrame ancestor; it is handed to
								// NotesPopupAction as it is.
								JFrame frame = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class,
										e.getComponent());
								l10: {
									if (!vDebugOnly) {
										if (DescriptionColumn.isReadOnly(contract)) {
											break l10;
										}
										PopupSupport.showPopup(e, DescriptionColumn.getDescriptionHtml(contract), Texts.CONTRACT_NOTES_TITLE.text(),
												new NotesPopupAction(this, frame, locationOnScreen, contract));
									}
									if (!vDebugOnly) {
										return null;
									}
								}
								PopupSupport.showLabelPopup(e, new JLabel(DescriptionColumn.getDescriptionHtml(contract)));
								return null;
							}
							state = Contract.isPlaceholder(contract) ? 1 : 0;
						}
					} else {
						state = Contract.isPlaceholder(contract) ? 1 : 0;
					}
				}
			} else {
				state = Contract.isPlaceholder(contract) ? 1 : 0;
			}
		}
		// Placeholder and delisted contracts show only the unavailable text.
		l11: {
			if (!vDebugOnly) {
				if (state != 0) {
					return Texts.UNAVAILABLE_CONTRACT.text();
				}
				state = contract.isDelisted() ? 1 : 0;
			}
			if (state != 0) {
				return Texts.UNAVAILABLE_CONTRACT.text();
			}
		}
		int check;
		// Outside a PartitionTableModel, a non-null renderer tooltip is the final answer; inside
		// one, the text is rebuilt from the contract below.
		if (string != null) {
			check = cellContext instanceof PartitionTableModel ? 1 : 0;
			if (!vDebugOnly) {
				if (check == 0) {
					return string;
				}
				check = Contract.isPlaceholder(contract) ? 1 : 0;
			}
		} else {
			check = Contract.isPlaceholder(contract) ? 1 : 0;
		}
		// Combinations return their combo description, and contracts whose combo definition has
		// legs return the legs description, both built from the row.
		l12: {
			if (!vDebugOnly) {
				if (check == 0) {
					Contract contract2 = contract;
					if (!vDebugOnly) {
						if (contract2.isCombination()) {
							return DescriptionColumn.getComboDescription(row);
						}
						contract2 = contract;
					}
					ComboDefinition combo = contract2.getComboDefinition();
					if (!vDebugOnly) {
						if (combo == null) {
							check = this.getStyleRenderer(cellContext).inRenderIcon(cellContext, rowObject, e) ? 1 : 0;
							break l12;
						}
						combo = contract.getComboDefinition();
					}
					check = combo.hasLegs() ? 1 : 0;
					if (!vDebugOnly) {
						if (check != 0) {
							return DescriptionColumn.getLegsDescription(row, true);
						}
						check = this.getStyleRenderer(cellContext).inRenderIcon(cellContext, rowObject, e) ? 1 : 0;
					}
				} else {
					check = this.getStyleRenderer(cellContext).inRenderIcon(cellContext, rowObject, e) ? 1 : 0;
				}
			}
		}
		// Over the render icon, the tooltip names the row's order preset key, or is null when the
		// row has none.
		if (!vDebugOnly) {
			if (check != 0) {
				NamedDefaultKey namedDefaultKey = OrderPresets.findKey((TableRow) rowObject);
				return namedDefaultKey == null ? null : Texts.NAMED_DEFAULT_HINT.format(new String[]{namedDefaultKey.toString()});
			}
			// The indicator width is handed to getCellToolTipStringValue together with the styled
			// values.
			check = RowIndicators.getIndicatorWidth(row, styleDecoratedRenderer);
		}
		int indicatorWidth = check;
		// An absent contract counts as not a bond. Bond status picks the styled description format
		// and later whether ratings are appended.
		boolean isBond = Contract.isAbsent(contract);
		l13: {
			if (!vDebugOnly) {
				if (isBond) {
					isBond = false;
					break l13;
				}
				isBond = contract.getSecurityType().isBond();
			}
			if (!vDebugOnly) {
				if (isBond) {
					isBond = true;
				} else {
					isBond = false;
				}
			}
		}
		boolean bond = isBond;
		String tooltip = styleDecoratedRenderer.getCellToolTipStringValue(this,
				getStyledValues(row, bond ? StyledDescriptionBuilder.BOND_FORMAT : StyledDescriptionBuilder.DEFAULT_FORMAT), indicatorWidth, contract);
		// Each extra part is joined with an HTML break, and ratings get an empty line before them.
		// For example, with description D, an expired contract and ratings R, the text is
		// D<br>expired note<br><br>R.
		boolean flag = Contract.isExpired((ExchangeInfo) contract);
		if (!vDebugOnly) {
			if (flag) {
				tooltip = tooltip + "<br>" + Texts.EXPIRED_NOTE.text();
			}
			flag = bond;
		}
		if (!vDebugOnly) {
			if (flag) {
				String ratings = RatingsColumn.getRatingsTooltip((Object) row);
				flag = StringUtils.isEmpty(ratings);
				if (!vDebugOnly) {
					if (!flag) {
						tooltip = new StringBuilder().append(tooltip).append("<br>")
								.append("<br>").append(ratings).toString();
					}
					flag = RowIndicators.hasIndicator(row);
				}
			} else {
				flag = RowIndicators.hasIndicator(row);
			}
		}
		// A row with an indicator is marked as having shown it, and an empty tooltip becomes a
		// single space before TickTooltips.decorate runs.
		if (!vDebugOnly) {
			if (flag) {
				RowIndicators.markIndicatorShown(row);
				flag = StringUtils.isEmpty(tooltip);
				if (!vDebugOnly) {
					if (flag) {
						tooltip = " ";
					}
					tooltip = TickTooltips.decorate(contract, tooltip);
					flag = row instanceof PresetValueRow;
				}
			} else {
				tooltip = TickTooltips.decorate(contract, tooltip);
				flag = row instanceof PresetValueRow;
			}
		}
		// A PresetValueRow discards everything built so far and shows only its own description
		// values.
		if (!vDebugOnly) {
			if (flag) {
				tooltip = styleDecoratedRenderer.getCellToolTipStringValue(((PresetValueRow) row).getDescriptionValues(), Contract.priceKey);
			}
			flag = row instanceof PositionEntry;
		}
		// Position entries consume the event and replace the tooltip with the current account
		// hint. Only within this branch does an ActivityRow then get its activity name prepended
		// as HTML.
		if (!vDebugOnly) {
			if (flag) {
				e.consume();
				tooltip = Texts.POSITION_ACCOUNT_HINT.format(new String[]{this.getContext().getAccountManager().getCurrentAccountName()});
				flag = row instanceof ActivityRow;
				if (!vDebugOnly) {
					if (flag) {
						tooltip = StringUtils.toHtml(new StringBuilder(Texts.ACTIVITY_LABEL.text()).append(":")
								.append(((ActivityRow) row).getActivityName()).append("<br>")
								.append(tooltip).toString());
					}
					flag = row.hasJournalEntry();
				}
			} else {
				flag = row.hasJournalEntry();
			}
		}
		ContractSingleDescColumn column;
		CellContext context;
		// With a journal entry and the pointer over the left icon, the tooltip becomes null. The
		// suffix is still computed but is not appended.
		l14: {
			l15: {
				if (!vDebugOnly) {
					if (!flag) {
						break l15;
					}
					column = this;
					context = cellContext;
					if (vDebugOnly) {
						break l14;
					}
					flag = column.isOverLeftIcon(context, rowObject, e);
				}
				if (flag) {
					tooltip = null;
				}
			}
			column = this;
			context = cellContext;
		}
		// The suffix is appended only when both the tooltip and the suffix are non-empty.
		String suffix = column.buildTooltipSuffix(context, row, e);
		String result = tooltip;
		if (!vDebugOnly) {
			if (StringUtils.isNotEmpty(result)) {
				result = suffix;
				if (vDebugOnly) {
					return result;
				}
				if (StringUtils.isNotEmpty(result)) {
					tooltip = tooltip + suffix;
				}
			}
			result = tooltip;
		}
		return result;
	}

	/**
	 * Builds the click hint appended to blotter tooltips. With isReleaseMode true, it returns null
	 * unless the context is a blotter that is editable or in order entry, the row is a
	 * ChangeableRow and its contract is present.
	 */
	private String buildTooltipSuffix(CellContext cellContext, TableRow row, MouseEvent e) {
		boolean vDebugOnly = Column.isReleaseMode();
		boolean flag = cellContext instanceof BlotterComponent;
		if (vDebugOnly) {
			if (!flag) {
				return null;
			}
			flag = ((BlotterComponent) cellContext).isEditable();
		}
		if (vDebugOnly) {
			if (!flag) {
				flag = ((BlotterComponent) cellContext).isOrderEntry();
				if (vDebugOnly) {
					if (!flag) {
						return null;
					}
					flag = row instanceof ChangeableRow;
				}
			} else {
				flag = row instanceof ChangeableRow;
			}
		}
		if (vDebugOnly) {
			if (!flag) {
				return null;
			}
			flag = Contract.isAbsent(row.getContract());
		}
		if (vDebugOnly) {
			if (flag) {
				return null;
			}
			// A locked edit state makes the row count as not editable; otherwise
			// RowContractChangeState decides.
			flag = ((BlotterComponent) cellContext).getEditState().isLocked();
		}
		l1: {
			if (vDebugOnly) {
				if (flag) {
					flag = false;
					break l1;
				}
				flag = RowContractChangeState.isRowEditable(row);
			}
			if (vDebugOnly) {
				if (flag) {
					flag = true;
				} else {
					flag = false;
				}
			}
		}
		boolean editable = flag;
		// The hint names the change action only when the table setting is CHANGE_CONTRACT and the
		// row is editable, and names select otherwise. For example, CHANGE_CONTRACT on a locked
		// blotter still gives the select wording.
		boolean changeAction = ContractColumnAction.CHANGE_CONTRACT.equals(this.getContext().getSettings().getTableSettings().getContractColumnAction());
		l2: {
			if (vDebugOnly) {
				if (!changeAction) {
					changeAction = false;
					break l2;
				}
				changeAction = editable;
			}
			if (vDebugOnly) {
				if (changeAction) {
					changeAction = true;
				} else {
					changeAction = false;
				}
			}
		}
		boolean changeContract = changeAction;
		// Starts with an empty line so it sits apart from the tooltip it is appended to.
		String hint = "<br><br>" + Texts.CLICK_ACTION_HINT.format(new String[]{changeContract ? Texts.CHANGE_CONTRACT_ACTION.text().toLowerCase()
				: Texts.SELECT_CONTRACT_ACTION.text().toLowerCase()});
		boolean check = editable;
		String result;
		l3: {
			Contract contract;
			l4: {
				if (vDebugOnly) {
					l5: {
						if (check) {
							// Editable rows also show the shortcut bound to CancelAction, found
							// through the hotkey owner of the event's component. A missing owner,
							// handler or binding skips this line without failing.
							HotkeyComponent hotkeyComponent = HotkeyAction.findOwner(e.getComponent());
							HotkeyComponent hotkeyComponent2 = hotkeyComponent;
							if (vDebugOnly) {
								if (hotkeyComponent2 == null) {
									break l5;
								}
								hotkeyComponent2 = hotkeyComponent;
							}
							HotkeyHandler hotkeyHandler = hotkeyComponent2.getHotkeyHandler();
							if (vDebugOnly) {
								if (hotkeyHandler == null) {
									break l5;
								}
								hotkeyHandler = hotkeyComponent.getHotkeyHandler();
							}
							Hotkey hotkey = hotkeyHandler.getConfiguration().getBindings().find(CancelAction.class);
							Hotkey hotkey2 = hotkey;
							if (vDebugOnly) {
								if (hotkey2 == null) {
									break l5;
								}
								hotkey2 = hotkey;
							}
							String keyText = hotkey2.getShortcut().toDisplayString();
							String keyHint = keyText;
							if (vDebugOnly) {
								if (keyHint != null) {
									keyHint = StringUtils.nullToEmpty(hint) + "<br>" + Texts.CANCEL_HOTKEY_HINT.format(new String[]{keyText});
									hint = keyHint;
								}
							} else {
								hint = keyHint;
							}
						}
					}
					contract = row.getContract();
					if (!vDebugOnly) {
						break l4;
					}
					check = Contract.isAbsent(contract);
				}
				if (check) {
					break l3;
				}
				contract = row.getContract();
			}
			// A prelisting instrument with no listing date gets IPO lines from the row's IPO
			// market data, but only when the record exists and is available: the final price when
			// known, else the expected price range. A non-empty listing date leaves the hint
			// without any IPO lines.
			InstrumentState instrumentState = contract.getStates().forKey(getStateKey((Object) row));
			boolean prelisting = instrumentState.isPrelisting();
			if (vDebugOnly) {
				if (!prelisting) {
					break l3;
				}
				result = instrumentState.getListingInfo().getListingDate();
				if (!vDebugOnly) {
					return result;
				}
				prelisting = StringUtils.isEmpty(result);
			}
			if (prelisting) {
				MarketDataRecord record = getMarketData(row, MarketDataUnit.IPO_DATA);
				MarketDataRecord record2 = record;
				if (vDebugOnly) {
					if (record2 == null) {
						break l3;
					}
					record2 = record;
				}
				IpoData ipoData = record2.getIpoData();
				if (vDebugOnly) {
					if (ipoData == null) {
						break l3;
					}
					ipoData = record.getIpoData();
				}
				if (vDebugOnly) {
					if (!ipoData.isAvailable()) {
						break l3;
					}
					ipoData = record.getIpoData();
				}
				IpoData ipo = ipoData;
				// The taller break separates the IPO block from the click and hotkey lines above
				// it.
				String extended = StringUtils.nullToEmpty(hint) + "<br style=\"line-height:2\">";
				if (vDebugOnly) {
					hint = extended;
					if (ipo.hasFinalPrice()) {
						hint = StringUtils.nullToEmpty(hint) + "<br>" + Texts.IPO_FINAL_PRICE + ipo.getFinalPriceText(row.getContract());
						if (vDebugOnly) {
							break l3;
						}
					}
					extended = StringUtils.nullToEmpty(hint) + "<br>" + Texts.IPO_EXPECTED + "<br>" + Texts.PRICE_RANGE + ": "
							+ ipo.getPriceRangeText(row.getContract());
				}
				hint = extended;
			}
		}
		result = hint;
		return result;
	}

	/**
	 * These three hit tests differ only in the marker class that tags the icon and the alignment
	 * that selects which panel child holds it.
	 */
	protected boolean isOverLeftIcon(CellContext cellContext, Object rowObject, MouseEvent e) {
		return this.isOverIcon(cellContext, rowObject, e, LeftIconMarker.class, LineScaleAwareLayout.Alignment.LEFT);
	}

	protected boolean isOverRightIcon(CellContext cellContext, Object rowObject, MouseEvent e) {
		return this.isOverIcon(cellContext, rowObject, e, RightIconMarker.class, LineScaleAwareLayout.Alignment.RIGHT);
	}

	protected boolean isOverCenterIcon(CellContext cellContext, Object rowObject, MouseEvent e) {
		return this.isOverIcon(cellContext, rowObject, e, CenterIconMarker.class, LineScaleAwareLayout.Alignment.CENTER);
	}

	/**
	 * Re-renders the cell under the pointer into the shared renderer, lays it out, and checks
	 * whether the pointer falls inside the icon tagged with iconClass. With isDebugMode false, it
	 * returns false when the source is not a TableView, the renderer is not a
	 * StyleDecoratedRenderer, the point is outside every cell, the component is not a JPanel, or
	 * no icon matches.
	 */
	protected boolean isOverIcon(CellContext cellContext, Object rowObject, MouseEvent e,
								 Class iconClass, LineScaleAwareLayout.Alignment alignment) {
		boolean vDebugOnly = Column.isDebugMode();
		int retValue = 0;
		int flag = e.getSource() instanceof TableView ? 1 : 0;
		if (!vDebugOnly) {
			if (flag != 0) {
				TableView table = (TableView) e.getSource();
				Point point = e.getPoint();
				TableRow tableRow = (TableRow) rowObject;
				TableCellRenderer tableCellRenderer = this.getRendererFor(cellContext);
				flag = tableCellRenderer instanceof StyleDecoratedRenderer ? 1 : 0;
				if (vDebugOnly) {
					return flag != 0;
				}
				if (flag != 0) {
					StyleDecoratedRenderer styleDecoratedRenderer = (StyleDecoratedRenderer) tableCellRenderer;
					int rowAtPoint = table.rowAtPoint(point);
					int columnAtPoint = table.columnAtPoint(point);
					flag = rowAtPoint;
					if (vDebugOnly) {
						return flag != 0;
					}
					if (flag != -1) {
						flag = columnAtPoint;
						if (vDebugOnly) {
							return flag != 0;
						}
						if (flag != -1) {
							// Configured as neither selected nor focused. doLayout must run so
							// that child bounds are set before they are read below.
							this.configureRenderer(cellContext, rowObject, styleDecoratedRenderer, false, false, RenderMode.NORMAL);
							Component component = styleDecoratedRenderer.getTableCellRendererComponent(table, tableRow,
									false, false, rowAtPoint, columnAtPoint);
							styleDecoratedRenderer.doLayout();
							flag = component instanceof JPanel ? 1 : 0;
							if (vDebugOnly) {
								return flag != 0;
							}
							if (flag != 0) {
								JPanel jPanel = (JPanel) component;
								// Set when the left icons are found in the second child, which
								// adds the parent's x to the offset below.
								int shifted = 0;
								LineScaleAwareLayout.Alignment alignment1 = alignment;
								LineScaleAwareLayout.Alignment alignment2 = LineScaleAwareLayout.Alignment.RIGHT;
								int index;
								// Which panel child to inspect, by alignment and child count.
								// RIGHT takes child 2 with three or more children, child 1 with
								// two, and child 0 otherwise. CENTER takes child 1 with two or
								// more children, else child 0. LEFT always takes child 0. For
								// example, three children with CENTER gives child 1.
								l1: {
									if (!vDebugOnly) {
										if (alignment1 == alignment2) {
											index = jPanel.getComponents().length;
											if (vDebugOnly) {
												break l1;
											}
											if (index > 2) {
												index = 2;
												break l1;
											}
										}
										alignment1 = alignment;
										alignment2 = LineScaleAwareLayout.Alignment.LEFT;
									}
									if (alignment1 != alignment2) {
										index = jPanel.getComponents().length;
										if (!vDebugOnly) {
											if (index > 1) {
												index = 1;
											} else {
												index = 0;
											}
										}
									} else {
										index = 0;
									}
								}
								int componentIndex = index;
								Container container = (Container) jPanel.getComponent(componentIndex);
								int check;
								// For PortfolioPartitionsContractColumn, the left icons may sit in
								// the second child when the first is not an IconPanel.
								if (alignment == LineScaleAwareLayout.Alignment.LEFT) {
									check = this instanceof PortfolioPartitionsContractColumn ? 1 : 0;
									if (!vDebugOnly) {
										if (check != 0) {
											check = container instanceof IconPanel ? 1 : 0;
											if (!vDebugOnly) {
												if (check == 0) {
													check = jPanel.getComponents().length;
													if (!vDebugOnly) {
														if (check > 1) {
															container = (Container) jPanel.getComponent(1);
															shifted = 1;
														}
														check = container instanceof IconPanel ? 1 : 0;
													}
												} else {
													check = container instanceof IconPanel ? 1 : 0;
												}
											}
										} else {
											check = container instanceof IconPanel ? 1 : 0;
										}
									}
								} else {
									check = container instanceof IconPanel ? 1 : 0;
								}
								// An IconPanel whose first child is also an IconPanel is stepped
								// into once, so the icons searched lie one level deeper.
								l2: {
									Component child;
									if (!vDebugOnly) {
										if (check == 0) {
											break l2;
										}
										child = container.getComponent(0);
										if (vDebugOnly) {
											container = (Container) child;
											break l2;
										}
										check = child instanceof IconPanel ? 1 : 0;
									}
									if (check != 0) {
										child = container.getComponent(0);
										container = (Container) child;
									}
								}
								// The first child whose "Exchange Currency Action" client property
								// is an instance of iconClass supplies the icon bounds. Every
								// child must be a JComponent for the cast.
								Rectangle rectangle = null;
								Component[] components = container.getComponents();
								int length = components.length;
								int i = 0;
								while (i < length) {
									Component child = components[i];
									Object clientProperty = ((JComponent) child)
											.getClientProperty("Exchange Currency Action");
									if (vDebugOnly) {
										continue;
									}
									flag = iconClass.isInstance(clientProperty) ? 1 : 0;
									if (vDebugOnly) {
										return flag != 0;
									}
									if (flag != 0) {
										rectangle = child.getBounds();
										break;
									}
									i++;
								}
								if (rectangle != null) {
									// Icon bounds are relative to their container. For non-LEFT
									// alignments the container's x is added, and for a shifted
									// LEFT lookup under an IconPanel parent, that parent's x is
									// added.
									int offset = alignment != LineScaleAwareLayout.Alignment.LEFT ? container.getX() : 0;
									int parentCheck = shifted;
									l4: {
										if (!vDebugOnly) {
											if (parentCheck == 0) {
												break l4;
											}
											parentCheck = container.getParent() instanceof IconPanel ? 1 : 0;
										}
										if (!vDebugOnly) {
											if (parentCheck != 0) {
												parentCheck = offset + container.getParent().getX();
												offset = parentCheck;
											}
										} else {
											offset = parentCheck;
										}
									}
									// The pointer is moved into cell coordinates, less the offset,
									// so it can be compared with the icon bounds.
									Rectangle cellRect = this.getCellRect(table, point);
									int x = point.x - cellRect.x - offset;
									int y = point.y - cellRect.y;
									// Component.getBounds returns a copy, so trimming it leaves
									// the child unmoved. LEFT and CENTER trim the left edge by a
									// space width plus 5, RIGHT by 5 minus a space width. Example:
									// icon at x 10, width 16, space 4 wide: LEFT gives x 19, width
									// 7; RIGHT gives x 11, width 15.
									int charWidth = alignment == LineScaleAwareLayout.Alignment.RIGHT
											? -FontMetricsUtil.charWidth(component, ' ')
											: FontMetricsUtil.charWidth(component, ' ');
									rectangle.x += charWidth + 5;
									rectangle.width -= charWidth + 5;
									flag = rectangle.contains(x, y) ? 1 : 0;
									if (vDebugOnly) {
										return flag != 0;
									}
									if (flag != 0) {
										retValue = 1;
									}
								}
							}
						}
					}
				}
			}
			flag = retValue;
		}
		return flag != 0;
	}

	/** The description with its minus signs written as the typographic minus, which lines up with digits. */
	protected String adjustDescription(feature.partitions.ui.DescribedPartitionRow row, String description) {
		return description == null ? null : description.replace('-', '\u2212');
	}

	/** The renderer of the column's cells outside a page's table: the performance renderer. */
	public TableCellRenderer getCellRenderer() {
		return performanceRenderer;
	}

	/**
	 * The same choice as getStyleRenderer: blotter tables get the attached-order renderer, all
	 * other contexts the performance renderer.
	 */
	@Override
	public TableCellRenderer getRendererFor(CellContext cellContext) {
		return cellContext instanceof BlotterTable ? attachedOrderRenderer : getIconRenderer();
	}

	@Override
	public RightIconBaseRenderer getIconRenderer() {
		return performanceRenderer;
	}

	/** The button cell shows the row's cell value. */
	@Override
	public Object extract(jclient.OrderRow row) {
		return extractValue(row);
	}

	/**
	 * Builds the cell value by row type, and the first match wins (isDebugMode false). Most cases
	 * return a StyledValue array, but a PresetValueRow returns its preset value as it is, whatever
	 * its type.
	 */
	@Override
	public Object extractValue(TableRow row) {
		boolean vDebugOnly = Column.isDebugMode();
		boolean flag = row instanceof DeliveryRow;
		if (!vDebugOnly) {
			if (flag) {
				return plainStyle.forText(Texts.PHYSICAL_DELIVERY.text());
			}
			flag = row instanceof AttributeRow;
		}
		if (!vDebugOnly) {
			TableRow row2;
			// An attribute row uses a set CONTRACT_COLUMN_ATTRIBUTE value directly. Otherwise it
			// uses its string attribute, in italic when the style attribute names ITALIC. Without
			// either, it falls through to the later checks like any other row.
			if (flag) {
				AttributeValue attributeValue = ((AttributeRow) row).getAttribute(RowAttribute.CONTRACT_COLUMN_ATTRIBUTE);
				AttributeValue att = attributeValue;
				if (vDebugOnly) {
					return att.getValue();
				}
				if (!StringUtils.isSame(att, AttributeValue.UNSET)) {
					att = attributeValue;
					return att.getValue();
				}
				String string = ((AttributeRow) row).getString(RowAttribute.CONTRACT_COLUMN_ATTRIBUTE);
				row2 = row;
				if (!vDebugOnly) {
					String styleAtt = ((AttributeRow) row2).getString(RowAttribute.CONTRACT_COLUMN_STYLE);
					if (string != null) {
						return (StringUtils.areEqual(styleAtt, DecorationStyle.ITALIC.name()) ? italicStyle : plainStyle).forText(string);
					}
					row2 = row;
				}
			} else {
				row2 = row;
			}
			flag = row2 instanceof TextRow;
		}
		if (!vDebugOnly) {
			if (flag) {
				// Null text, message or note becomes an empty string, so the cell gets an empty
				// plain value.
				String string = StringUtils.nullToEmpty(((TextRow) row).getText());
				return plainStyle.forText(string);
			}
			flag = row instanceof MessageRow;
		}
		if (!vDebugOnly) {
			if (flag) {
				String string = StringUtils.nullToEmpty(((MessageRow) row).getMessage());
				return plainStyle.forText(string);
			}
			flag = row instanceof NoteRow;
		}
		if (!vDebugOnly) {
			if (flag) {
				String string = StringUtils.nullToEmpty(((NoteRow) row).getNote());
				return plainStyle.forText(string);
			}
			flag = row instanceof CellValue;
		}
		if (!vDebugOnly) {
			if (flag) {
				// A labelled PartitionNode shows its label and a FundsOnHoldNode a fixed text.
				// Other CellValue rows show their currency, with "BASE" replaced by the
				// base-currency text, then a space and a suffix chosen by whether the side code
				// equals 21. Example: USD with side code 21 gives "USD " followed by
				// CODE_21_SUFFIX.
				boolean check = row instanceof PartitionNode;
				if (!vDebugOnly) {
					TableRow row2;
					if (check) {
						row2 = row;
						if (!vDebugOnly) {
							PartitionNode partitionNode = (PartitionNode) row2;
							if (partitionNode.getLabel() != null) {
								String string = partitionNode.getLabel();
								return plainStyle.forText(string);
							}
							row2 = row;
						}
					} else {
						row2 = row;
					}
					check = row2 instanceof FundsOnHoldNode;
				}
				String string;
				if (!vDebugOnly) {
					if (check) {
						return plainStyle.forText(Texts.FUNDS_ON_HOLD.text());
					}
					string = "BASE";
					if (!vDebugOnly) {
						check = StringUtils.areEqual(string, ((CellValue) row).getCurrency());
						string = check ? Texts.BASE_CURRENCY.text() : ((CellValue) row).getCurrency();
					}
				} else {
					string = check ? Texts.BASE_CURRENCY.text() : ((CellValue) row).getCurrency();
				}
				StringBuilder builder = new StringBuilder(string);
				String separator = " ";
				if (!vDebugOnly) {
					builder = builder.append(separator);
					separator = row.getSideCode() == 21 ? Texts.CODE_21_SUFFIX.text() : Texts.OTHER_CODE_SUFFIX.text();
				}
				String text = builder.append(separator).toString();
				return plainStyle.forText(text);
			}
			flag = row instanceof CalculatedRow;
		}
		TableRow row2;
		l1: {
			if (!vDebugOnly) {
				if (flag) {
					return plainStyle.forText(row.getDisplayText(this.layout));
				}
				row2 = row;
				if (vDebugOnly) {
					break l1;
				}
				flag = row2 instanceof PresetValueRow;
			}
			if (flag) {
				return ((PresetValueRow) row).getPresetValue();
			}
			row2 = row;
		}
		// In a SidecarTable that shows directed exchanges, a present contract with directed
		// routing gets only its details and directed exchange values. Null or empty values are
		// skipped, so the array may be empty.
		if (!vDebugOnly) {
			if (row2 != null) {
				row2 = row;
				if (!vDebugOnly) {
					if (!Contract.isAbsent(row2.getContract())) {
						row2 = row;
						if (!vDebugOnly) {
							if (row2.getContract().isDirectedRouting()) {
								row2 = row;
								if (!vDebugOnly) {
									if (row2.getTable() instanceof SidecarTable) {
										row2 = row;
										if (!vDebugOnly) {
											if (((SidecarTable) row2.getTable()).showsDirectedExchange()) {
												ContractFieldTag[] contractFieldTagArray = {ContractFieldTag.DETAILS,
														ContractFieldTag.DIRECTED_EXCHANGE};
												List<StyledValue> arrayList = new ArrayList<>();
												ContractFieldTag[] contractFieldTagArray2 = contractFieldTagArray;
												int length = contractFieldTagArray2.length;
												int i = 0;
												Object[] values;
												while (i < length) {
													values = contractFieldTagArray2;
													if (vDebugOnly) {
														return values;
													}
													StyledValue styledValue = ((ContractFieldTag) values[i])
															.styleDecoratedValue(row);
													if (!vDebugOnly) {
														if (styledValue != null) {
															boolean notEmpty = StringUtils.isNotEmpty(styledValue.getText());
															if (!vDebugOnly && notEmpty) {
																arrayList.add(styledValue);
															}
														}
														i++;
													}
													if (vDebugOnly) {
														break;
													}
												}
												values = arrayList.toArray(new StyledValue[0]);
												return values;
											}
											row2 = row;
										}
									} else {
										row2 = row;
									}
								}
							} else {
								row2 = row;
							}
						}
					} else {
						row2 = row;
					}
				}
			} else {
				row2 = row;
			}
		}
		Contract contract;
		// A null row falls back to Contract.priceKey.
		if (!vDebugOnly) {
			if (row2 == null) {
				contract = Contract.priceKey;
			} else {
				row2 = row;
				contract = row2.getContract();
			}
		} else {
			contract = row2.getContract();
		}
		Contract contract2 = contract;
		ContractSingleDescColumn column = this;
		if (!vDebugOnly) {
			// Contracts whose primary exchange uses display names show that name in plain style;
			// the rest get the full styled description built for rendering.
			if (column.isDisplayable(contract2)) {
				return plainStyle.forText(contract2.getDisplayName());
			}
			column = this;
		}
		return column.buildStyledValues(row, this.layout, true, contract2);
	}

	/**
	 * With isReleaseMode true, a null row gives null. Otherwise the result is the plain text
	 * description of the row's contract, preferring a source row's override contract.
	 */
	public Object getCellValue(TableRow row) {
		boolean vDebugOnly = Column.isReleaseMode();
		TableRow row2 = row;
		if (vDebugOnly) {
			if (row2 == null) {
				return null;
			}
			row2 = row;
		}
		return getContractDescription(row2);
	}

	/**
	 * A ValueHolder row supplies its own raw value; other rows use the text description from
	 * getCellValue.
	 */
	@Override
	public Object getRawValue(TableRow row) {
		boolean vDebugOnly = Column.isDebugMode();
		Object value = row;
		if (!vDebugOnly) {
			if (value instanceof ValueHolder) {
				return ((ValueHolder) row).getValue();
			}
			value = this.getCellValue(row);
		}
		return value;
	}

	/**
	 * Turns the styled values from extractValue into label text, icons, indicators and fonts. The
	 * value must be a StyledValue array, as the cast below requires. Only MultiTextRenderer
	 * components get past the row style step.
	 */
	@Override
	protected void renderLabel(Component component, boolean selected, TableRow row, Object value) {
		boolean vDebugOnly = Column.isDebugMode();
		row.getContract();
		// The icon is cleared first, so an icon set for one cell does not carry over to the next.
		if (!vDebugOnly) {
			if (component instanceof JLabel) {
				((JLabel) component).setIcon(null);
			}
			this.applyRowStyle(row, selected, component);
		}
		BaseRowTable baseRowTable = row.getTable();
		Component component1 = component;
		if (!vDebugOnly) {
			if (!(component1 instanceof MultiTextRenderer)) {
				return;
			}
			component1 = component;
		}
		MultiTextRenderer multiTextRenderer = (MultiTextRenderer) component1;
		StyleDecoratedRenderer styleDecoratedRenderer = this.getStyleRenderer(baseRowTable);
		// In tree mode the icon width is the tree icon width plus the row indicators; otherwise it
		// is the indicators alone. Any width above zero makes the renderer use HTML for every
		// value.
		int width = PerformanceContractRenderer.isTreeModeEnabled(baseRowTable) ? 1 : 0;
		if (!vDebugOnly) {
			width = width != 0
					? PerformanceContractRenderer.requiredIconWidth(multiTextRenderer, baseRowTable, row) + RowIndicators.getIndicatorWidth(row, multiTextRenderer)
					: RowIndicators.getIndicatorWidth(row, multiTextRenderer);
		}
		int iconWidth = width;
		int useHtml = iconWidth;
		if (!vDebugOnly) {
			useHtml = useHtml > 0 ? 1 : 0;
		}
		styleDecoratedRenderer.useHtmlAlways(useHtml != 0);
		StyledValue[] bArray = (StyledValue[]) value;
		// A child row has its first value indented in place, which changes the array that was
		// passed in, and the renderer font is resized by -1.
		int n = row.isChild() ? 1 : 0;
		if (!vDebugOnly) {
			if (n != 0) {
				n = bArray.length;
				if (!vDebugOnly) {
					if (n > 0) {
						bArray[0] = bArray[0].withStyle(DecorationStyle.INDENTED);
						styleDecoratedRenderer.setFont(FontUtils.resize(styleDecoratedRenderer.getFont(), -1));
					}
					n = row instanceof FullWidthRow ? 1 : 0;
				}
			} else {
				n = row instanceof FullWidthRow ? 1 : 0;
			}
		}
		// Full-width rows get no practical width limit; all others use the column's preferred
		// width as their limit.
		if (!vDebugOnly) {
			n = n != 0 ? Integer.MAX_VALUE : this.getPreferredWidth();
		}
		int maxWidth = n;
		String stringValue = styleDecoratedRenderer.getStringValue(maxWidth, bArray, iconWidth);
		if (!vDebugOnly) {
			// With useUnicodeMinus on, a PageItem row's text is rebuilt and then passed to
			// formatChangeValue, which writes a negative position quantity with the HTML minus.
			if (useUnicodeMinus) {
				TableRow row2 = row;
				if (!vDebugOnly) {
					if (row2 instanceof PageItem) {
						stringValue = styleDecoratedRenderer.getStringValue(maxWidth, bArray, iconWidth);
						row2 = row;
						stringValue = formatChangeValue((PageItem) row2, stringValue);
					}
				} else {
					stringValue = formatChangeValue((PageItem) row2, stringValue);
				}
			}
			super.renderLabel(component, selected, row, stringValue);
		}
		// Only the blotter renderer carries attached order icons, so the check is by identity with
		// that static instance.
		if (this.getStyleRenderer(baseRowTable) == attachedOrderRenderer) {
			attachedOrderRenderer.updateAttachedOrderIcon(row, (JComponent) component);
		}
		BaseRowTable table = baseRowTable;
		// Indicators are applied when there is no table, when the view is not COMPACT, or for a
		// COMPACT blotter showing a quote matrix. Other compact tables get none.
		l1: {
			if (!vDebugOnly) {
				if (table == null) {
					RowIndicators.applyIndicators(this.layout, row, multiTextRenderer);
					break l1;
				}
				table = baseRowTable;
			}
			if (!vDebugOnly) {
				if (table.getViewMode() != WintabViewMode.COMPACT) {
					RowIndicators.applyIndicators(this.layout, row, multiTextRenderer);
					break l1;
				}
				table = baseRowTable;
			}
			boolean quoteMatrix = table instanceof BlotterComponent;
			if (!vDebugOnly) {
				if (!quoteMatrix) {
					break l1;
				}
				quoteMatrix = ((BlotterComponent) baseRowTable).getViewSettings().isQuoteMatrix();
			}
			if (quoteMatrix) {
				RowIndicators.applyIndicators(this.layout, row, multiTextRenderer);
			}
		}
		// Set after the row style and super.renderLabel have run, so it is the last background set
		// here.
		if (row == this.armedRow) {
			component.setBackground(Colors.ARMED_BACKGROUND);
		}
		boolean bl2 = PerformanceContractRenderer.isTreeModeEnabled(baseRowTable);
		if (!vDebugOnly) {
			if (bl2) {
				PerformanceContractRenderer.renderSelectionState(component, row);
			}
			bl2 = row instanceof DeliveryRow;
		}
		// Delivery rows are drawn bold, based on the plain form of the component's font, or of the
		// global font when the component has none.
		if (bl2) {
			Font font = component.getFont();
			Font font1 = font;
			if (!vDebugOnly) {
				if (font1 == null) {
					font = FontType.GLOBAL.font();
				}
				font1 = FontUtils.toBold(FontUtils.toPlain(font));
			}
			Font font2 = font1;
			component.setFont(font2);
		}
	}

	/**
	 * Same choice as getRendererFor, but typed as StyleDecoratedRenderer for the callers that need
	 * its methods.
	 */
	private StyleDecoratedRenderer getStyleRenderer(CellContext baseRowTable) {
		return baseRowTable instanceof BlotterTable ? attachedOrderRenderer : performanceRenderer;
	}

	/**
	 * Rewrites the negative quantity of the item's position in the given text with the HTML minus
	 * entity. The quantity comes from the first position in the book whose account id, written as
	 * a string, equals the item's account code. With no match it stays 0 and the text is returned
	 * unchanged.
	 */
	public static String formatChangeValue(PageItem pageItem, String stringValue) {
		boolean vDebugOnly = Column.isDebugMode();
		String result = stringValue;
		double quantity = 0.0;
		Iterator iterator = pageItem.getPosition().getBook().getPositions().iterator();
		int flag;
		while (true) {
			l2: {
				if (iterator.hasNext()) {
					PositionInfo entry = (PositionInfo) iterator.next();
					PositionInfo position = pageItem.getPosition();
					l3: {
						if (!vDebugOnly) {
							flag = position.getAccountCode().equals(Integer.toString(entry.getAccountId())) ? 1 : 0;
							if (vDebugOnly) {
								break;
							}
							if (flag == 0) {
								break l3;
							}
							position = pageItem.getPosition();
						}
						quantity = position.getBook().getQuantity(entry.getAccountId());
						if (!vDebugOnly) {
							break l2;
						}
					}
					if (!vDebugOnly) {
						continue;
					}
				}
			}
			// A short contract flips the sign, so a short position of 5 becomes -5 and is
			// rewritten, while zero or a positive result returns the text as it is.
			flag = pageItem.getPosition().getBook().isShort(pageItem.getRow().getContract()) ? 1 : 0;
			break;
		}
		if (!vDebugOnly) {
			if (flag != 0) {
				quantity *= -1.0;
			}
			flag = quantity < 0.0 ? -1 : quantity == 0.0 ? 0 : 1;
		}
		String text;
		l4: {
			double value;
			if (!vDebugOnly) {
				if (flag >= 0) {
					return result;
				}
				value = quantity;
				if (vDebugOnly) {
					text = String.valueOf(value);
					break l4;
				}
				// a whole number is shown without a fraction
				double truncated = (int) value;
				flag = truncated < quantity ? -1 : truncated == quantity ? 0 : 1;
			}
			if (flag == 0) {
				text = String.valueOf((int) quantity);
			} else {
				value = quantity;
				text = String.valueOf(value);
			}
		}
		String number = text;
		String check = number;
		if (vDebugOnly) {
			return check;
		}
		if (StringUtils.isNotEmpty(check)) {
			// For -5.0 the text "-5" becomes "&#x2212;5"; for -2.5 the text "-2.5" becomes
			// "&#x2212;2.5". Every occurrence of the number in the text is replaced.
			result = result.replaceAll(number, "&#x2212;" + number.substring(1));
		}
		check = result;
		return check;
	}

	@Override
	public int getDefaultIndex() {
		return 3004;
	}

	/**
	 * With isDebugMode false, on an active delegating header the first ColumnHeaderButton with
	 * this column's id opens its popup, and the event goes no further. Without such a header or
	 * button, the superclass handles the event.
	 */
	@Override
	public void handleMouseEvent(TableView table, MouseEvent e) {
		boolean vDebugOnly = Column.isDebugMode();
		if (!vDebugOnly) {
			l1: {
				if (table.getTableHeader() instanceof DelegateProvider) {
					DelegateProvider tableHeader = (DelegateProvider) table.getTableHeader();
					if (!vDebugOnly) {
						if (!tableHeader.isActive()) {
							break l1;
						}
						tableHeader = (DelegateProvider) table.getTableHeader();
					}
					DelegateProvider header = tableHeader;
					ColumnHeaderButton button = null;
					PaintableItem[] items = header.getPainter().getItems();
					int length = items.length;
					int i = 0;
					while (true) {
						if (i < length) {
							PaintableItem paintableItem = items[i];
							if (vDebugOnly) {
								return;
							}
							if (vDebugOnly) {
								continue;
							}
							if (!(paintableItem instanceof ColumnHeaderButton)) {
								i++;
								continue;
							}
							ColumnHeaderButton candidate = (ColumnHeaderButton) paintableItem;
							if (!vDebugOnly) {
								if (candidate.getColumnId() != this.getColumnId()) {
									i++;
									continue;
								}
								candidate = (ColumnHeaderButton) paintableItem;
								button = candidate;
							} else {
								button = candidate;
							}
						}
						ColumnHeaderButton found = button;
						if (!vDebugOnly) {
							if (found == null) {
								break;
							}
							found = button;
						}
						found.onShowPopup();
						return;
					}
				}
			}
			super.handleMouseEvent(table, e);
		}
	}

	/**
	 * The mode is never read; every mode gives the DEFAULT format result.
	 */
	public static StyledValue[] getStyledValues(TableRow row, DescriptionMode mode) {
		// Both modes build on the fields the tag source chooses; the mode only tells whether the
		// text is the standard one or the layout's choice.
		return getStyledValues(row, DescriptionFormat.DEFAULT);
	}

	/**
	 * With isReleaseMode true, the contract is the source row's override contract when the source
	 * row has one, else the row's own. The description uses the default tag source, not the
	 * layout's.
	 */
	public static StyledValue[] getStyledValues(TableRow row, DescriptionFormat format) {
		boolean vDebugOnly = Column.isReleaseMode();
		TableRow row2 = row;
		Contract contract;
		if (vDebugOnly) {
			if (row2.hasSourceRow()) {
				row2 = row;
				if (!vDebugOnly) {
					contract = row2.getContract();
				} else if (row2.getSourceRow().hasOverrideContract()) {
					contract = row.getSourceRow().getOverrideContract();
				} else {
					row2 = row;
					contract = row2.getContract();
				}
			} else {
				row2 = row;
				contract = row2.getContract();
			}
		} else {
			contract = row2.getContract();
		}
		Contract contract2 = contract;
		return new StyledDescriptionBuilder(new DefaultTagSource(), contract2, format).build();
	}

	/**
	 * For rendering, useUnicodeMinus picks RowTagSource over LayoutTagSource, and both are built
	 * on every call. When not rendering, the row's value text for the layout is wrapped in
	 * AccountSpecs instead.
	 */
	public StyledValue[] buildStyledValues(TableRow row, Layout layout, boolean rendering, Contract contract) {
		LayoutTagSource processor = new LayoutTagSource(this, row, layout);
		RowTagSource cellBuilder = new RowTagSource(this, row, layout);
		return (rendering ? new StyledDescriptionBuilder(useUnicodeMinus ? cellBuilder : processor, contract, row) : new AccountSpecs(row.getValueText(layout))).build();
	}

	/**
	 * Picks the contract fields shown in the description. The given layout matters only when it
	 * has the underlying mandatory and the row is an AssetRow in a BenchmarkPartition, whose
	 * partition supplies the tags. Otherwise the row's own layout decides, adjusting the
	 * exchange's description tags only when it overrides them for this column and row.
	 */
	private List<ContractFieldTag> getFieldTags(ExchangeInfo exchangeInfo, Layout layout, TableRow row) {
		boolean vDebugOnly = Column.isDebugMode();
		Layout layout1 = layout;
		if (!vDebugOnly) {
			TableRow row2;
			if (layout1 != null) {
				layout1 = layout;
				if (!vDebugOnly) {
					if (layout1.isUnderlyingMandatory()) {
						row2 = row;
						if (!vDebugOnly) {
							if (row2 instanceof AssetRow) {
								row2 = (AssetRow) row;
								if (!vDebugOnly) {
									PartitionKey partitionKey = ((AssetRow) row2).getPartition();
									if (partitionKey instanceof BenchmarkPartition) {
										return ((BenchmarkPartition) partitionKey).getTagsFor(exchangeInfo);
									}
									row2 = row;
								}
							} else {
								row2 = row;
							}
						}
					} else {
						row2 = row;
					}
					layout1 = row2.getRowLayout();
				}
			} else {
				row2 = row;
				layout1 = row2.getRowLayout();
			}
		}
		if (!vDebugOnly) {
			if (layout1 == null) {
				return exchangeInfo.getDescriptionTags();
			}
			layout1 = row.getRowLayout();
		}
		ContractSingleDescColumn column = this;
		TableRow row2 = row;
		if (vDebugOnly) {
			return layout1.adjustTags(column, row2, exchangeInfo.getDescriptionTags());
		}
		if (layout1.overridesTags(column, row2)) {
			layout1 = row.getRowLayout();
			column = this;
			row2 = row;
			return layout1.adjustTags(column, row2, exchangeInfo.getDescriptionTags());
		}
		return exchangeInfo.getDescriptionTags();
	}

	/**
	 * The description of the row as decorations: the plain description of its contract, or with
	 * the exchange and currency when the mode is STANDARD. Empty for a row without a contract.
	 */
	public static jcolumn.style.StyleDecoration[] createDecorations(TableRow row, DescriptionMode mode) {
		jclient.Contract2 contract = row == null ? null : row.getContract();
		if (jclient.Contract2.isNull(contract)) {
			return new jcolumn.style.StyleDecoration[0];
		}
		String text = contract.getDescription(mode == DescriptionMode.STANDARD);
		// An empty description also gives an empty array, never a single blank decoration.
		return StringUtils.isEmpty(text) ? new jcolumn.style.StyleDecoration[0]
				: new jcolumn.style.StyleDecoration[] { new jcolumn.style.StyleDecoration(text, DecorationStyle.NORMAL) };
	}

	/**
	 * Same contract choice as getStyledValues, followed by the renderer's plain text description
	 * of that contract.
	 */
	public static String getContractDescription(TableRow row) {
		boolean vDebugOnly = Column.isDebugMode();
		TableRow row2 = row;
		Contract contract;
		if (!vDebugOnly) {
			if (row2.hasSourceRow()) {
				row2 = row;
				if (vDebugOnly) {
					contract = row2.getContract();
				} else if (row2.getSourceRow().hasOverrideContract()) {
					contract = row.getSourceRow().getOverrideContract();
				} else {
					row2 = row;
					contract = row2.getContract();
				}
			} else {
				row2 = row;
				contract = row2.getContract();
			}
		} else {
			contract = row2.getContract();
		}
		Contract contract2 = contract;
		return StyleDecoratedRenderer.getTextContractDesc(contract2);
	}

	/**
	 * With isDebugMode false, a row without a contract gives null instead of failing.
	 */
	public static String getContractSymbol(TableRow row) {
		boolean vDebugOnly = Column.isDebugMode();
		Contract contract = row.getContract();
		if (!vDebugOnly) {
			if (contract == null) {
				return null;
			}
			contract = row.getContract();
		}
		return contract.getSymbol();
	}

	/**
	 * With isReleaseMode true, a null contract is not displayable; otherwise DisplayRules decides
	 * from the primary exchange alone.
	 */
	protected boolean isDisplayable(Contract contract) {
		boolean vDebugOnly = Column.isReleaseMode();
		Contract contract2 = contract;
		if (vDebugOnly) {
			if (contract2 == null) {
				return false;
			}
			contract2 = contract;
		}
		boolean bl = DisplayRules.usesDisplayName(contract2.getPrimaryExchange());
		if (!vDebugOnly) {
			return bl;
		}
		if (bl) {
			return true;
		}
		return false;
	}

	@Override
	public void onCellAttached(LabelledRow row, Component cell) {
		row.attachCell(cell);
	}

	/**
	 * Rows with an expired contract cannot be selected, whatever the superclass says; other rows,
	 * and objects that are not rows, follow the superclass rule.
	 */
	@Override
	public boolean canSelect(CellContext cellContext, Object rowObject) {
		boolean vDebugOnly = Column.isReleaseMode();
		boolean flag = rowObject instanceof TableRow;
		if (vDebugOnly) {
			if (flag) {
				flag = Contract.isExpired((ExchangeInfo) ((TableRow) rowObject).getContract());
				if (!vDebugOnly) {
					return flag;
				}
				if (flag) {
					return false;
				}
			}
			flag = super.canSelect(cellContext, rowObject);
		}
		return flag;
	}

	/**
	 * With isReleaseMode true, the first matching action handles the event. In order: a journal
	 * popup that accepts it; quote details when already open for this table or when the pointer is
	 * over the right icon; a contract edit for an editable row in a blotter, unless the event is a
	 * popup trigger; or a toggle of a ToggleableRow. Only when none applies does the superclass
	 * see the event.
	 */
	@Override
	public void mouseMoved(CellContext cellContext, Object rowObject, MouseEvent e) {
		boolean vDebugOnly = Column.isReleaseMode();
		TableRow row = (TableRow) rowObject;
		boolean action = row.hasJournalEntry();
		if (vDebugOnly) {
			if (action) {
				action = JournalPopup.getInstance().handleClick(row, e);
				if (vDebugOnly) {
					if (action) {
						return;
					}
					action = row.hasQuoteDetails();
				}
			} else {
				action = row.hasQuoteDetails();
			}
		}
		if (vDebugOnly) {
			if (action) {
				action = e.getSource() instanceof TableView;
				if (vDebugOnly) {
					if (action) {
						QuoteDetails quoteDetails = this.getContext().getTradingPanels().getQuoteDetails();
						if (!vDebugOnly) {
							quoteDetails.showFor(row, (TableView) e.getSource());
							e.consume();
							return;
						}
						if (quoteDetails.isOpenFor((TableView) e.getSource())) {
							quoteDetails = this.getContext().getTradingPanels().getQuoteDetails();
							quoteDetails.showFor(row, (TableView) e.getSource());
							e.consume();
							return;
						}
						action = this.isOverRightIcon(cellContext, row, e);
						if (vDebugOnly) {
							if (action) {
								quoteDetails = this.getContext().getTradingPanels().getQuoteDetails();
								quoteDetails.showFor(row, (TableView) e.getSource());
								e.consume();
								return;
							}
							action = row.isContractEditable();
						}
					} else {
						action = row.isContractEditable();
					}
				}
			} else {
				action = row.isContractEditable();
			}
		}
		TableRow row2;
		l1: {
			l2: {
				if (vDebugOnly) {
					if (action) {
						action = cellContext instanceof BlotterComponent;
						if (!vDebugOnly) {
							break l2;
						}
						if (action) {
							action = e.isPopupTrigger();
							if (!vDebugOnly) {
								break l2;
							}
							// After beginContractEdit the event is finished and nothing else runs.
							if (!action) {
								((BlotterComponent) cellContext).beginContractEdit();
								if (vDebugOnly) {
									EventHelper.finish(e);
									return;
								}
							}
						}
					}
					row2 = row;
					if (!vDebugOnly) {
						break l1;
					}
					action = row2 instanceof ToggleableRow;
				}
			}
			if (!action) {
				super.mouseMoved(cellContext, rowObject, e);
				EventHelper.finish(e);
				return;
			}
			row2 = row;
		}
		((ToggleableRow) row2).toggle(row.getTable());
		// With isReleaseMode true, a toggled row skips the superclass call, but the event is still
		// finished.
		if (!vDebugOnly) {
			super.mouseMoved(cellContext, rowObject, e);
		}
		EventHelper.finish(e);
	}

	/**
	 * Rows with a journal entry open the journal popup at the cell under the pointer, telling it
	 * whether the pointer is over the left icon.
	 */
	@Override
	public void mouseClicked(TableView table, CellContext cellContext, Object rowObject, MouseEvent e) {
		TableRow tableRow = (TableRow) rowObject;
		if (tableRow.hasJournalEntry()) {
			Point point = e.getPoint();
			Rectangle rectangle = this.getCellRect(table, point);
			JournalPopup.getInstance().showAt(tableRow.getContract(), rectangle, point, e, this.isOverLeftIcon(cellContext, rowObject, e));
		}
	}

	/**
	 * Works like mouseClicked, but updates the journal popup rather than showing it.
	 */
	@Override
	public void mousePressed(TableView table, CellContext cellContext, Object rowObject, MouseEvent e) {
		TableRow tableRow = (TableRow) rowObject;
		if (tableRow.hasJournalEntry()) {
			Point point = e.getPoint();
			Rectangle rectangle = this.getCellRect(table, point);
			JournalPopup.getInstance().updateAt(tableRow.getContract(), rectangle, point, e, this.isOverLeftIcon(cellContext, rowObject, e));
		}
	}

	/**
	 * Returns null for any column that is neither a ContractSingleDescColumn nor a subclass of it.
	 * The hover action runs refreshAfterAction on the owner.
	 */
	public static Overlay createHoverOverlay(JComponent owner, Column column) {
		HoverOverlay overlay = null;
		if (column instanceof ContractSingleDescColumn) {
			OverlayAction action = new HoverOverlayAction();
			action.setAction(() -> refreshAfterAction(owner));
			overlay = new HoverOverlay(owner, overlayFactory, new JComponent[]{owner}, action);
		}
		return overlay;
	}

	/**
	 * Like createHoverOverlay, but the press action is given no callback.
	 */
	public static Overlay createPressOverlay(JComponent owner, Column column) {
		PressOverlay overlay = null;
		if (column instanceof ContractSingleDescColumn) {
			PressOverlayAction action = new PressOverlayAction();
			overlay = new PressOverlay(owner, overlayFactory, new JComponent[]{owner}, action);
		}
		return overlay;
	}

	/**
	 * The rectangle of the cell under the point, passing false for spacing.
	 */
	private Rectangle getCellRect(TableView table, Point point) {
		return table.getCellRect(table.rowAtPoint(point), table.columnAtPoint(point), false);
	}

	/**
	 * Releasing the mouse on a journal row closes the journal popup.
	 */
	@Override
	public void mouseReleased(TableView table, CellContext cellContext, Object rowObject, MouseEvent e) {
		if (((TableRow) rowObject).hasJournalEntry()) {
			JournalPopup.getInstance().close();
		}
	}

	/**
	 * renderLabel paints this row's cell with the armed background. disarmRow clears the field
	 * whichever row it is given.
	 */
	@Override
	public void armRow(TableRow row, MouseEvent e) {
		this.armedRow = row;
	}

	@Override
	public void disarmRow(TableRow row, MouseEvent e) {
		this.armedRow = null;
	}

	@Override
	public void onRowMouseMove(TableRow row, MouseEvent e) {
		// do nothing
	}

	/**
	 * Selection, active and pressed checks all go through the one RowMouseHandler, created on
	 * first use.
	 */
	@Override
	public void onRowSelect(TableView table, boolean isSelection, Object rowObject, MouseEvent e) {
		this.getMouseHandler()
				.handleMouse(table, isSelection, rowObject, e);
	}

	@Override
	public boolean isRowActive(Object object) {
		return this.getMouseHandler()
				.isTarget(object);
	}

	@Override
	public boolean isRowPressed(Object object, MouseEvent e) {
		return this.getMouseHandler()
				.matchesAction(object, e);
	}

	/**
	 * After a hover action, the hint is turned off, tooltips are hidden, and quote details are
	 * refreshed for the owner, which must be a TableView for the cast. The message center refresh
	 * is handed to StringUtils.invokeLater rather than run at once.
	 */
	private static void refreshAfterAction(JComponent owner) {
		getContext().getSettings().getGeneralSettings().getHintSettings().setHintVisible(false);
		ToolTips.hide();
		getContext().getTradingPanels().getQuoteDetails().refresh((TableView) owner);
		StringUtils.invokeLater(ContractSingleDescColumn::refreshMessages);
	}

	private static void refreshMessages() {
		MessageCenter.INSTANCE.refresh();
	}

	/**
	 * Gives code in this package access to the private getFieldTags.
	 */
	static List getFieldTagsFor(ContractSingleDescColumn column, ExchangeInfo exchangeInfo, Layout layout, TableRow row) {
		return column.getFieldTags(exchangeInfo, layout, row);
	}

	/**
	 * These helpers let the header, border, font and precision overrides reach the superclass
	 * versions through a local variable of this type; calling the method through that variable
	 * directly would run the override again.
	 */
	private String callSuperGetHeaderText() {
		return super.getHeaderText();
	}

	private Color callSuperGetBorderColor() {
		return super.getBorderColor();
	}

	private Font callSuperApplyFont(Font font) {
		return super.applyFont(font);
	}

	private Integer callSuperGetPrecision() {
		return super.getPrecision();
	}
}
