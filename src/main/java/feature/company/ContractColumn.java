/*
 * Provides a non-editable table column that shows each RowItem's contract as styled text. The text
 * is built from the contract's field tags, or from its description when it has no tags. For
 * contracts whose filter is WITH_ICON, an icon is drawn to the right of the text, scaled to the
 * label font. Every sort uses one shared BaseParser comparator. A click on the icon of a contract
 * that needs a tooltip yields an HTML crypto disclaimer with its link. buildHtml gives a separate
 * HTML form of the same fields, with the detail fields wrapped in one font element.
 */
package feature.company;

import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import jclient.Contract2;
import jclient.ContractFieldTag;

import jcolumn.sort.ComparatorFactory;
import jcolumn.sort.SortContext;

import jcolumn.style.DecorationStyle;
import jcolumn.style.StyleDecoratedRenderer;
import jcolumn.style.StyleDecoration;

import feature.svg.SvgImageRenderer;
import feature.ui.IconTooltipLabel;

import jfix.ColumnFilter;
import jfix.FixUtils;
import jfix.LinkParser;

import jtable.basic.NonEditableColumn;

import veldaren.plaf.ThemeManager;

import jutils.StringUtils;

import trader.common.Icons;
import trader.common.tag.Tags;

@SuppressWarnings("rawtypes")
public class ContractColumn extends NonEditableColumn<RowItem, ContractModel> implements ComparatorFactory {
    /**
     * One renderer serves every cell, so renderCell sets text, alignment and icon each time
     * instead of relying on what the label held before.
     */
    private static final StyleDecoratedRenderer renderer = new StyleDecoratedRenderer();
    private static final int preferredWidth = 50;
    /**
     * The same comparator is returned for every sort context.
     */
    private static final Comparator<RowItem> sorter = new BaseParser();
    /**
     * The names of these two constants, not a size or colour value, are written into the font
     * attributes by buildHtml.
     */
    public static final String DETAILS_FONT_SIZE = "detailsFontSize";
    public static final String DETAILS_COLOR = "detailsColor";
    
	@Override
	public int getPreferredWidth() {
		return preferredWidth;
	}

	@Override
	public String getHeaderText() {
		return Tags.CONTRACT_HEADER.getText();
	}

	@Override
	public Comparator comparatorFor(SortContext context) {
		return sorter;
	}

	@Override
	public TableCellRenderer getCellRenderer(ContractModel model) {
		return renderer;
	}

	@Override
	public void renderCell(ContractModel model, RowItem item, Component comp, boolean selected, boolean focused) {
    	JLabel label = (JLabel)comp;
        // The fixed preferred width of 50 is passed to the renderer together with the decorations,
        // not the column's current width.
        label.setText(renderer.getStringValue(getPreferredWidth(), getDecorations(item.getContract())));
        label.setHorizontalAlignment(SwingConstants.LEFT);
        // Text placed left of the icon puts the icon at the right end of the label, which is where
        // isIconHit looks for it.
        label.setHorizontalTextPosition(SwingConstants.LEFT);
        // A null icon for contracts without WITH_ICON clears any icon the shared label kept from
        // an earlier cell.
        label.setIcon(createIcon(item, label.getFont()));
	}
	
	private static ImageIcon createIcon(RowItem item, Font font) {
		ImageIcon icon = null;
		if (item.getContract().getFilter() == ColumnFilter.WITH_ICON) {
            String symbol = item.getContract().getSymbol();
            boolean crypto = FixUtils.isCrypto(symbol);
            boolean dark = ThemeManager.getInstance().isDarkTheme();
            // Crypto symbols take a per-symbol icon from the theme's map, and others take one
            // generic icon for the theme.
            if (crypto) {
                icon = (ImageIcon) (dark ? Icons.DARK_SYMBOL_ICONS.get(symbol).getIcon() : Icons.LIGHT_SYMBOL_ICONS.get(symbol).getIcon());
            } else {
                icon = (ImageIcon) (dark ? Icons.DARK_ICON.getIcon() : Icons.LIGHT_ICON.getIcon());
            }
            // The icon image is re-rendered at the font's point size so it scales with the text.
            icon = new ImageIcon(SvgImageRenderer.render(icon.getImage(), font.getSize()));
		}
		return icon;
	}

	@Override
	public String getLinkText(ContractModel model, RowItem item, MouseEvent e) {
		Object obj = e.getSource();
		// Only events from a JTable are handled, because the hit test needs its cell geometry.
		if (!(obj instanceof JTable)) {
			return null;
		}
		JTable table = (JTable)obj;
		// A fresh label with the table font is rendered to learn the width of this row's text and
		// icon without touching the shared renderer.
		JLabel label = new JLabel();
		label.setFont(table.getFont());
		renderCell(model, item, label, false, false);
		if (!isIconHit(table, label, e)) {
			return null;
		}
        if (IconTooltipLabel.needsTooltip(item.getContract())) {
            String symbol = item.getContract().getSymbol();
            // A symbol that is not crypto is replaced by null before it is handed to the
            // disclaimer and link lookups.
            if (!FixUtils.isCrypto(symbol)) {
                    symbol = null;
            }
            // The disclaimer is formatted with the link URL and the UI link colour, then turned
            // into HTML.
            return StringUtils.toHtml(Tags.CRYPTO_DISCLAIMER.forSymbol(symbol).format(new String[]{LinkParser.CRYPTO_LINK.forSymbol(symbol).getUrl(), UIManager.getString("CryptoDisclaimer.link.foreground")}));
        }
        return null;
	}
	
    /**
     * The icon is taken to be the right-most iconWidth pixels of the label's preferred width, over
     * the full cell height. For example, with a cell at x 100, a preferred width of 80 and an icon
     * 16 wide, clicks at x 164 to 179 hit.
     */
    public boolean isIconHit(JTable table, JLabel label, MouseEvent e) {
        int row = table.rowAtPoint(e.getPoint());
        int column = table.columnAtPoint(e.getPoint());
        if (row >= 0 && column >= 0) {
            Rectangle r = table.getCellRect(row, column, true);
            if (r == null) {
                return false;
            }
            // With no icon the rectangle has zero width, and java.awt.Rectangle.contains is then
            // false for every point.
            int iconWidth = label.getIcon() == null ? 0 : label.getIcon().getIconWidth(); 
            return new Rectangle(r.x + (int)label.getPreferredSize().getWidth() - iconWidth, r.y,
                    iconWidth, r.height).contains(e.getPoint());
        }
        return false;
    }
	
	private static String getDescription(RowItem item) {
		return StyleDecoratedRenderer.getTextContractDesc(item.getContract());
	} 
	
    /**
     * When the contract has field tags, only their non-null decorations are used and the
     * description is ignored, even if no tag yields one; the result may be empty.
     */
    public static StyleDecoration[] getDecorations(final Contract2 c) {
    	List<StyleDecoration> decorations = new ArrayList<StyleDecoration>(5);
    	if (c.getFieldTags() != null) {
    		for (ContractFieldTag tag : c.getFieldTags()) {
    			StyleDecoration deco = tag.styleDecoratedValue(c);
    			if (deco != null) {
    				decorations.add(deco);
    			}
    		}
    		return decorations.toArray(new StyleDecoration[decorations.size()]);
    	}
    	
    	String description = c.getDescription();
    	if (StringUtils.isNotEmpty(description)) {
    		decorations.add(new StyleDecoration(description, DecorationStyle.NORMAL));
    	}
    	return decorations.toArray(new StyleDecoration[decorations.size()]);
    }
    

	/**
	 * For example, tags TICKER "AAPL", LISTING_EXCHANGE "NASDAQ" and CURRENCY "USD", in that
	 * order, give: AAPL <font size="detailsFontSize" color="detailsColor">NASDAQ USD</font>. Tags
	 * outside the switch are dropped, and a contract without tags yields only its description,
	 * with no markup.
	 */
	public static String buildHtml(final Contract2 c) {
    	StringBuilder buffer = new StringBuilder();
    	if (c.getFieldTags() != null) {
    		boolean fontStarted = false;
    		for (ContractFieldTag tag : c.getFieldTags()) {
    			StyleDecoration deco = tag.styleDecoratedValue(c);
    			String value = deco == null ? null : deco.getText();
    			switch(tag) {
    			  case TICKER:
    				  if (StringUtils.isNotEmpty(value)) {
    				    if (buffer.length() > 0) {
    						buffer.append(" ");
    				    }	
    					buffer.append(value);
    				  }
    				  break;
    			  case CONTRACT_PREFIX:
    			  case LISTING_EXCHANGE:
    			  case ASSET_CLASS:
    			  case DIRECTED_EXCHANGE:
    			  case CURRENCY:
    			  case SCALED_PRICE:
    				  // Empty values are skipped before any space or font tag is written, so no
    				  // stray space or empty font element appears.
    				  if (!StringUtils.isNotEmpty(value)) {
    					break;  
    				  }
    				  // The first detail value opens the single font element, and later ones are
    				  // only separated by a space.
    				  if (fontStarted) {
    				    buffer.append(" ");  
    				  } else {
    			        fontStarted = true;
    				    if (buffer.length() > 0) {
    						buffer.append(" ");
    				    }	
    				    buffer.append("<font size=\""+DETAILS_FONT_SIZE+"\" color=\""+DETAILS_COLOR+"\">");
    				  }
    			      buffer.append(value);
    			      break;
    			  default:
    				  break;
    			}
    		}
    	    // The element is closed only if a detail value opened it.
    	    if (fontStarted) {
    	    	buffer.append("</font>");
    	    }
    	    return buffer.toString();
    	}
    		
    	String description = c.getDescription();
    	return StringUtils.isNotEmpty(description) ? buffer.append(description).toString() : buffer.toString(); 
    }

    /**
     * Package access to the plain-text contract description.
     */
    static String describe(RowItem ri) {
    	return getDescription(ri);
    }

}
