/*
 * A table column whose header cell shows a chart-type selector above the breakdown content built
 * from its single sub-column. The selector offers the asset-class and industry types, starts from
 * the type saved in the trader config and reports changes through ChartSelectionListener.
 * renderCell rebuilds the cell's component tree on each call, stacking the title and subtitle in
 * headerPanel above the sub-column component. initialize must run before renderCell, because it is
 * what creates headerPanel.
 */
package feature.performance.detailswindow;

import feature.font.FontType;
import feature.performance.scenario.model.PerformanceScenarioTraderConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.Layout;
import jcolumn.ColumnType;
import jcolumn.quotedetails.PricesGroupColumn;

import jtable.basic.CellContext;

import veldaren.KeyHandler;
import veldaren.layout.AxisLineLayout;
import veldaren.layout.LineLayout;
import veldaren.layout.LineLayout$Axis;
import veldaren.table.sparse.SparseCellRenderer;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

import twslaunch.jutils.ColorTools;

/**
 * 投资组合分解表头列
 */
public class PortfolioBreakdownHeaderColumn extends PricesGroupColumn {

	/**
	 * Derived from gray once and shared by every instance as the selector background.
	 */
	private static final Color headerColor = ColorTools.derive(Color.GRAY, 120, 255);
	
	/** 图表的择器 */
	private transient KeyHandler<PortfolioBreakdownChartType> chartSelector;
	/**
	 * Like chartSelector, this field is transient and so skipped by serialization; initialize
	 * creates it and renderCell refills it on every render.
	 */
	private transient JPanel headerPanel;
	
	public PortfolioBreakdownHeaderColumn(){
		super(2061, 2061, ColumnType.DEFAULT);
	}

	@Override
	public boolean isEnabledFor(OrderRow row_) {
		// Every row qualifies for this column.
		return true;
	}

	@Override
	public int getColumnWidth() {
		return 160;
	}

	@Override
	public Tag getTag() {
		return Tags.PORTFOLIO_BREAKDOWN;
	}
	
	@Override
	public boolean acceptsMouse(MouseEvent me) {
		// Every mouse event is accepted, whatever its position or type.
		return true;
	}
	
	private static PerformanceScenarioTraderConfig getTraderConfig(){
		return ClientContext.instance().getSettings().getTraderSettings().getPerformanceScenarioConfig();
	}

	/**
	 * 初始化
	 */
	@Override
	public void initialize(ClientContext callback_, Layout layout_, int col_) {
		super.initialize(callback_, layout_, col_);
		// This one sub-column supplies the body component that renderCell places in the centre.
		setSubColumnIds(new Integer[] { 2062 });

		//面板布局
		headerPanel = new JPanel();
		headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.PAGE_AXIS));
		headerPanel.setOpaque(false);
	}

	//克隆
	@Override
	public Object clone() {
		// Clearing the copy's field after super.clone() makes the copy start without a selector and
		// build its own on first render; this instance keeps its own. initialize then gives the copy its
		// own headerPanel.
		PortfolioBreakdownHeaderColumn o = (PortfolioBreakdownHeaderColumn)super.clone();
		o.chartSelector = null;
		o.initialize(getContext(), o.getColumnLayout(), o.getColumnId());
		return o;
	}

	/**
	 * 单元格
	 */
	@Override
	protected SparseCellRenderer createCellPanel(boolean adjustBackGroundColor_) {
		SparseCellRenderer cellRenderer = new SparseCellRenderer(adjustBackGroundColor_);

		//根据线条轴线布局
		AxisLineLayout lineLayout = new AxisLineLayout(LineLayout$Axis.X, 2);
		// Children go along the X axis and are stretched across the other axis.
		lineLayout.setFillCross(true);
		cellRenderer.getBodyPanel().setLayout(new BorderLayout(2, 2));
		cellRenderer.getTitlePanel().setLayout(new BorderLayout());
		cellRenderer.setLayout(lineLayout);

		cellRenderer.setCellStyle(getCellStyle());

		cellRenderer.setBorder(new LineBorder(Color.white, 1));

		return cellRenderer;
	}
	
	/**
	 * 图表选择器
	 */
	private Component createChartSelector(){
		// Built on the first render and reused afterwards, so the item listener is attached only
		// once per instance.
		if(chartSelector == null){
			chartSelector = new KeyHandler<PortfolioBreakdownChartType>();
			// Only the asset-class and industry types are offered. The initial selection comes
			// from the type saved in the trader config, the same setting ShortfallTableModel
			// writes when its chart type changes.
			PortfolioBreakdownChartType[] items = new PortfolioBreakdownChartType[]{
					PortfolioBreakdownChartType.BY_ASSET_CLASS,
					PortfolioBreakdownChartType.BY_INDUSTRY
			};
	        DefaultComboBoxModel<PortfolioBreakdownChartType> model = new DefaultComboBoxModel<PortfolioBreakdownChartType>(items);
	        chartSelector.setModel(model);
	        chartSelector.setBorder(new EmptyBorder(0, 5, 2, 0));
	        
	        //当前图表类型
	        chartSelector.setSelectedItem(getTraderConfig().getBreakdownChartType());
	        
	        //改变监听器
	        chartSelector.addItemListener(new ChartSelectionListener(this));
	        
	        //背景
	        chartSelector.setBackground(headerColor);
	        //文字
	        chartSelector.setForeground(Color.WHITE);
	        chartSelector.putClientProperty("doHandleTableMouseEvent", true);
		}
		
		return chartSelector;
	}
	
	//渲染
	@Override
	public void renderCell(CellContext cellContext_, Object value_, Component comp_, boolean isSolidColorRow_,
	                       boolean adjustBackgroundColor_) {
		
		SparseCellRenderer w_ = (SparseCellRenderer)comp_;
		w_.putClientProperty("TrackRendererBounds", Boolean.TRUE);
		
		applyTagStyle(comp_, getTag(), 2, 0);

		Component chartSelectorComponent = createChartSelector();
		chartSelectorComponent.setFont(FontType.MOSAIC.smallerBoldFont());
        
		//容器布局
		w_.getTitlePanel().add(chartSelectorComponent, BorderLayout.EAST);
		// The selector was just added at the east of the title panel. Below, the title and
		// subtitle panels are moved under headerPanel.
		w_.getSubtitlePanel().setBorder(new EmptyBorder(2, 0, 2, 0));

		// Only the first component is used, matching the single sub-column set in initialize.
		List<Component> components = buildCellComponents(cellContext_, value_, getSubColumns(), comp_, isSolidColorRow_, adjustBackgroundColor_);

		Component committedColumnsComponent = components.get(0);

		// Everything is cleared before re-adding, so repeated renders with the same renderer and
		// headerPanel do not stack duplicate children.
		w_.removeAll();
		w_.getBodyPanel().removeAll();
		headerPanel.removeAll();
		w_.add(w_.getBodyPanel());
		headerPanel.add(w_.getTitlePanel());
		headerPanel.add(w_.getSubtitlePanel());
		// The page-axis BoxLayout stacks the title over the subtitle. That pair sits at the top of
		// the body, and the sub-column content fills the rest.
		w_.getBodyPanel().add(headerPanel, BorderLayout.NORTH);
		w_.getBodyPanel().add(committedColumnsComponent, BorderLayout.CENTER);
	}

	// 供同包的监听器访问
	static KeyHandler<PortfolioBreakdownChartType> getChartSelector(PortfolioBreakdownHeaderColumn column) {
		return column.chartSelector;
	}
	
}
