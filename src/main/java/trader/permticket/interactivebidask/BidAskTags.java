/*
 * Draws a tag-shaped label: a filled polygon with a point on the left, then the text, then
 * optionally the source's image to its right. The preferred size comes from the ORDER_ENTRY font
 * derived with offset -3, measured on a 1x1 offscreen image so no on-screen Graphics is needed.
 * The constructor registers a font listener and a mouse handler and sets the tooltip from the
 * profile name; the custom tooltip is built lazily on first request. Static package helpers let
 * the listeners re-measure the size and read or replace the source and image.
 */
package trader.permticket.interactivebidask;

import feature.font.FontOwner;
import feature.font.FontRegistry;
import feature.font.FontType;
import feature.ui.ESGDisplayConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JToolTip;

import jclient.ClientContext;
import jclient.FontChangeListener;

import jutils.ColorPalette;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.ContextKey;
import trader.common.Icons;
import trader.common.tag.Tags;

public class BidAskTags extends JPanel implements FontOwner {
	private String text;

	private Image image;

	private ContextKey source;

	/**
	 * Scratch image whose Graphics is used only for text measurement in updateSize.
	 */
	private final BufferedImage measureBuffer = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);

	private ESGDisplayConfig customToolTip;
	private static final int FONT_OFFSET = -3;

	private final FontChangeListener fontListener = new TagFontListener(this);

	private MouseAdapter mouseHandler = new LabelMouseHandler(this);

	private Font getLabelFont() {
		FontType ft = getFontType();
		return ComponentUtils.deriveFont(ft.font(), FONT_OFFSET);
	}

	private ClientContext getContext() {
		return ClientContext.getInstance();
	}

	private FontRegistry getFontManager() {
		return getContext().getFontRegistry();
	}

	public BidAskTags(String labelText, ContextKey source) {
		this.text = labelText;
		// A null source leaves both source and image null, so the tag shows text only.
		if (source != null) {
			this.source = source;
			this.image = source.getImage();
		}
		setOpaque(false);

		// Registered under the same font type that getLabelFont uses for measuring and drawing.
		getFontManager().addListener(getFontType(), fontListener);

		// Must come after the image is assigned, because the measured width includes the image
		// width.
		updateSize();
		/*
		 * 设置提示文字
		 */
		String ticketTaskDelete = getContext().getProfile().getName();
		// The default profile name gets the plain tooltip; any other name is inserted into the
		// custom tooltip text.
		if (StringUtils.isEqual(ticketTaskDelete, StringUtils.DEFAULT_VALUE)) {
			String tickTip = Tags.DEFAULT_TOOLTIP.text();
			setToolTipText(tickTip);
		} else {
			String tickTip = Tags.CUSTOM_TOOLTIP.format(new String[]{ticketTaskDelete});
			setToolTipText(tickTip);
		}
		// 给标签添加鼠标及移动事件的监听器
		addMouseMotionListener(mouseHandler);
		addMouseListener(mouseHandler);
	}

	/**
	 * 更新组件大小
	 */
	private void updateSize() {
		// 获取画板
		Graphics2D graphics = (Graphics2D) measureBuffer.getGraphics();
		// 获取字体度量
		FontMetrics metrics = graphics.getFontMetrics(getLabelFont());
		// 获取字体边界
		Rectangle2D fontBounds = metrics.getStringBounds(text, graphics);
		// A fresh Graphics is taken and disposed on each measurement.
		graphics.dispose();
		// imageW表示图片的宽度，没有图片时为0
		int imageW = image != null ? image.getWidth(null) : 0;
		// w表示标签的宽度
		int labelW = (int) (fontBounds.getWidth() + imageW + FontRegistry.scale(13, getLabelFont())
				+ getLabelFont().getSize() / 2 + getInsets().left + getInsets().right);
		// h标签的高度
		int labelH = (int) fontBounds.getHeight() + getInsets().top + getInsets().bottom
				+ getLabelFont().getSize() / 2;
		// 重新初始化标签大小
		setPreferredSize(new Dimension(labelW, labelH));
		// 设置标签的最小高度
		if (image != null) {
			// With an image, the minimum height is the image height and the minimum width is
			// unbounded.
			setMinimumSize(new Dimension(Integer.MAX_VALUE, image.getHeight(null)));
		}
	}

	@Override
	public JToolTip createToolTip() {
		// Created once, activated, and then returned for every later tooltip request.
		if (customToolTip == null) {
			customToolTip = createCustomToolTip(this);
			customToolTip.setActive(true);
		}
		return customToolTip;
	}

	@Override
	public Point getToolTipLocation(MouseEvent event) {
		String text = getToolTipText(event);
		// Only tooltip text containing "href=" after its first character is placed at the bottom
		// centre of the bounds; all other text uses the default location.
		if (!StringUtils.isNotEmpty(text) || text.indexOf("href=") <= 0) {
			return super.getToolTipLocation(event);
		}
		Rectangle bounds = this.getBounds();
		if (bounds != null)
			return new Point((int) bounds.getCenterX(), (int) bounds.getMaxY());
		else
			return event.getPoint();
	}

	/**
	 * 创建自定义的提示框
	 */
	private ESGDisplayConfig createCustomToolTip(BidAskTags tags) {
		NameMatchPredicate tip = new NameMatchPredicate(this, this, ESGDisplayConfig.DEFAULT_POLICY, this);
		return tip;
	}

	@Override
	public void paint(Graphics g) {
		// 创建一个新画布
		Graphics2D g2d = (Graphics2D) g.create();
		// Saved so the antialiasing hint on the copy can be restored before it is disposed.
		Object antialiasing = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		// 设置画布颜色
		g2d.setColor(getBackgroundColor());
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// 获取标签的大小
		Dimension size = getPreferredSize();
		// 获取标签的宽度
		int w = size.width;
		int h = size.height;
		// 多边形的顶点坐标
		int[] x = new int[5];
		int[] y = new int[5];
		// 六分之一的标签宽度
		int sw = w / 6;

		// 初始化容器对应的值
		x[0] = 0;
		// The points trace a pentagon pointing left. For w 60 and h 24, sw is 10 and the points
		// are (0,12), (10,0), (70,0), (70,24) and (10,24), so the body reaches sw past the
		// preferred width.
		y[0] = h / 2;

		x[1] = sw;
		y[1] = 0;

		x[2] = sw + w;
		y[2] = 0;

		x[3] = sw + w;
		y[3] = h;

		x[4] = sw;
		y[4] = h;

		// 绘制多边形
		g2d.fillPolygon(new Polygon(x, y, 5));
		// 设置画布颜色
		g2d.setColor(ColorPalette.TAG_TEXT);
		// 设置画布字体
		g2d.setFont(ComponentUtils.adjustFont(getLabelFont()));
		// 绘制文本
		drawText(g2d, w, h);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasing);
		g2d.dispose();
		// Super paint runs last, on the original Graphics, so child components are drawn over the
		// tag.
		super.paint(g);
	}

	public Color getBackgroundColor() {
		return ColorPalette.TAG_BACKGROUND;
	}

	/**
	 * 绘制文本
	 */
	private void drawText(Graphics2D g2d, int w, int h) {
		// 获取基本线高度
		int bl = (h + g2d.getFontMetrics().getAscent()) / 2 - getLabelFont().getSize() / 5;
		// 获取字体边界
		Rectangle2D r = g2d.getFontMetrics().getStringBounds(text, g2d);
		// 获取字体宽度
		int fw = (int) r.getWidth();
		// The baseline centres the ascent in h and then lifts it by a fifth of the font size; h
		// 24, ascent 11 and size 12 give 17 - 2 = 15. The text starts after the point, at 10 + 3 =
		// 13 for w 60.
		int left = (w / 6) + getLabelFont().getSize() / 4;
		g2d.drawString(text, left, bl);

		// 图片绘制在文本右侧，垂直居中
		if (image != null) {
			int nH = image.getHeight(null);
			// The image sits 5 px right of the text, vertically centred with a 1 px downward
			// shift.
			g2d.drawImage(image, left + fw + 5, (h - nH) / 2 + (1), null);
		}
	}

	@Override
	public FontType getFontType() {
		return FontType.ORDER_ENTRY;
	}

	public static JPanel createPlaceholder() {
		// The placeholder is given no source.
		return new MessagePanel(Tags.PLACEHOLDER.text() + "!", null);
	}

	public static JPanel createPanel() {
		return createPlaceholder();
	}

	/** Icon shown beside a hint text. */
	public static Icon hintIcon() {
		return Icons.INFO_ICON.getIcon();
	}

	// 供同包的监听器访问内部状态
	static void refreshSize(BidAskTags tags) {
		// Re-measures the preferred size only; it does not repaint or revalidate.
		tags.updateSize();
	}

	static ContextKey getSource(BidAskTags tags) {
		return tags.source;
	}

	/**
	 * Replaces the image without re-measuring, so refreshSize is needed afterwards; it returns the
	 * image it was given.
	 */
	static Image setImage(BidAskTags tags, Image image) {
		tags.image = image;
		return image;
	}

}
