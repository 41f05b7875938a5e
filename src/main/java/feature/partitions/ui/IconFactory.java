package feature.partitions.ui;

import feature.font.FontType;

import jalrotor.portfolio.DrillDownState;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ListIterator;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import jclient.OrderRow;
import jclient.SummaryRow;

import talrenex.ui.DrillDownLabelUI;

import jtable.row.NonNullRowList;
import jtable.row.RowNode;

import jutils.ColorPalette;

import trader.common.ComponentUtils;

/**
 * Builds and caches tree icons for partition rows, plus drill-down label variants for expandable
 * order rows.
 */
public class IconFactory {
	/** The tree glyph drawn in front of a partition row. */
	public enum IconType {
		/** Not chosen yet; assignIconType picks one. */
		UNDEFINED,
		/** No glyph. */
		NONE,
		/** Blank space of glyph size. */
		EMPTY,
		/** A box with a minus: the row shows its children. */
		EXPANDED,
		/** A box with a plus: the row hides its children. */
		COLLAPSED,
		/** A child with more siblings below it. */
		LEAF,
		/** The last child of its parent. */
		LAST_LEAF,
		/** A node joined to the line above. */
		NODE,
		/** The vertical line that runs past a row. */
		STRIPE,
		/** An image instead of a drawn glyph. */
		IMAGE,
		/** A frame with a vertical and a horizontal line through its middle. */
		CROSS_COLUMN,
		/** A frame with a horizontal line through its middle. */
		CROSS_ROW,
		/** A plain frame. */
		FRAME
	}

	/**
	 * Static, so setLineColor on any factory changes the line color for every factory; icons
	 * already cached keep the old color.
	 */
	private static Color lineColor = Color.GRAY; 
	private final Color[] palette = { Color.BLUE, Color.RED, Color.YELLOW, Color.GREEN, Color.MAGENTA };

	private static final int indent = 3;
	public static final int textSize = 11;
	private final ImageIcon[] stateIcons = new ImageIcon[DrillDownState.values().length * IconType.values().length * 3];
	/**
	 * Three slots per icon type, addressed by iconIndex as 3 * ordinal + depth.
	 */
	private final ImageIcon[] typeIcons = new ImageIcon[IconType.values().length * 3];
	
	private Font font = FontType.ACTIVITY_MONITOR.font();
	private final DrillDownLabelUI painter = new DrillDownLabelUI(true);
	private final JLabel label = new JLabel();
	/**
	 * Returning false means no further image updates are requested.
	 */
	private final ImageObserver observer = IconFactory::shouldSkipPaint;  
	private static boolean shouldSkipPaint(Image img, int infoflags, int x, int y, int width, int height) { return false; }
	private final FontRenderContext fontContext = new FontRenderContext(null, true, false); 
	private int plusWidth;
	private Color fallbackColor;
	/**
	 * Set by setFont; getIcon clears both caches on its next call and resets the flag.
	 */
	private boolean dirty = false;

	public int getFontSize() {
		return font.getSize();
	}
	
	public int getIconSize() {
		return scaleToIcon(getFontSize());
	}
	
	public void setLineColor( Color color) {
		lineColor = color;
	}

	public void setLabelForeground( Color color) {
		label.setForeground(color);
	}

	/** Colour of the tree lines; icons are drawn again when it changes. */
	public void setIconColor( Color color) {
		if ( color != null && !color.equals( lineColor)) {
			lineColor = color;
			dirty = true;
		}
	}

	/** Colour of the drill-down label where the row gives none. */
	public void setFallbackColor( Color color) {
		// Only a foreground the look and feel supplied gives way; one set by setLabelForeground stays.
		if ( color != null && label.getForeground() instanceof javax.swing.plaf.UIResource)
			label.setForeground( new javax.swing.plaf.ColorUIResource( color));
		fallbackColor = color;
	}

	public Color getFallbackColor() {
		return fallbackColor;
	}

	/** Width of the tree glyph at depth 0. */
	public int iconWidth() {
		return getFontSize();
	}

	/** Indent added per tree level. */
	public int indentWidth() {
		return getFontSize();
	}

	/** Width of the clickable glyph and, for a row that can drill down, its label. */
	public int iconOffsetFor( OrderRow row) {
		return iconWidth() + (row.isExpandable() || row.isExpanded() ? ComponentUtils.stringWidth( font, textSize) + plusWidth : 0);
	}

	/** The glyph of the type, drawn after the given indent. */
	public static BufferedImage createImage( IconType type, int indent, int crossHeight, int iconHeight) {
		return drawTreeIcon( type, indent, crossHeight, iconHeight);
	}

	/** The same as createImage. */
	public static BufferedImage createIcon( IconType type, int indent, int crossHeight, int iconHeight) {
		return drawTreeIcon( type, indent, crossHeight, iconHeight);
	}
	
	public IconFactory() {
		for ( int i = 0; i < palette.length; i++)
			palette[i] = palette[i];
		plusWidth = (int) (font.getStringBounds("+", fontContext).getWidth() );
	}

	
	/**
	 * Truncates to 60 percent: font size 11 gives 6 pixels (6.6 truncated).
	 */
	private static int scaleToIcon( int value) {
		return (int) (value * 0.6f);
	}

	
	/**
	 * Uses the same expandable-or-expanded test as hasDrillDown, so the measured width covers the
	 * drill-down label.
	 */
	public int measureWidth( OrderRow row) {
		return getIconSize() + (row.isExpandable() || row.isExpanded() ? ComponentUtils.stringWidth(font, textSize) + plusWidth : 0);
	}
	

	/**
	 * Cycles by identity: RED gives YELLOW, and MAGENTA wraps to BLUE. A color not in the palette,
	 * including null, gives BLUE.
	 */
	public Color nextColor(Color color) {
		for ( int i = 0; i < palette.length; i++)
			if ( palette[i] == color)
				return i + 1 < palette.length ? palette[i+1] : palette[0];
		return palette[0];
	}
	

	public static Color colorFor( PartitionTableModel dataModel) {
		return PortfolioPartitionRenderer.ViewType.MOSAIC == dataModel.getViewType()
				? Color.GRAY
				: ColorPalette.TREE_LINE;
	}

	
	/**
	 * Counts ancestors. Called with depth 0, a node without a parent gives 0 and its child gives
	 * 1.
	 */
	public static int depthOf( RowNode node, int depth) {
		return node == null ? depth - 1 : depthOf( node.getParent(), depth + 1);
	}
	
	
	private BufferedImage buildIcon( PartitionNode row) {
		PartitionRowState state = row.getRowState();
		// Indent grows one font size per depth level; the icon is two font sizes high.
		return drawTreeIcon( state.getIconType(), state.getDepth() * getFontSize(), getFontSize(), getFontSize() * 2);
	}
	

	/**
	 * The indent parameter shadows the static field, and IconFactory.indent is the fixed 3-pixel
	 * offset. For crossHeight 11, indent 0 and iconHeight 22: width 11, stroke 1, a box of side 6
	 * spanning x 3..9 and y 8..14, bars inset 2, circleSize 3.
	 */
	public static BufferedImage drawTreeIcon( IconType type, int indent, int crossHeight, int iconHeight) {
		final int iconWidth = indent + crossHeight; 
		final int strokeWidth = crossHeight / 10;
		
		final BufferedImage bufferedImage = new BufferedImage( iconWidth, iconHeight, BufferedImage.TYPE_INT_ARGB);
		final Graphics2D image = (Graphics2D) bufferedImage.getGraphics();
		final int crossLine = scaleToIcon( crossHeight);
		final int noiseOffset = strokeWidth * 2;
		final int circleSize = (int) (crossLine * 0.6f);
		final int halfCrossHeight = iconHeight / 2;
		int crossOffset = indent + IconFactory.indent;
		final int sign = (iconHeight - crossLine) / 2;
		// crossHeight below 10 gives stroke 0, so 1 is used instead.
		final int lineWidth = strokeWidth == 0 ? 1 : strokeWidth;
		// side of the square box, rounded up to an even value
		final int crossSide = crossLine + crossLine % 2;
		
		image.setColor( lineColor);
		image.setStroke( new BasicStroke( lineWidth));
		
		switch( type) {
			case EXPANDED:
			case COLLAPSED:
				// plus and minus
				Polygon parentCross = new Polygon();
				parentCross.addPoint( crossOffset,  sign);
				parentCross.addPoint( crossOffset + crossSide,  sign);
				parentCross.addPoint( crossOffset + crossSide,  sign + crossSide);
				parentCross.addPoint( crossOffset,  sign + crossSide);
				image.drawPolygon( parentCross);
				
				int halfLine = crossSide / 2; 
				// EXPANDED shows a minus, with only the horizontal bar.
				if ( type == IconType.EXPANDED) 
					image.drawLine( crossOffset + noiseOffset, sign + halfLine, crossOffset + crossSide - noiseOffset, sign + halfLine);
				
				// COLLAPSED shows a plus, with both bars.
				if ( type == IconType.COLLAPSED) {
					image.drawLine( crossOffset + noiseOffset, sign + halfLine, crossOffset + crossSide - noiseOffset, sign + halfLine);
					image.drawLine( crossOffset + halfLine, sign + noiseOffset, crossOffset + halfLine, sign + crossSide - noiseOffset);
				}
				return bufferedImage;

			case LEAF:
			case LAST_LEAF:
			case STRIPE:
				// Lines sit one offset further right than the box, at indent + 6.
				crossOffset += IconFactory.indent;
				
				// upper half of the down line is always drawn
				image.drawLine( crossOffset, 0, crossOffset, halfCrossHeight);
				
				// horizontal line to the leaf
				if ( type == IconType.LEAF || type == IconType.LAST_LEAF) 
					image.drawLine( crossOffset, halfCrossHeight, crossOffset + circleSize, halfCrossHeight);
				
				// lower half of the down line, not drawn for the last leaf
				if ( type == IconType.LEAF || type == IconType.STRIPE) 
					image.drawLine( crossOffset, halfCrossHeight, crossOffset, iconHeight);
				return bufferedImage;

			case NODE:
				// shift left top down line for indentation
				crossOffset += IconFactory.indent;
				// For a height of 22 the down line ends at 8 (8.8 truncated).
				int middleLeftDownLine = (int) ( iconHeight * 0.4f);
				
				image.drawLine( crossOffset, 0, crossOffset, middleLeftDownLine);
				
				// shift for drawing stub box centered under the line
				crossOffset -= circleSize / 2;
				
				Polygon ellipse = new Polygon();
				ellipse.addPoint( crossOffset,  middleLeftDownLine);
				ellipse.addPoint( crossOffset,  middleLeftDownLine + circleSize);
				ellipse.addPoint( crossOffset + circleSize,  middleLeftDownLine + circleSize);
				ellipse.addPoint( crossOffset + circleSize,  middleLeftDownLine);
				image.drawPolygon( ellipse);
				return bufferedImage;
			
			// Other types get a transparent image of full size.
			default:
				return bufferedImage;
		}
	}
	/**
	 * Sets font and marks cached icons to be rebuilt. 
	 */
	public void setFont( Font font) {
		this.font = font;
		dirty = true;
		plusWidth = (int) (font.getStringBounds("+", fontContext).getWidth() );
	}
	
	
	public ImageIcon getIcon( PartitionNode node, DrillDownState state) {
		PartitionRowState row = node.getRowState();
		int index = iconIndex( row.getIconType(), row.getDepth());
		// handle dirty flag by rebuild icon from scratch
		if ( dirty) {
			// Cleared lazily, so several setFont calls cost one rebuild.
			Arrays.fill( typeIcons, null);
			Arrays.fill( stateIcons, null);
			dirty = false;
		}
		
		ImageIcon result = index < 0 ? null : typeIcons[index];
		BufferedImage treeIcon = null;
		if ( result == null) {
			result = new ImageIcon( treeIcon = buildIcon( node));
			if ( index >= 0)
				typeIcons[index] = result;
		}
		
		// if no drill down required return tree icon straightaway
		if ( !hasDrillDown( node))
			return result;
		
		// otherwise create or return exist tree icon with drill down label
		int stateIndex = index < 0 ? -1 : index * DrillDownState.values().length + state.ordinal();
		if ( stateIndex < 0 || ( result = stateIcons[ stateIndex]) == null) {
			// A cached ImageIcon means no raw image was built in this call, so it is rebuilt to
			// draw the label beside it.
			if ( treeIcon == null)
				treeIcon = buildIcon( node);
			// The cast holds because hasDrillDown admits only OrderRow; expanded rows reserve the
			// "+" width.
			result = new ImageIcon( withDrillLabel( treeIcon, state, ((OrderRow)node).isExpanded()? plusWidth : 0));
			if ( stateIndex >= 0)
				stateIcons[ stateIndex] = result;
		}
		return result;
	}


	private boolean hasDrillDown(PartitionNode row) {
		return row instanceof OrderRow && (((OrderRow)row).isExpandable() || ((OrderRow)row).isExpanded());
	}


	/**
	 * A tree image 11 wide, text width 40 and indent 0 give an image 52 wide. The label starts at
	 * x 10, overlapping the tree image by one pixel.
	 */
	private BufferedImage withDrillLabel( BufferedImage treeIcon, DrillDownState state, int indent) {
		// put left upper corner of label after tree icon
		int labelX = treeIcon.getWidth();
		
		// prepare label graphics image box 
		int imageWidth = labelX + ComponentUtils.stringWidth( font, textSize) + indent + 1;
		int boxHeight = treeIcon.getHeight();  
		BufferedImage image = new BufferedImage( imageWidth, boxHeight, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = (Graphics2D) image.getGraphics();
		graphics.setFont( font);
		
		graphics.drawImage( treeIcon, 0, 0, observer);

		label.putClientProperty( "drilldown.text", state.strValue());
		label.setBounds(0, 0, ComponentUtils.stringWidth( font, textSize) , boxHeight);
		graphics.translate(treeIcon.getWidth() - 1, 0);
		painter.paint( graphics, label);

		return image;
	}
	

	/**
	 * Returns null until getIcon has built this slot, and ignores the dirty flag.
	 */
	/** Same as getIcon. */
	public ImageIcon iconFor(PartitionNode node, DrillDownState state) {
		return getIcon(node, state);
	}

	/** Same as getCachedIcon. */
	public ImageIcon imageFor(PartitionNode node) {
		return getCachedIcon(node);
	}

	public ImageIcon getCachedIcon( PartitionNode row) {
		PartitionRowState state = row.getRowState();
		int index = iconIndex( state.getIconType(), state.getDepth());
		// Rows deeper than the cached slots get their icon built again.
		return index < 0 ? new ImageIcon( buildIcon( row)) : typeIcons[index];  
	}


	private int iconIndex( IconType summaryState, int depth) {
		// Negative depths share the depth-0 slot; ordinal 2 at depth 1 gives index 7.
		depth = depth < 0 ? 0 : depth;
		// Depths beyond the three slots per type are not cached.
		if ( depth >= 3)
			return -1;
		// Each type has three slots, one per depth.
		return 3 * summaryState.ordinal() + depth;
	}


	/**
	 * Assigns the tree icon type to the row unless it is already assigned.
	 */
	public static void assignIconType( PartitionNode row) {
		// The row must be an OrderRow, and a SummaryRow when selected, or the casts fail.
		// UNDEFINED means not yet computed; the stored result makes later calls return at once.
		IconType iconType = row.getRowState().getIconType(); 

		// if icon type already assigned and not UNDEFINED return
		if ( iconType != IconType.UNDEFINED)
			return;

		iconType = IconType.NONE;
		
		if ( ((OrderRow) row).isSelected()) {
			// A selected row shows a stripe only while its representative is not the last
			// collapsed row under its container.
			if ( isNotLastSibling( ((SummaryRow) row).getRepresentative()))
				iconType = IconType.STRIPE;
			
		} else if ( row.getNode() != null) {
			RowNode uncle = findNextUncle( row.getNode());
			if ( uncle != null) {
				NonNullRowList uncleDescendants = collectDescendants( uncle, new NonNullRowList());
				// Assumes the container has at least one non-expanded descendant, or get fails.
				OrderRow prevRow = uncleDescendants.get( uncleDescendants.size() - 1).getRow();
				// The iterator starts before the last element, so the first previous() yields the
				// second-to-last row.
				ListIterator<RowNode> pos = uncleDescendants.listIterator( uncleDescendants.size() - 1);
				// step back over trailing rows of type 6
				while ( pos.hasPrevious() && prevRow.getRowType() == 6)
					prevRow = pos.previous().getRow();
				// Equality means this row ends its container's branch.
				iconType = chooseType( (OrderRow) row, prevRow);
			}
		}
		row.getRowState().setIconType( iconType);
	}

	
	private static boolean isNotLastSibling( OrderRow row) {
		if ( row == null)
			return false;
		if ( row.getNode() == null)
			return false;
		RowNode uncle = findNextUncle( row.getNode());
		if ( uncle == null)
			return false;
		NonNullRowList descendants = collectDescendants( uncle, new NonNullRowList());
		return descendants.get( descendants.size() - 1).getRow() != row;
	}

	
	private static IconType chooseType( OrderRow curRow, OrderRow prevRow) {
		IconType iconType;
		// folders get node or stripe icons, other rows leaf icons
		if ( curRow.isFolder()) 
			iconType = prevRow == curRow ? IconType.NODE : IconType.STRIPE;
		else iconType = prevRow == curRow ? IconType.LAST_LEAF : IconType.LEAF;
		return iconType;
	}

	
	/**
	 * Depth-first with parents before children. Expanded rows are left out but their children are
	 * still visited, and duplicates are skipped by a linear contains.
	 */
	private static NonNullRowList collectDescendants( RowNode row, NonNullRowList list) {
		for (Iterator<RowNode> cur = row.getChildren().iterator(); cur.hasNext(); ) {
			RowNode node = cur.next();
			if ( !node.getRow().isExpanded()) {
				if ( !list.contains( node))
					list.add( node);
			}
			collectDescendants( node, list);
		}
		return list;
	}

	
	/**
	 * The nearest container ancestor, never the row itself; null when there is none.
	 */
	private static RowNode findNextUncle( RowNode row) {
		RowNode uncle = row.getParent() != null ? row.getParent() : null;
		while ( uncle != null && !PartitionRowState.isContainer( uncle.getRow())) 
			uncle = uncle.getParent() != null ? uncle.getParent() : null;
		return uncle;
	}

	
	/**
	 * Copies the color of the nearest PartitionNode ancestor, starting at the parent, to every
	 * PartitionNode sibling including the row. Nothing changes if the row already has a color or
	 * the ancestor has none.
	 */
	public static void propagateColor( PartitionNode row) {
		// if color assigned just return
		if ( row.getRowState().getColor() != null)
			return;
		
		// if no parent no color found to be propagated 
		if ( row.getNode() == null || row.getNode().getParent() == null)
			return;

		if ( !row.getNode().getParent().hasChildren())
			return;

		NonNullRowList children = row.getNode().getParent().getChildren(); 
		RowNode cur;
		for (cur = row.getNode().getParent(); cur != null; cur = cur.getParent()) 
			if ( cur.getRow() instanceof PartitionNode) 
				break;
		
		// if no partition ancestor found neither color found 
		if ( cur == null)
			return;
		
		Color color = ((PartitionNode) cur.getRow()).getRowState().getColor();
		if ( color != null) 
			for ( Iterator<RowNode> i = children.iterator(); i.hasNext();) {
				OrderRow cursor = i.next().getRow();
				if ( cursor instanceof PartitionNode)
					((PartitionNode) cursor).getRowState().setColor( color);
			}
	}


	/**
	 * Type and color must be set first: getIcon reads the type.
	 */
	public Icon renderIcon( PartitionNode row, DrillDownState state) {
		assignIconType( row);
		propagateColor( row);
		
		return getIcon( row, state);
	}

}
