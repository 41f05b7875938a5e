/*
 * Renders a table cell as a horizontal panel that puts tree decorations in front of the cell's
 * normal component: an indent strut, a shared tri-state selection box, and a drill-down label
 * whose icon shows the row's expand/collapse state and its position among siblings.
 * getTableCellRendererComponent rebuilds the panel on every call from the row model's tree-mode,
 * selection and expand flags. drillDownState and isLastSubRow choose which connector or triangle
 * state to show. The labels and the box are static and shared by every instance. Click handling is
 * static as well: it toggles the clicked row and queues a table refresh on the event thread.
 */
package feature.performance.portfolio;

import feature.activitymonitor.ui.ActivityMonitorModel;
import feature.benchmarker.performance.DrillDownRow;
import feature.selector.ClearingResult;

import jalrotor.ClearTargetPctButton;
import jalrotor.portfolio.DrillDownState;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.table.TableColumn;

import jclient.ClientContext;
import jclient.ComboPosition;
import jclient.ChildOrder;
import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.OrderRow;

import jcolumn.quotedetails.RowMouseEvent;
import jcolumn.style.StyleDecoratedRenderer;

import talrenex.ExecutionSummaryTable;
import talrenex.ui.DrillDownLabelUI;

import jtable.basic.CellContext;
import jtable.basic.RowCollection;
import jtable.basic.TableView;
import jtable.row.BaseRowTable;
import jtable.row.TreeRowList;

import veldaren.table.header.HorizontalLayout;

import portfolio.PortfolioEntry;

import feature.performance.portfolio.trades.TradesPage;

import trader.common.data.table.LayoutTableBase;

public class PerformanceContractRenderer 
extends StyleDecoratedRenderer
{
	/**
	 * Returned for tree-mode cells. It is emptied and refilled on each render, so it only ever
	 * holds the last rendered row's pieces.
	 */
	private final JPanel m_container;
	/**
	 * Reset to false at the start of each render, then set from the global setting and the row.
	 */
	private boolean m_renderTriangle;
	/**
	 * Static, so every renderer reuses this label; its icon and client property are overwritten on
	 * each render.
	 */
	private static final JLabel expandLabel = new JLabel("  ");
	/**
	 * Connector label drawn to the left of a combo leg's own icon.
	 */
	private static final JLabel spacerLabel = new JLabel("  ");
	/**
	 * One selection box shared by all instances; a render copies it into m_tristateCheckBox when
	 * selection is enabled.
	 */
	private static final ClearingResult sharedCheckBox = new ClearingResult(new CheckBoxListener());
	/**
	 * Null until a selectable non-sub row renders with selection enabled, and never cleared
	 * afterwards; requiredIconWidth and renderSelectionState skip the box while it is null.
	 */
	private ClearingResult m_tristateCheckBox;
	/**
	 * Reconfigured with the current row's height on each render.
	 */
	private final ClearTargetPctButton m_icon = new ClearTargetPctButton(0, "", null);
	private int m_cellWidth;
	/**
	 * Static, so duplicate detection in onDrillDownClicked spans all renderers.
	 */
	private static long lastClickTime;

	
	public JPanel container()
	{
		return m_container;
	}
	public ClearingResult tristateCheckBox()
	{
		return m_tristateCheckBox;
	}
	public ClearTargetPctButton expandCollapseIcon()
	{
		return m_icon;
	}
	protected boolean renderTriangle()
	{ 
		return m_renderTriangle;
	}
	protected int cellWidth()
	{ 
		return m_cellWidth;
	}

	public PerformanceContractRenderer()
	{
		m_container = new JPanel();
		m_container.setLayout(new HorizontalLayout(0, true));
		addEndSpace(true);
	}

	@Override 
	protected Component getCellComponentForToolTipRendering(
		JTable  			table,
		int  				row,
		int  				column)
	{
		// Tooltips render with an empty value, so the component depends only on row and column.
		return getTableCellRendererComponent(table, "", false, false, row, column);
	}

	@Override public void paint(Graphics g) { 
		super.paint(g);
	}

	@Override public Component getTableCellRendererComponent(
		JTable  			table,
		Object  			obj,
		boolean  			isSelected,
		boolean  			hasFocus,
		int  				row,
		int  				column)
	{
		// The panel and the triangle flag persist across calls and must be cleared first, or the
		// previous row's pieces would remain.
		m_container.removeAll();
		m_renderTriangle = false;

		TableColumn tableColumn = table.getColumnModel().getColumn(column);
		// When the column model returns null, Integer.MAX_VALUE stands in for the width.
		m_cellWidth = tableColumn != null ? tableColumn.getWidth() : Integer.MAX_VALUE;

		Component comp = super.getTableCellRendererComponent(
				table, obj, isSelected, hasFocus, row, column);

		// A table of another kind has no row model to draw the tree from: the plain component.
		if(!(table instanceof LayoutTableBase)){
			return comp;
		}
		LayoutTableBase layoutTable = (LayoutTableBase)table;
		BaseRowTable tableModel = layoutTable.dataTableModel();
		boolean selectionEnabled = isSelectionEnabled(tableModel);
		boolean expandable = isExpandable(tableModel);
		OrderRow od = tableModel.rowAt(row, column);
		// A null row never shows a triangle, and the global setting must also be on.
		m_renderTriangle = ClientContext.instance().settings().comboTrianglesEnabled() && ((od == null) ? false : od.showsTriangle());

		if(table instanceof ExecutionSummaryTable){
			setFont(table.getFont());
		}

		boolean isTreeModeEnabled = isTreeModeEnabled(tableModel);

		if(!isTreeModeEnabled){
			return comp;
		}

		if(od == null){
			return comp;
		}
		boolean subRow = od.isSubRow();
		boolean renderBorder = false;
		if(subRow){
			// Sub rows are cast to ComboPosition. A strut as wide as the box lines the leg up
			// under its parent's box. The connector state is EXP_GRANDPARENT for the last leg and
			// COMBO_EXPANDED_CONTINUE otherwise, and the leg's own icon follows it.
			ComboPosition prevCol = (ComboPosition)od;
			if(selectionEnabled){
				m_container.add(Box.createHorizontalStrut(sharedCheckBox.getPreferredSize().width));
			}
			boolean isLaststub = isLastSubRow(tableModel, prevCol.parentRow());
			DrillDownState state = isLaststub ? DrillDownState.EXP_GRANDPARENT : DrillDownState.COMBO_EXPANDED_CONTINUE;
			m_container.add(renderExpandCollapseIcon(spacerLabel, state, layoutTable, row));
			m_container.add(renderExpandCollapseIcon(layoutTable, tableModel, od, row));


			renderBorder = resetBorder(tableModel, od);

		}else{
			// Non-sub rows get a box or an icon only when they are selectable and not
			// selection-locked.
			renderBorder = allowCheckBox(od);
			if(renderBorder){
				if(selectionEnabled){
					sharedCheckBox.style().setFontType(layoutTable.getFontType());
					m_tristateCheckBox = sharedCheckBox;
				}
				// Parent rows show the box first, then an icon if the model allows expanding.
				// Child rows are indented by the box's width, or by 5 px without selection, and
				// show the icon before the box.
				if(isParentRow(tableModel, od)){
					if(selectionEnabled){
						m_container.add(m_tristateCheckBox);
					}
					if(expandable){
						m_container.add(renderExpandCollapseIcon(layoutTable, tableModel, od, row));
					}
					renderBorder = resetBorder(tableModel, od);
				}else{
					if(selectionEnabled){
						// m_tristateCheckBox was set to the shared box above whenever
						// selectionEnabled is true.
						m_container.add(Box.createHorizontalStrut(m_tristateCheckBox.getPreferredSize().width));
					}else{
						m_container.add(Box.createHorizontalStrut(5));
					}
					m_container.add(renderExpandCollapseIcon(layoutTable, tableModel, od, row));
					if(selectionEnabled){
						m_container.add(m_tristateCheckBox);
					}
					renderBorder = resetBorder(tableModel, od);
				}
			}else{
				renderBorder = resetBorder(tableModel, od);
			}
		}
		// The border is removed for rows that have a parent and are not combo legs.
		if(renderBorder){
			m_container.setBorder(null);
		}
		// The cell's own component goes last, after all decorations.
		m_container.add(comp);
		return m_container;
	}
	/**
	 * Returns true for top-level rows and for rows with no tree parent; only rows with a parent
	 * that are not top-level return false.
	 */
	private static boolean isParentRow(BaseRowTable tableModel, OrderRow od)
	{
		boolean hasParent = false;	
		if(od.isTopLevel() || 
				!hasParent(tableModel, od)){		
			hasParent = true;
		}
		return hasParent;
	}

	private static boolean allowCheckBox(OrderRow od)
	{
		// A null row short-circuits to false before isSelectionLocked is reached.
		return (	(od== null) ? false : od.isSelectable()) && 
					(od.isSelectionLocked() ? false : true);
	}
	public static boolean isSelectionEnabled(CellContext tableModel)
	{
		return (tableModel instanceof ActivityMonitorModel) ||
				tableModel instanceof TradesPage ;
	}
	private static boolean resetBorder(BaseRowTable tableModel, OrderRow od)
	{
		return 	hasParent(tableModel, od) &&
					Contract2.isComboLeg(od.contract()) == false;
	}
	/**
	 * A null context counts as tree mode off.
	 */
	public static boolean isTreeModeEnabled(CellContext cellContextcontext)
	{
		return cellContextcontext == null ? false : cellContextcontext.treeModeEnabled();
	}
	public static boolean isExpandable(CellContext cellContext)
	{
		// A null context counts as not expandable.
		return cellContext == null ? false : cellContext.expandEnabled();
	}
	private JLabel renderExpandCollapseIcon(
		TableView  		tableView,
		BaseRowTable  			tableModel,
		OrderRow  		od,
		int  				row)
	{
		return renderExpandCollapseIcon(
				expandLabel, 
				drillDownState(tableModel, od), 
				tableView,
				row);
	}
	private JLabel renderExpandCollapseIcon(
		JLabel  				label,
		DrillDownState  		state,
		TableView  		tableView,
		int  				row)
	{
		// The icon is sized to the row's height. The state reaches the label as a client property,
		// not as its text.
		int height = tableView.getRowHeight(row);
		m_icon.configure(4, "",
				Color.white,
				label.getFont(), true, height);
		label.putClientProperty("drilldown.text", state.strValue());
		label.setIcon(m_icon);

		return label;
	}
	public static boolean hasParent(BaseRowTable model, OrderRow od)
	{
		// Sub rows always count as having a parent. Other rows are only found in a TreeRowList,
		// and any other list gives false.
		if(od.isSubRow()){
			return true;
		}
		if(model.rowList() instanceof TreeRowList){
			return ((TreeRowList)model.rowList()).parentOf(od) != null;
		}
		return false;
	}
	public static DrillDownState drillDownState(
		BaseRowTable  	model, 
		OrderRow  	od)
	{
		// EXP_GRANDPARENT is the default, and it is also the result for non-tree lists. The checks
		// run in order: combo parent, then rows with children, then child rows, then DrillDownRow.
		// For example, an expanded combo parent with no tree parent gives
		// COMBO_EXPANDED_NOPARENT_FIRST.
		DrillDownState theState = DrillDownState.EXP_GRANDPARENT;
		if(model.rowList() instanceof TreeRowList){
			TreeRowList treeRowList = (TreeRowList)model.rowList();
			if(od.isComboParent()){
				ChildOrder expandableOd = (ChildOrder)od;
				if(expandableOd.isExpanded()){
					theState = hasParent(model, od) ?
							(isLastSubRow(model, od) ? 
								DrillDownState.COMBO_EXPANDED_LAST :
								DrillDownState.COMBO_EXPANDED) : 
								DrillDownState.COMBO_EXPANDED_NOPARENT_FIRST;
				}else{
					theState = hasParent(model, od) ?
							(isLastSubRow(model, od) ? 
								DrillDownState.COMBO_COLLAPSED_LAST :
								DrillDownState.COMBO_COLLAPSED) : 
								DrillDownState.COMBO_COLLAPSED_NOPARENT_FIRST;
				}
			}else if(treeRowList.hasChildrenOf(od)){
				// isExpandable is read as the current expanded flag, the same way
				// onDrillDownClicked reads it when toggling.
				theState = treeRowList.isExpandable(od) ?
						DrillDownState.EXPANDED : DrillDownState.COLLAPSED;
			}else if(hasParent(model, od)){
				theState = isLastSubRow(model, od) ? 
						DrillDownState.EXP_LAST_POINTER :
						DrillDownState.EXP_CONTINUE_POINTER;
			}
			else if(od instanceof DrillDownRow){
				theState = ((DrillDownRow)od).currentDrillDownState();
			}
		}
		return theState;
	}

	private static boolean isLastSubRow(
		BaseRowTable  		model,
		OrderRow  		od)
	{
		// Non-tree lists always give false.
		boolean isLast = false;
		if(model.rowList() instanceof TreeRowList){
			TreeRowList m = (TreeRowList)model.rowList();
			if(od.isSubRow()){
				// a combo leg is last when its entry ends the sibling entries
				List siblings = ((ComboPosition)od).portfolioEntry().siblings();
				int size = siblings.size();
				if(size >= 1){
					isLast = ((PortfolioEntry)siblings.get(size - 1)).equals(((ComboPosition)od).portfolioEntry());
				}
			}else{
				OrderRow parent = m.parentOf(od);
				// A row with no parent, or whose parent has no children, counts as last.
				if(parent == null){
					isLast = true;
				}else{
					RowCollection children = TreeRowList.childrenOf(parent);
					int size = children.size();
					if(size >= 1){
						OrderRow last = (OrderRow)children.get(size - 1);
						isLast = od.equals(last);
						// When the last child is a combo leg, that leg's parent row counts as
						// last. For example, with children [A, B, legOfB], B is last.
						if(!isLast && last.isSubRow()){
							isLast = od.equals(((ComboPosition)last).parentRow());
						}
					}else{
						isLast = true;
					}
				}
			}
		}
		return isLast;
	}
	public static int requiredIconWidth(
		Component  		comp,
		BaseRowTable  		tableModel,
		OrderRow  		od)
	{
		// A null row or a component that is not this renderer needs no width. The box width counts
		// once for parent rows and twice for child rows, to cover both the strut and the box. For
		// example, a 16 px box and a 20 px label give 36 for a parent and 52 for a child.
		int width = 0;
		if(od != null && (comp instanceof PerformanceContractRenderer)){
			PerformanceContractRenderer canvas = (PerformanceContractRenderer)comp;
			ClearingResult radioBox = canvas.tristateCheckBox(); 
			ClearTargetPctButton icon = canvas.expandCollapseIcon();

			if(radioBox!= null){
				
					width += (isParentRow(tableModel, od) ?
							radioBox.getPreferredSize().width : radioBox.getPreferredSize().width*2);
			}
			if(icon!= null){
				// This sets the icon on the shared expandLabel before measuring it.
				expandLabel.setIcon(icon);
				width += expandLabel.getPreferredSize().width;
			}
		}
		return width;		
	}
	/**
	 * The null checks are needed because the superclass constructor can call these overrides
	 * before m_container is assigned.
	 */
	@Override public void setBackground(Color color)
	{
		super.setBackground(color);
		if(m_container!= null){
			m_container.setBackground(color);
		}
	}
	@Override public void setForeground(Color color)
	{
		super.setForeground(color);
		if(m_container!= null){
			m_container.setForeground(color);
		}
	}
	/**
	 * Once the container exists, borders go to it instead of to this component.
	 */
	@Override public void setBorder(Border border)
	{
		if(m_container!= null){
			m_container.setBorder(border);
		}else{
			super.setBorder(border);
		}
	}
	@Override public void setBounds(Rectangle rect)
	{
		super.setBounds(rect);
		if(m_container!= null){
			m_container.setBounds(rect);
		}
	}
	@Override public void doLayout()
	{
		super.doLayout();
		if(m_container!= null){
			m_container.doLayout();
		}
	}
	private static void onCheckBoxClicked(MouseEvent event)
	{
		// Only RowMouseEvents carry a row. The selection toggle queues no table refresh.
		if(event instanceof RowMouseEvent){
			RowMouseEvent me = (RowMouseEvent)event;
			OrderRow od = me.row();
			od.toggleSelection();
		}
	}	
	private static void onDrillDownClicked(MouseEvent event)
	{
		// the same click can arrive more than once; handle it only once
		if(event.getWhen() == lastClickTime){
			return;
		}
		lastClickTime = event.getWhen();

		if(event instanceof RowMouseEvent){
			RowMouseEvent productMouseEvent = (RowMouseEvent)event;
			OrderRow od = productMouseEvent.row();
			CellContext model = od.model();

			// Rows are ignored unless the model's row list is a TreeRowList. Combo parents are
			// toggled through the model, which is cast to BlotterComponent. Rows with children
			// flip their expansion, and a DrillDownRow handles the click itself; both of these
			// then queue a refresh. Any other row is ignored.
			if(model.rowList() instanceof TreeRowList){
				TreeRowList treeRowList = (TreeRowList)model.rowList();

				if(od.isComboParent()){
					// comboPositions expand/collapse
					((BlotterComponent)model).toggleCombo(od);
				}else if(treeRowList.hasChildrenOf(od)){
					treeRowList.setExpanded(od, !treeRowList.isExpandable(od));
					fireTableDataChanged(model);
				}else if(od instanceof DrillDownRow){
					((DrillDownRow)od).onDrillDownClicked();
					fireTableDataChanged(model);
				}
			}
		}
	}
	/**
	 * Package-level entry point for box clicks.
	 */
	static void checkBoxClicked(MouseEvent event)
	{
		onCheckBoxClicked(event);
	}
	/**
	 * Package-level entry point for drill-down clicks.
	 */
	static void drillDown(MouseEvent event)
	{
		onDrillDownClicked(event);
	}
	private static void fireTableDataChanged(final CellContext model)
	{
		// invokeLater makes the refresh run on the event dispatch thread, after the current event
		// has been handled.
		SwingUtilities.invokeLater(new TableDataChangedTask(model));
	}
	
	/** The same for any table row; rows that are no order rows reserve no icon width. */
	public static int requiredIconWidth(Component comp, BaseRowTable tableModel, jclient.TableRow row)
	{
		return requiredIconWidth(comp, tableModel, row instanceof OrderRow ? (OrderRow) row : null);
	}

	/** Shows the selection state of a row that reports one; other rows leave the box as it is. */
	public static void renderSelectionState(Component comp, jclient.TableRow row)
	{
		if (row instanceof SelectionStateSource) {
			renderSelectionState(comp, (SelectionStateSource) row);
		}
	}

	public static void renderSelectionState(Component comp, SelectionStateSource listener)
	{
		// Nothing changes until a box has been rendered.
		if(	listener!= null && 
			(comp instanceof PerformanceContractRenderer)){
			ClearingResult selectionState = ((PerformanceContractRenderer)comp).tristateCheckBox();
			if(selectionState!= null){
				selectionState.setSelectionState(listener.selectionState());
			}
		}
	}

	static{
		// Only expandLabel gets a mouse listener. Both expandLabel and the shared box are flagged
		// for table mouse event handling; spacerLabel is not.
		expandLabel.setUI(new DrillDownLabelUI(false));
		expandLabel.setBorder(null);
		expandLabel.setForeground(Color.white);
		expandLabel.setHorizontalAlignment(SwingConstants.LEFT);
		expandLabel.addMouseListener(new HeaderMouseListener());
		expandLabel.putClientProperty("doHandleTableMouseEvent", true);
		sharedCheckBox.putClientProperty("doHandleTableMouseEvent", true);

		spacerLabel.setUI(new DrillDownLabelUI(false));
		spacerLabel.setBorder(null);
		spacerLabel.setForeground(Color.white);
		expandLabel.setHorizontalAlignment(SwingConstants.LEFT);
	}
}
