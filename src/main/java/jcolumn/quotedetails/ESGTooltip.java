package jcolumn.quotedetails;

import javax.swing.JToolTip;

import feature.ui.AlgoHintState;
import feature.ui.TooltipPolicy;

/**
 * The tooltip of the ESG group: the formatted ESG scores. While it is shown, the group's hint
 * state says a hint is showing.
 */
public class ESGTooltip extends JToolTip {

    private static final long serialVersionUID = 1L;

    private final transient ESGGroupColumn column;
    private final transient TooltipPolicy policy;

    public ESGTooltip(ESGGroupColumn column, String content, TooltipPolicy policy) {
        this.column = column;
        this.policy = policy;
        setTipText(content);
    }

    public ESGGroupColumn getColumn() {
        return column;
    }

    /** The policy the group's tooltips share. */
    public TooltipPolicy getPolicy() {
        return policy;
    }

    @Override
    public void addNotify() {
        super.addNotify();
        setShowing(true);
    }

    @Override
    public void removeNotify() {
        setShowing(false);
        super.removeNotify();
    }

    private void setShowing(boolean showing) {
        AlgoHintState state = column == null ? null : ESGGroupColumn.hintStateOf(column);
        if (state != null) {
            state.setShowing(showing);
        }
    }
}
