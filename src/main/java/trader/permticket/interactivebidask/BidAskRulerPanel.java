/*
 * Paints a horizontal price ruler with bid, mid and ask marks and labels, laid out from the
 * controller's slider width, and maps mouse points back to those parts. While painting, paintRuler
 * also stores the label rectangles, minHeight, labelWidth and the drag ratio. hitTest reads those
 * rectangles and records the drag position and press time, which the next paint consumes. The
 * controller supplies the status, the expanded flag and the ruler-drag state. After destroy,
 * painting, sizing and hit testing fall back to defaults.
 */
package trader.permticket.interactivebidask;

import static trader.permticket.interactivebidask.InteractiveBidAskConstants.InteractiveStatus.ASK_MOUSEOVER;
import static trader.permticket.interactivebidask.InteractiveBidAskConstants.InteractiveStatus.ASK_PRESSED;
import static trader.permticket.interactivebidask.InteractiveBidAskConstants.InteractiveStatus.BID_MOUSEOVER;
import static trader.permticket.interactivebidask.InteractiveBidAskConstants.InteractiveStatus.BID_PRESSED;
import static trader.permticket.interactivebidask.InteractiveBidAskConstants.InteractiveStatus.MID_MOUSEOVER;
import static trader.permticket.interactivebidask.InteractiveBidAskConstants.InteractiveStatus.MID_PRESSED;
import static trader.permticket.interactivebidask.InteractiveBidAskConstants.InteractiveStatus.RULER_MOUSEOVER;
import static trader.permticket.interactivebidask.InteractiveBidAskConstants.InteractiveStatus.RULER_PRESSED;

import feature.font.FontType;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

import jutils.ColorPalette;

import trader.common.tag.Tags;
import trader.permticket.interactivebidask.InteractiveBidAskConstants.InteractiveCompId;
import trader.permticket.interactivebidask.InteractiveBidAskConstants.InteractiveStatus;

import twslaunch.trader.common.Disposable;

/**
 * 买卖价标尺面板
 */
class BidAskRulerPanel extends JPanel implements Disposable{
	/**
	 * Top margin above the labels when collapsed; COMPACT_MARGIN is used when expanded. The margin
	 * also bounds the band from y 0 that hitTest treats as the ruler.
	 */
	private static final int DEFAULT_MARGIN = 12 ;
	private static final int COMPACT_MARGIN = 4;
	/**
	 * Lower bound for labelWidth, whatever width the label text measures.
	 */
	private static final int MIN_WIDTH = 110;

	/**
	 * Used only to measure minHeight and labelWidth; each label is drawn separately.
	 */
	private static final String LABEL_TEXT = (Tags.BID.text() + " " + Tags.MID.text() + " " + Tags.ASK.text());

	/**
	 * Label hit rectangles are rewritten on each paint. Only x, width and height are set, and they
	 * stay empty until the first paint.
	 */
	private final Rectangle bidBounds = new Rectangle();

	private final Rectangle midBounds = new Rectangle();

	private final Rectangle askBounds = new Rectangle();

	private Font rulerFont = FontType.MOSAIC.font();

	private final BidAskView controller;
	/**
	 * Latest x inside the ruler band from hitTest. A value of 0 means no drag is in progress, and
	 * paintRuler resets it to 0 once the mouse leaves the ruler.
	 */
	private int dragX;

	/**
	 * Time of the first ruler hit after dragX was cleared; the 300 ms hold delay is measured from
	 * it.
	 */
	private long pressTime;

	/**
	 * Drag position relative to bid (0) and ask (1). Values outside that range occur between
	 * startX and n1 and beyond n2.
	 */
	private double ratio;

	/**
	 * Both are measured during paint, so they stay 0 until the panel has painted once.
	 */
	private int minHeight;
	private int labelWidth;

	private boolean destroyed;

	public double getRatio() {
		return ratio;
	}

	public int getLabelWidth() {
		return labelWidth;
	}


	/**
	 * 是否为展开状态
	 */
	private boolean isExpanded() {
		return controller.isExpanded();
	}


	/**
	 * 设置标尺字体
	 */
	public void setRulerFont(Font font) {
		rulerFont = font;
	}


	/**
	 * 四舍五入取整
	 */
	private static int roundToInt(float f) {
		// Rounds half up for non-negative values, for example 6.5 gives 7.
		return (int) (0.5 + f);
	}


	/**
	 * 缩小字号
	 */
	private static Font shrinkFont(Font font) {
		return font.deriveFont((float) (font.getSize() - 2));
	}


	public BidAskRulerPanel(BidAskView controller) {
		this.controller = controller;
		setOpaque(false);
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if(destroyed){
			return;
		}

		/*
		 * 绘制标尺
		 */
		paintRuler((Graphics2D) g);
	}

	@Override
	public Dimension getPreferredSize() {
		if(destroyed){
			return super.getPreferredSize();
		}

		Dimension size = controller.getMainPanel().getPreferredSize();


		// Half the main panel's preferred height, but never less than the label height measured in
		// the last paint.
		size.height = Math.max(size.height / 2, minHeight);
		return size;
	}

	private void paintRuler(Graphics2D g2d) {
		int w = this.getWidth();

		// 鼠标悬停或按下标尺时高亮显示
		InteractiveStatus si = controller.getStatus();
		boolean enhanceRulerColor = (si == RULER_MOUSEOVER || si == RULER_PRESSED);

		// Worked geometry for a slider width of 20: n1 = 10 (bid) and n2 = 20 + 10 + 6 = 36 (ask).
		// Then n3 = round(46 / 2) = 23 (mid), halfSliderHalf = round(6.5) = 7 and startX = 3, and
		// the line ends 3 px before the panel width.
		int sliderWidth = controller.getSlider().getWidth();

		//滑块中间点的x坐标
		int n1 = sliderWidth / 2;


		//获取滑块右边缘坐标
		int n2 = sliderWidth + n1 + 6;

		// 滑块中心到结束位置的中心
		int n3 = roundToInt((float) (n1 + n2) / 2.0f);

		// 滑块前后一半的距离
		int halfSliderHalf = roundToInt((float) (n3 - n1) / 2.0f);

		// 起始端点
		int startX = halfSliderHalf / 2;

		// 结束端点
		int headerWidth = w - startX;

		//标尺所在的y坐标
		int h = (isExpanded() ? 1 : 5);


		/*
		 * 绘制标尺线
		 */
		g2d.setColor(Color.BLACK);
		// Three stacked one-pixel lines start at h; the lighter colours are used while the ruler
		// is hovered or pressed.
		g2d.drawLine(startX, h, headerWidth, h);

		g2d.setColor(enhanceRulerColor ? Color.GRAY : Color.DARK_GRAY);
		g2d.drawLine(startX, h + 1, headerWidth, h + 1);

		g2d.setColor(enhanceRulerColor ? ColorPalette.RULER_HIGHLIGHT : Color.GRAY);
		g2d.drawLine(startX, h + 2, headerWidth, h + 2);

		/*
		 * 绘制标尺刻度
		 */
		if (!isExpanded()) {
			// Ticks are drawn only when collapsed. Major ticks mark bid, ask and mid, and minor
			// ticks sit halfSliderHalf either side of bid and ask, so x 3, 17, 29 and 43 in the
			// width-20 example.
			drawMajorTick(g2d, n1, h);
			drawMajorTick(g2d, n2, h);
			drawMajorTick(g2d, n3, h);
			drawMinorTick(g2d, n1 - halfSliderHalf, h);
			drawMinorTick(g2d, n1 + halfSliderHalf, h);
			drawMinorTick(g2d, n2 - halfSliderHalf, h);
			drawMinorTick(g2d, n2 + halfSliderHalf, h);
		}

		/*
		 * 鼠标在标尺范围内时处理拖动
		 */
		if (!enhanceRulerColor || dragX < startX || dragX > headerWidth) {
			// Leaving the ruler status or the line's span ends any active drag and clears dragX,
			// so the next hitTest restarts the press timer.
			if (controller.isRulerActive()) {
				controller.stopRulerDrag();
			}
			this.dragX = 0;
		} else {
			// For example, dragX 23 gives (23 - 10) / 26 = 0.5. The ratio is updated even before
			// the hold delay has passed.
			this.ratio = (dragX - n1 + 0.0F) / (n2 - n1);

			// 按下超过300毫秒后开始拖动
			if (System.currentTimeMillis() > pressTime + 300L) {
				// The drag is started only once, and the handle follows the mouse only after the
				// 300 ms hold; paints before that draw no drag handle.
				if (!controller.isRulerActive()) {
					controller.startRulerDrag();
				}

				//在拖动位置绘制滑块
				drawHandle(g2d, h, dragX);
			}
		}

		/*
		 * 根据鼠标状态在对应位置绘制滑块
		 */
		if ((si == BID_MOUSEOVER) || (si == BID_PRESSED)) {
			// Hovering over or pressing a label draws a fixed handle on its mark, in addition to
			// any drag handle.
			drawHandle(g2d, h, n1);
		} else if ((si == ASK_MOUSEOVER) || (si == ASK_PRESSED)) {
			drawHandle(g2d, h, n2);
		} else if ((si == MID_MOUSEOVER) || (si == MID_PRESSED)) {
			drawHandle(g2d, h, n3);
		}

		/*
		 * 绘制买、中、卖标签
		 */
		Font oldFont = g2d.getFont();
		g2d.setFont(shrinkFont(rulerFont));

		Rectangle2D size2D = g2d.getFontMetrics().getStringBounds(LABEL_TEXT, g2d);

		// Measuring here keeps minHeight and labelWidth in step with the current rulerFont;
		// getPreferredSize reads the stored value.
		minHeight = (int) (size2D.getHeight() + getTopMargin()) + 2;

		int adjustedWidth = (int)(size2D.getWidth() * 1.5D);
		labelWidth = Math.max(adjustedWidth, MIN_WIDTH);

		// Baseline shared by all three labels, placed below the top margin and so outside the
		// ruler band that hitTest checks first.
		int n5 = g2d.getFontMetrics().getAscent() + getTopMargin();

		// Each call also refreshes the rectangle that hitTest uses for that label.
		drawLabel(g2d, bidBounds, n5, Tags.BID.text(), (n1), (si == BID_MOUSEOVER), false);
		drawLabel(g2d, midBounds, n5, Tags.MID.text(), (n3), (si == MID_MOUSEOVER), true);
		drawLabel(g2d, askBounds, n5, Tags.ASK.text(), (n2), (si == ASK_MOUSEOVER), false);

		// Restores the font that was set before the labels were drawn.
		g2d.setFont(oldFont);
	}

	/**
	 * 绘制滑块
	 */
	private void drawHandle(Graphics2D g2d, int handleY, int handleX) {
		InteractiveStatus si = this.controller.getStatus();

		// Grey while the ruler is pressed, otherwise the palette's handle colour.
		Color color = (si == RULER_PRESSED) ? Color.GRAY : ColorPalette.RULER_HANDLE;

		g2d.setColor(color);
		// When collapsed, the handle is two filled triangles whose tips point inward 3 px from
		// handleX, plus a centre line. When expanded, only a 5 px vertical line is drawn.
		if (!this.isExpanded()) {
			// 左侧三角
			GeneralPath deltaShape = new GeneralPath();
			deltaShape.moveTo(handleX - 7, handleY - 3);
			deltaShape.lineTo(handleX - 3, handleY + 1);
			deltaShape.lineTo(handleX - 7, handleY + 5);
			deltaShape.closePath();
			g2d.fill(deltaShape);
			deltaShape.reset();


			// 右侧三角
			deltaShape.moveTo(handleX + 7, handleY - 3);
			deltaShape.lineTo(handleX + 3, handleY + 1);
			deltaShape.lineTo(handleX + 7, handleY + 5);
			deltaShape.closePath();
			g2d.fill(deltaShape);

			g2d.drawLine(handleX, handleY - 2, handleX, handleY + 4);
			return;
		}
		g2d.drawLine(handleX, handleY - 1, handleX, handleY + 3);
	}

	/**
	 * 获取标尺顶部边距
	 */
	private int getTopMargin() {
		int marginTop = (isExpanded() ? COMPACT_MARGIN : DEFAULT_MARGIN);
		return marginTop;
	}

	/**
	 * 绘制主刻度
	 */
	private void drawMajorTick(Graphics2D g2d, int x, int y) {
		g2d.setColor(Color.GRAY);
		// Major ticks reach 2 px above the line, while minor ticks start at h + 1 and stay within
		// the three ruler lines.
		g2d.drawLine(x, y - 2, x, y + 4);

		g2d.setColor(Color.BLACK);
		g2d.drawLine(x + 1, y + 1, x + 1, y + 1);

		g2d.setColor(Color.DARK_GRAY);
		g2d.drawLine(x + 1, y + 2, x + 1, y + 2);
	}

	private void drawMinorTick(Graphics2D g2d, int x, int y) {
		g2d.setColor(Color.GRAY);
		g2d.drawLine(x, y + 1, x, y + 3);

		g2d.setColor(Color.BLACK);
		g2d.drawLine(x + 1, y + 1, x + 1, y + 1);

		g2d.setColor(Color.DARK_GRAY);
		g2d.drawLine(x + 1, y + 2, x + 1, y + 2);
	}

	/**
	 * 绘制标签并记录其边界
	 */
	private void drawLabel(Graphics2D g2d, Rectangle bounds, int baseY, String label, int handleX, boolean isHighlighted, boolean extraHighlight) {
		Rectangle2D size2D = g2d.getFontMetrics().getStringBounds(label, g2d);
		int labelWidth = (int) size2D.getWidth();
		// The label is centred on its mark and clamped at 0 on the left.
		int labelX = Math.max(0, (handleX) - labelWidth / 2);

		bounds.x = labelX;
		bounds.width = labelWidth;
		bounds.height = (int) size2D.getHeight();

		// The hover colour wins; otherwise mid is grey, and bid and ask are white.
		Color color = isHighlighted ? ColorPalette.RULER_HIGHLIGHT : (extraHighlight ? Color.GRAY : Color.WHITE);

		g2d.setColor(color);
		g2d.drawString(label, labelX, baseY);
	}

	/**
	 * 命中测试
	 */
	public InteractiveCompId hitTest(int x, int y) {
		InteractiveCompId hitId = InteractiveCompId.NONE;
		// A destroyed panel, or any negative x, reports NONE.
		if( destroyed || x < 0){
			return hitId;
		}
		// The band above the top margin counts as ruler. A hit there while dragX is 0 starts a new
		// press timer, and every such hit updates dragX for the next paint.
		if(y<getTopMargin()){
			hitId = InteractiveCompId.RULER;
			if(dragX==0) {
				pressTime = System.currentTimeMillis();
			}
			dragX = x;
			return hitId;
		}

		// Label tests use y relative to the label area and check only that y does not exceed each
		// label's height.
		y -= getTopMargin();

		// Tests run in the order bid, ask, mid, so where rectangles overlap, bid wins first and
		// ask second.
		if ((x >= bidBounds.x) && (x <= (bidBounds.x + bidBounds.width)) && (y <= bidBounds.height)) {
			hitId = InteractiveCompId.BID;
		} else if ((x >= askBounds.x) && (x <= (askBounds.x + askBounds.width)) && (y <= askBounds.height)) {
			hitId = InteractiveCompId.ASK;
		} else if ((x >= midBounds.x) && (x <= (midBounds.x + midBounds.width)) && (y <= midBounds.height)) {
			hitId = InteractiveCompId.MID;
		}
		// Misses inside the panel bounds report RULER_PANEL; the margin is added back to y before
		// this test.
		if(hitId==InteractiveCompId.NONE && this.getBounds().contains(new Point(x, y + getTopMargin()))) {
			hitId = InteractiveCompId.RULER_PANEL;
		}
		return hitId;
	}

	@Override
	public void destroy() {
		// Only sets the flag that the guarded paint, sizing and hit-test paths check.
		destroyed = true;
	}

}
