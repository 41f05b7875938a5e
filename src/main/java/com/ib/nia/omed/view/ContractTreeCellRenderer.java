/*
 * Renders each tree node according to its type. Underlyings become a vertical box holding a
 * spacer, a title, an optional reference line and a subtitle. Checkable nodes become a check box
 * in a panel, contract nodes go through a shared DetailRenderer, and basket compositions become a
 * folder-icon label showing the cached composition. Any other value falls back to the default
 * label set up by the superclass. The superclass runs first on every call, so its text, tooltip,
 * colours and font can be copied onto whichever component is returned. The same instances serve
 * every cell, so each branch resets the properties it uses.
 */
package com.ib.nia.omed.view;

import com.ib.jolt.gui.fonts.ConfigurableFontsIf;
import com.ib.jolt.gui.fonts.FontTools;
import com.ib.nia.omed.Messages;
import com.ib.nia.omed.model.basket.BasketCache;
import com.ib.nia.omed.model.basket.BasketComposition;
import com.ib.nia.omed.model.control.CheckableTreeNode;
import com.ib.nia.omed.model.hierarchy.ContractNode;
import com.ib.nia.omed.model.hierarchy.UnderlyingNode;
import com.ib.nia.omed.util.IconLoader;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultTreeCellRenderer;

import jutils.StringUtils;

/**
 * Custom cell renderer for tree cells of underlyings, check boxes,
 * contracts and baskets.
 */
public class ContractTreeCellRenderer extends DefaultTreeCellRenderer 
    implements ConfigurableFontsIf {

	/**
	 * Height of the invisible spacer placed above each underlying's title, which gives those
	 * multi-line cells extra top padding.
	 */
	private static final int VERTICAL_GAP = 5;
	
	// components
	private final JPanel panel = new JPanel();
	private final JCheckBox checkBox = ViewFonts.createCheckBox(""); 
	private final JLabel titleLabel = new JLabel();
	private final JLabel subtitleLabel = new JLabel();
	private final JLabel referenceLabel = new JLabel();
	private final Box contentBox = Box.createVerticalBox();
	
	// fonts
	private Font baseFont = null;
	/**
	 * Italic title font for underlyings that carry data or a selected reference; baseFont holds
	 * the bold default, and both are set by updateFonts.
	 */
	private Font altFont = null;
	
	// basket custom renderer
	private JLabel basketLabel = null;
	
	/**
	 * One shared instance serves every ContractNode; setNode reloads its content for each cell.
	 */
	final DetailRenderer detailRenderer = new DetailRenderer();
	
	public ContractTreeCellRenderer() {
		super();
		
		// With the leaf, open and closed icons cleared, plain nodes draw no glyph beside their
		// text.
		setLeafIcon(null);
		setClosedIcon(null);
		setOpenIcon(null);

		// compose
    ((FlowLayout)panel.getLayout()).setHgap(0);
    ((FlowLayout)panel.getLayout()).setVgap(0);
    // Both are opaque so the background copied from the default renderer is actually painted
    // behind the check box.
    checkBox.setOpaque(true);
    panel.setOpaque(true);
    panel.add(checkBox);
		
    // general
    // the panel is opaque
    setOpaque(true);
    // align the title text to the bottom
    titleLabel.setVerticalAlignment(SwingConstants.BOTTOM);
    // A null-layout panel that has only a preferred size acts as a fixed-height spacer in the
    // vertical box.
    JPanel spacer = new JPanel(null);
    spacer.setPreferredSize(new Dimension(50, VERTICAL_GAP));
    contentBox.add(spacer);
    contentBox.add(titleLabel);
    contentBox.add(referenceLabel);
    contentBox.add(subtitleLabel);

    // Runs during construction so baseFont and altFont are set before the first cell is rendered;
    // until then they are null.
    updateFonts();
	}


	@Override
	public void updateFonts() {
		// getBasketLabel is called here, so the basket label is created lazily before the next
		// line updates its tooltip size.
		FontTools.updateFont(ViewFonts.plainFont, this, checkBox, subtitleLabel, getBasketLabel());
		
		FontTools.updateToolTipText(ViewFonts.getDefaultFont().getSize(), new JComponent[]{basketLabel});
		
		baseFont = ViewFonts.boldPlusOneFont.getFont();
		titleLabel.setFont(baseFont);
		
		altFont =  ViewFonts.italicPlusOneFont.getFont();
		// The reference line uses a smaller font than the title and the subtitle.
		referenceLabel.setFont(ViewFonts.minusTwoFont.getFont());
		
		revalidate();
		repaint();
	}

	/**
	 * Creates the basket label once, with its folder icon and edit tooltip, and returns that same
	 * instance on later calls.
	 */
	public JLabel getBasketLabel() {
    StringUtils[] stat = ViewFonts.getState();
    if (stat == null) {
      if (basketLabel == null) {
      	basketLabel = new JLabel();
      	basketLabel.setIcon(IconLoader.loadIcon("com/ib/nia/omed/icons/folder.gif"));
      	basketLabel.setToolTipText(Messages.getString("Click_To_Edit_Basket_Composition"));
      }
      return basketLabel;
    }
    return basketLabel;
  }

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, 
			boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		StringUtils[] stat = ViewFonts.getState();
		// The superclass call fills in text, tooltip, selection colours and font from the node,
		// and the branches below copy these onto their own components.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		if (stat == null) {
			if (value instanceof UnderlyingNode) {
				titleLabel.setText(" " + getText());
				titleLabel.setToolTipText(ViewFonts.wrapHtml(getToolTipText()));
				titleLabel.setBackground(getBackground());
				titleLabel.setForeground(getForeground());
        do {
          if(stat != null) {
            titleLabel.setOpaque(true);
            break;
          }
          // A selected title label stays transparent; an unselected one is opaque and paints the
          // background copied above.
          if(selected) {
            titleLabel.setOpaque(false);
            break;
          }else {
            titleLabel.setOpaque(true);
          }
        } while(false);
				titleLabel.setFont(baseFont);
				UnderlyingNode sym = (UnderlyingNode) value;
        String ref = sym.getSelectedLabel();
        // The italic font marks underlyings that have data attached or a selected reference label;
        // all other underlyings get the bold base font.
        if (sym.getData() != null || ref != null) {
          titleLabel.setFont(altFont);
          if(stat != null) {
            titleLabel.setFont(baseFont);
          }
        }else {
          titleLabel.setFont(baseFont);
        }
				// With no reference, the reference line is hidden so the box shows only title and
				// subtitle. Both exits revalidate the shared box because its text and sizes change
				// from node to node.
				if (ref == null) {
					referenceLabel.setVisible(false);
					if(stat != null) {
					  referenceLabel.setFont(ViewFonts.minusTwoFont.getFont());
		        referenceLabel.setText("     " + Messages.getString("Reference") + ": " + ref);
		        referenceLabel.setVisible(true);
					}
					subtitleLabel.setFont(getFont());
					subtitleLabel.setText(sym.getLabelText());
					contentBox.revalidate();
					return contentBox;
				}
				referenceLabel.setFont(ViewFonts.minusTwoFont.getFont());
				// Five leading spaces indent the reference under the title, so a reference X shows
				// as "     Reference: X" using the localized word.
				referenceLabel.setText("     " + Messages.getString("Reference") + ": " + ref);
				referenceLabel.setVisible(true);
				subtitleLabel.setFont(getFont());
				subtitleLabel.setText(sym.getLabelText());
				contentBox.revalidate();
				return contentBox;
			}
			if (value instanceof CheckableTreeNode) {
				checkBox.setFont(getFont());
				checkBox.setSelected(((CheckableTreeNode)value).isChecked());
				panel.setBackground(getBackground());
				checkBox.setBackground(getBackground());
				checkBox.setForeground(getForeground());
				checkBox.setText(getText());
				// Sizing the panel to the check box, with the FlowLayout gaps already set to zero,
				// makes the row exactly as large as the box.
				panel.setPreferredSize(checkBox.getPreferredSize());
				panel.revalidate();
				return panel;
			}
			if (value instanceof ContractNode){
				// The default font is reapplied on each render because updateFonts never touches
				// the shared detail renderer.
				FontTools.updateFontOnComponents(detailRenderer, ViewFonts.getDefaultFont());
				detailRenderer.setNode((ContractNode) value);
				detailRenderer.revalidate();
				return detailRenderer;
			}
			if (value instanceof BasketComposition) {
				getBasketLabel().setFont(getFont());
				BasketComposition comp = (BasketComposition) value;
				// The text comes from the BasketCache entry looked up by the node's conid, so it
				// shows the cached composition, not the node's own string.
				getBasketLabel().setText(BasketCache.getInstance().getComposition(comp.getConid()).toString());
				getBasketLabel().revalidate();
				return getBasketLabel();
			}
		}
		// Fallback for all other values: the default label is transparent when selected and opaque
		// otherwise.
		if (selected) {
			setOpaque(false);
			if(stat != null) {
	      setOpaque(true);
			}
		}else {
      setOpaque(true);
		}
		revalidate();
		return this;
	}
}
