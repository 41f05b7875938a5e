package jalrotor.portfolio;

import javax.swing.JComponent;

import feature.ui.TooltipProvider;

import jclient.Page;
import jclient.page.TooltipHelp;

/** Gives the position column's header tooltip: what the column shows and the help about its cell actions. */
class ActionHandler implements TooltipProvider {

    @Override
    public String getTooltipText(JComponent anchor) {
        StringBuilder sb = new StringBuilder("<html>The size of the position: shares or contracts held.");
        TooltipHelp help = TooltipHelp.forColumn(Page.TooltipColumn.POSITION);
        if (help.isPending()) {
            sb.append("<br>").append(help.getText());
        }
        return sb.append("</html>").toString();
    }
}
