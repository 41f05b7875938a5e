/*
 * On each font change, refreshes the tag component's size and, when it has a source, re-renders
 * that source's SVG at the new font's point size.
 */
package trader.permticket.interactivebidask;

import java.awt.Font;

import feature.svg.SvgImageRenderer;

import jclient.FontChangeListener;

class TagFontListener implements FontChangeListener {
    TagFontListener(BidAskTags component) {
        this.self = component;
    }
    
    final BidAskTags self;
    
    @Override public void onFontChanged(Font newFont) {
        int size = newFont.getSize();
        
        BidAskTags.refreshSize(self);
        // The size is refreshed even when there is no source to render.
        if (BidAskTags.getSource(self) == null) {
            return;
        }
        BidAskTags.setImage(self, SvgImageRenderer.render(BidAskTags.getSource(self).getSvg(), size));
    }
}
