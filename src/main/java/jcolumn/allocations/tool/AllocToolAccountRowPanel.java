/*
 * Builds the left-hand panel that the allocation tool's account rows render into, once, and stores
 * it on the column renderer for reuse.
 */
package jcolumn.allocations.tool;

import feature.font.FontType;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;

import jcolumn.LayeredTextRenderer;
import jcolumn.MultiTextRenderer.IconRenderStyle;
import jcolumn.ToolTipPanel;

import trader.common.ComponentUtils;

class AllocToolAccountRowPanel extends LayeredTextRenderer {


    final AllocToolAccountColumnRenderer renderer;

    AllocToolAccountRowPanel(AllocToolAccountColumnRenderer __renderer, JComponent _panel) {
        super(_panel);
        renderer = __renderer;
    }

    @Override
    protected ToolTipPanel createLeftPanel( IconRenderStyle __iconRenderStyle) {
        // The panel is created only on the first call and then returned unchanged, whatever icon
        // style is passed. The layout is set before the children are added, left to right: the
        // icon, a spacer sized by ComponentUtils.getCharWidth for the tool font and 10, then
        // amount and quantity.
        if( renderer.getPanel() == null ) {
            renderer.setPanel( new ToolTipPanel(renderer) );
            renderer.getPanel().setLayout( new BoxLayout( renderer.getPanel(), BoxLayout.X_AXIS) );
            renderer.getPanel().add( renderer.getIconLabel() );
            renderer.getPanel().add( Box.createHorizontalStrut( ComponentUtils.getCharWidth( FontType.ALLOCATION_ORDER_TOOL.font(), 10) ) );
            renderer.getPanel().add( renderer.getAmountLabel() );
            renderer.getPanel().add( renderer.getQuantityLabel() );
        }
        return renderer.getPanel();
    }
}
