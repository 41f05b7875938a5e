/*
 * Hyperlink label whose click takes the tool name between the first <a> and </a> in the link text
 * and strips spaces and newlines from it. If the name matches the supported tools, it closes the
 * dialog and selects the default selection context; otherwise it logs the tool as unsupported.
 */
package portfolio;

import pelbetec.selection.SelectionContext;
import jutils.StringUtils;
import trader.common.tag.Tags;
import twslaunch.jutils.HyperlinkLabel;

class ToolLinkHandler extends HyperlinkLabel {

    ToolLinkHandler(ClosePositionOrderTypeDlg i, String imagetooltip, String value) {
        super(imagetooltip);
        this.owner = i;
        this.linkText = value;
    }

    public void onLinkClicked() {
        String text = linkText;
        // Link text without a </a> makes indexOf return -1, and substring then throws.
        String tool = text.substring(text.indexOf("<a>") + "<a>".length(), text.indexOf("</a>"));
        char whitespaces[] = {
            ' ', '\n'
        };
        tool = StringUtils.stripChars(tool, whitespaces);
        if(StringUtils.matchesToken(tool, StringUtils.stripChars(Tags.SUPPORTED_TOOLS.getValue(), whitespaces))) {
            owner.dispose();
            ClosePositionOrderTypeDlg.getEngineForDialog().getTradingEngine().getSelectionManager().select(SelectionContext.DEFAULT);
        } else {
        	ClosePositionOrderTypeDlg.getLogger().info((new StringBuilder()).append("Unsupported tool '").append(tool).append("' in ").append(text).toString());
        }
    }

    final ClosePositionOrderTypeDlg owner;
    final String linkText;

    
}
