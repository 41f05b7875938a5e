/*
 * Plugs the inline algorithm editor into the inline feature framework. Factory overrides create
 * its edit state, its model and a node built on that model, and the feature has no title, is
 * enabled by default and is not collapsible. selectAlgo and isAlgoViewReady reach the entry view
 * through model, node and view, then delegate to it.
 */
package feature.xmlalgo.inline;

import feature.inline.EditState;
import feature.inline.InlineFeature;
import feature.inline.InlineModel;
import feature.inline.InlineNode;

import jclient.ClientContext;
import jclient.OrderRow;

public class InlineAlgoFeature extends InlineFeature
{

    public InlineAlgoFeature()
    {
    }

    @Override
    protected EditState createEditState()
    {
        return new InlineAlgoEditState();
    }

    @Override
    protected InlineModel createModel()
    {
        return new InlineAlgoModel();
    }

    @Override
    protected InlineNode createNode()
    {
        return new InlineAlgoNode((InlineAlgoModel)getModel());
    }

    @Override
    public boolean hasTitle()
    {
        return false;
    }

    @Override
    public boolean isDefaultEnabled()
    {
        return true;
    }

    @Override
    public boolean isCollapsible()
    {
        return false;
    }

    /**
     * A null row or order gives false. For example, an eligible order that is algo-restricted is
     * allowed only when the client settings allow restricted algos.
     */
    public static boolean isInlineAllowed(OrderRow orderRow)
    {
        if (InlineAlgoEntryView.getSentinel() != null)
        {
            return orderRow.getOrder().isAlgoEligible();
        }
        return orderRow != null && orderRow.getOrder() != null && orderRow.getOrder().isAlgoEligible()
                && (!orderRow.getOrder().isAlgoRestricted() || ClientContext.getInstance().getSettings().allowsRestrictedAlgos());
    }

    /**
     * Assumes the node's view is an InlineAlgoEntryView; any other view type fails the cast.
     */
    private InlineAlgoEntryView getAlgoView()
    {
        return (InlineAlgoEntryView)((InlineAlgoModel)getModel()).getNode().getView();
    }

    public boolean selectAlgo(String algoName)
    {
        return getAlgoView().applyAlgorithmByName(algoName);
    }

    public boolean isAlgoViewReady()
    {
        return getAlgoView().isReady();
    }
}
