/*
 * Renders one expiry series row: a centered, line-broken title with a status indicator, a ratio
 * value below it, and an expand arrow that replaces the value when the series can be drilled into.
 * The constructor builds the nested layout and then calls refresh. refresh reads everything shown
 * from the CalendarHandle model at seriesIndex and can be called again to update the row. paint
 * adds a bottom separator line. Many layout and colour choices branch on whether
 * OptionSeriesPanel.getSentinel() is non-null.
 */
package feature.optionseries;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

import veldaren.plaf.blade.ColorScheme;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;
import veldaren.plaf.modern.ModernSpacingSystem;

import jutils.StringUtils;

import trader.common.Icons;
import trader.common.tag.Tags;

import twslaunch.veldaren.plaf.modern.ModernColorAdjustment;

/**
 * drill down indicator for each expiry rows
 */
public class ExpiryRowPanel extends veldaren.plaf.blade.BladePanel{

    /**
     * Insets are top 8, left 2, bottom 4 and right 5. The border is only handed out through
     * getEmptyBorder.
     */
    private static final Border emptyBorder = BorderFactory.createEmptyBorder(8, 2, 4, 5);
    /**
     * Supplies this row's title, ratio, tooltip, selection state and expandability, always queried
     * with seriesIndex.
     */
    private final CalendarHandle model;
    private final int seriesIndex;
    private final JPanel contentPanel;
    private final JLabel titleLabel;
    private final JLabel valueLabel;
    private final JLabel statusLabel;
    private final JLabel rightLabel;

    /**
     * Keeps the row out of the blade panel's hover and selection handling.
     */
    @Override
    public boolean isHoverable(){
    	return false;
    }
    @Override
    public boolean isSelectable(){
    	return false;
    }

    public ExpiryRowPanel(CalendarHandle model, int seriesIndex, boolean enableDrillDown){
        this.contentPanel = new FontBorderPanel(this);
        this.titleLabel = new TitleText();
    	this.statusLabel = new StatusText(this);
    	this.valueLabel = new ValueText(this);
        
        this.model = model;
        this.seriesIndex = seriesIndex;
        titleLabel.putClientProperty("noDistinctFg", true);
        titleLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

        statusLabel.putClientProperty("noDistinctFg", true);
        statusLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        // Starts with the darkened red used for unselected rows; refresh switches it to full red
        // when this row is selected.
        statusLabel.setForeground(ModernColorAdjustment.adjustColor(UIManager.getColor("ModernSystemred"), ModernColorAdjustment.DARKEN_40));
        statusLabel.setText(Tags.STATUS_INDICATOR.getText());

        JPanel labelPanel = new LayoutPanel(new BorderLayout());
        labelPanel.add(titleLabel, BorderLayout.WEST);
        labelPanel.add(statusLabel, BorderLayout.EAST);
        labelPanel.setOpaque(false);

        
        valueLabel.putClientProperty("noDistinctFg", true);
        if(OptionSeriesPanel.getSentinel()!=null){
        	valueLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
            if(enableDrillDown){
                // Drill-down rows get the primary expand icon. The arrow stays hidden until
                // refresh finds the series expandable.
                rightLabel = new PrimaryRightLabel(this, Icons.EXPAND_PRIMARY);
            }else{
                rightLabel = new PlainRightLabel(this, Icons.EXPAND);
            }        	
        }else{
            rightLabel = new PlainRightLabel(this, Icons.EXPAND);
        }

        rightLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        rightLabel.setVisible(false);

        JPanel panel = new LayoutPanel(new BorderLayout());
    	panel.setOpaque(false);
        panel.add(labelPanel, BorderLayout.WEST);
    	
    	// Only with getSentinel() non-null is the arrow added to the layout. In that case the
    	// padding goes on the content panel: the V2 large flat inset, or fixed 8/10/4/10 insets
    	// otherwise. Without the sentinel, the same fixed insets go on the header panel.
    	if(OptionSeriesPanel.getSentinel()!=null){
            panel.add(rightLabel, BorderLayout.EAST);	   
	        // padding
	        if(ModernLookAndFeel.computeV2Active()){
	        	contentPanel.setBorder(ModernSpacingSystem.InsetType.FLAT_INSET.getInset(contentPanel.getFont(),  ModernSpacingSystem.InsetSize.L));
	        	if(OptionSeriesPanel.getSentinel()==null){
		            contentPanel.setBorder(BorderFactory.createEmptyBorder(8, 10, 4, 10));	        	
	        	}
	        }else{
	            contentPanel.setBorder(BorderFactory.createEmptyBorder(8, 10, 4, 10));
	         }     	
    	}else{
            panel.setBorder(BorderFactory.createEmptyBorder(8, 10, 4, 10));    		
    	}

        
        // layout
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        // Stacks the header row above the value label.
        contentPanel.add(panel);
        contentPanel.add(valueLabel);
        contentPanel.setOpaque(false);

        // final layout
        setOpaque(false);
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(contentPanel);

        // Fills in text, visibility and colours from the model now that every label exists.
        refresh();
    }

    @Override
    public void setForeground(Color color){
        super.setForeground(color);
        // Without the sentinel, only the title follows the panel's foreground.
        if(OptionSeriesPanel.getSentinel()==null){
            titleLabel.setForeground(color);
            return;
        }
        // the super constructor calls this before the labels exist
        if(titleLabel==null || valueLabel==null){
            return;
        }
        titleLabel.setForeground(color);
        valueLabel.setForeground(color);
    }

    @Override
    public void refresh() {
        final boolean firstSeries = model.isFirstSeries(seriesIndex);
        // The indicator appears only on the model's first series. With getSentinel() non-null, it
        // also requires V2 mode.
        final boolean showIndicator = firstSeries
                        && (OptionSeriesPanel.getSentinel()==null||ModernLookAndFeel.computeV2Active());
        statusLabel.setVisible(showIndicator);
        boolean drillDown = showIndicator;
        if(OptionSeriesPanel.getSentinel()!=null){
            if(showIndicator){
                // Shows the indicator in full red for the selected row and in darkened red for
                // other rows.
                if(model.getSelectedIndex() == seriesIndex){
                    statusLabel.setForeground(UIManager.getColor("ModernSystemred"));
                }else{
                    statusLabel.setForeground(ModernColorAdjustment.adjustColor(UIManager.getColor("ModernSystemred"), ModernColorAdjustment.DARKEN_40));
                }
            }
            titleLabel.setText(buildHeaderText());

            int ratio = model.getRatio(seriesIndex);
            // A negative ratio leaves the value label's earlier text and visibility unchanged.
            if(ratio >= 0){
                valueLabel.setText(OptionSeriesUtils.formatRatioLabel(ratio));
                valueLabel.setVisible(true);
            }
            // With the sentinel, the arrow depends on the series being expandable, not on the
            // indicator.
            drillDown = model.isExpandable(seriesIndex);
        }

        // The arrow and the ratio share one spot, so showing the arrow hides the value.
        if(drillDown) {
        	rightLabel.setVisible(true);
        	valueLabel.setVisible(false);
        }else {
        	rightLabel.setVisible(false);
        }

        String tips = model.getTooltip(seriesIndex);
        // An empty or missing tooltip keeps whatever tooltip was set before.
        if(!StringUtils.isEmpty(tips)){
            contentPanel.setToolTipText(tips);
        }

        ColorScheme tm = getColorScheme();
        if(OptionSeriesPanel.getSentinel()!=null){
            // Without a colour scheme, the labels keep their current foreground.
            if(tm==null){
                return;
            }
            tm = getColorScheme();
        }
        
        Color fgColor = tm.getForeground();
        titleLabel.setForeground(fgColor);
        valueLabel.setForeground(fgColor);
    }

    /**
     * build the header display
     */
    private String buildHeaderText(){
        // With getSentinel() non-null, a break goes before the third space and another after the
        // last space. For "A B C D E", the spaces are at 1, 3, 5 and 7. Inserting at 5 gives "A B
        // C<br/> D E", which moves the last space to 12, and the second insert gives "A B C<br/>
        // D<br/> E". A label with no space is returned without HTML wrapping.
        StringBuilder header = new StringBuilder(model.getLabel(seriesIndex));
        int pos = header.indexOf(" ");
        if(OptionSeriesPanel.getSentinel()!=null){
            if(pos<0){
                return header.toString();
            }
	        // With exactly one space this returns -1, so the next search starts at 0 and finds
	        // that space again, which breaks a two-word label at it.
	        pos = header.indexOf(" ", pos+1);
        }

        int pos2 = header.indexOf(" ", pos+1);

    	int lastSpace = header.lastIndexOf(" ");
        
        if(OptionSeriesPanel.getSentinel()!=null){
            // insert line break at the third space
            if(pos2>0 && pos2 < header.length()){
                header.insert(pos2, "<br/>");
                // add linebreak at the last space
                if(lastSpace < header.length() && lastSpace!=pos2){
                    // Adds the length of the first insert, because that insert moved the last
                    // space to the right.
                    header.insert(lastSpace+"<br/>".length(), "<br/>");
                }
            }
        }else if(pos2 < header.length() && lastSpace!=pos2){
            header.insert(lastSpace+"<br/>".length(), "<br/>");
        }
        // The HTML wrapper lets the label show the breaks and center each line.
        header.insert(0, "<html><center>");
        header.append("</html></center>");
        return header.toString();
    }

    @Override
    public void destroy(){
        // Removes all children after the parent's own cleanup.
        super.destroy();
        removeAll();

    }

    /**
     * paint a bottom separator line
     */
    @Override
    public void paint(Graphics g){
        // Runs after the children are painted so the separator is drawn on top.
        super.paint(g);

        boolean v2Active = ModernLookAndFeel.computeV2Active();
        int h;
        if(OptionSeriesPanel.getSentinel()!=null){
            // Draws no separator under the selected row or outside V2 mode, and only when a
            // Graphics2D is available.
            if(!v2Active || model.getSelectedIndex()==seriesIndex) return;
            if(!(g instanceof Graphics2D)) return;
            h = getHeight();
        }else{
            h = v2Active ? 1 : 0;
        }

        int w = getWidth();
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(UIManager.getColor("ModernOptionChainHeader.background"));
        // Draws a one-pixel line across the full width at y = h-1, which is the bottom pixel row
        // when h is the height.
        g2.drawLine(0, h-1, w, h-1);
    }

    static Border getEmptyBorder() {
        return emptyBorder;
    }

}
