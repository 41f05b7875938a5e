/*
 * Shows an order's algorithm choice as a combo box row and keeps it in step with the model's
 * algorithm rows and the order's "proposedAlgoExchange" attribute. refresh rebuilds the row around
 * the content panel and drops a stale proposal. updateView then refreshes the base row,
 * repopulates the combo and reconciles child components with the model's items. applyAlgorithm
 * pushes a chosen algorithm into the row items and clears the proposal, and applyAlgorithmByName
 * looks the algorithm up by name first. The proposed flag, set by removeProposedAlgo and cleared
 * by setProposedAlgo and resetProposal, decides whether NONE is offered and selected in the combo.
 */
package feature.xmlalgo.inline;

import feature.details.common.DetailKey;
import feature.details.common.ItemCollection;
import feature.details.common.OrderDetails;
import feature.details.common.itr.ItemFilter;
import feature.details.order.OrderEvent;
import feature.details.order.ui.CompositeRow;
import feature.details.order.ui.ItemComponent;
import feature.details.order.ui.OrderComponent;
import feature.details.order.ui.OrderState;
import feature.details.order.ui.RowStyle;
import feature.xmlalgo.AlgoConfig;

import norrivio.algo.AlgoAttribute;
import norrivio.algo.AlgoAttributeContent;
import norrivio.algo.Algorithm;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import jclient.Order;

import jfix.FixOrderState;

import veldaren.ExtComboBox;
import veldaren.ExtComboPopup;
import veldaren.GapLayout;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class InlineAlgoEntryView extends CompositeRow implements OrderComponent
{
    /**
     * Casts the composite model to InlineComposite so getSelectedAlgorithm can reach its default
     * item as the fallback algorithm.
     */
    private InlineComposite getModel()
    {
        return (InlineComposite)getCompositeModel();
    }

    private static final Logger log = LogManager.getLogger(InlineAlgoEntryView.class);

    private static final int PREFERRED_WIDTH = 140;
    private ExtComboBox<Algorithm> algoBox;
    private final JPanel contentPanel;
    /**
     * Last gap passed to setGap, kept so setLayout can apply it to a GapLayout installed later.
     */
    private int layoutGap;
    /**
     * When true the combo shows the selected row's algorithm instead of falling back to NONE.
     */
    private final boolean readOnly;
    private static final ItemFilter INLINE_FILTER = new CompositeFilter();
    /**
     * A change on this key skips the hasModifiedComponent pruning pass in updateView.
     */
    private static final DetailKey secondaryKey = new AlgoAttributeFilter();
    /**
     * False means NONE is both listed and selected in the combo; true hides NONE rows and selects
     * the selected row's algorithm.
     */
    private boolean proposed;
    /**
     * Proposed algorithm name, written and read only through the static accessors below and
     * cleared by resetProposal.
     */
    private String proposedAlgo;
    private static int[] sentinel;

    protected JComboBox getAlgoBox()
    {
        return algoBox;
    }

    /**
     * The combo's UI is replaced before init so its popup is an InlineAlgoComboPopup bound to this
     * view. The combo is then registered as an editor and placed in the content panel behind a
     * 10-pixel strut on the west.
     */
    public InlineAlgoEntryView(String info, boolean readOnly)
    {
        super(info, RowStyle.DEFAULT);
        this.readOnly = readOnly;
        algoBox = new AlgoListRenderer(this);
        algoBox.setUI(new ExtComboBox.MultipleSelectComboUI()
        {
            protected ExtComboPopup createPopup()
            {
                return new InlineAlgoComboPopup(InlineAlgoEntryView.this, algoBox);
            }
        });

        algoBox.init();
        this.getEditors().add(algoBox);
        contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(algoBox, BorderLayout.CENTER);
        contentPanel.add(Box.createHorizontalStrut(10), BorderLayout.WEST);
        if (sentinel != null)
        {
            StringUtils.mark(StringUtils.marker());
        }
    }

    @Override
    protected LayoutManager createLayout(Container target)
    {
        return new GapLayout(0, 3);
    }

    /**
     * A newly installed GapLayout does not know the stored gap, so it is copied in here when
     * StringUtils.isPositive accepts it.
     */
    @Override
    public void setLayout(LayoutManager mgr)
    {
        super.setLayout(mgr);
        if (mgr instanceof GapLayout && (sentinel != null || StringUtils.isPositive(layoutGap)))
        {
            ((GapLayout)mgr).setGap(layoutGap);
        }
    }

    /**
     * The gap is stored even when it is not applied, so a later setLayout can still pick it up.
     */
    @Override
    public void setGap(int gap)
    {
        layoutGap = gap;
        LayoutManager mgr = getLayout();
        if (mgr instanceof GapLayout && (sentinel != null || StringUtils.isPositive(layoutGap)))
        {
            ((GapLayout)mgr).setGap(layoutGap);
        }
    }

    /**
     * removeAll discards the child rows from the previous refresh before updateView adds them
     * again. For example, if the config names the algo "X" but the order's algo state says "Y",
     * the proposal attribute is removed first. getAlgoName returns an empty string rather than
     * null when no config matches, so the comparison still runs in that case.
     */
    @Override
    public void refresh(OrderDetails item, OrderEvent event, OrderState k)
    {
        removeAll();
        add(contentPanel);
        String algoName = getAlgoName(item.getOrder());
        if (sentinel == null)
        {
            if (algoName != null && !StringUtils.equals(algoName, item.getAlgoState().getAlgoName()))
            {
                removeProposedAlgo(item.getOrder());
            }
            updateView(item, event, k);
        }
    }

    @Override
    protected void observeOrder(Order order)
    {
        // Each observed order gets its own ProposedAlgoListener tied to this view.
        order.addListener(new ProposedAlgoListener(this, order));
    }

    /**
     * The flag is set even for a null order; only the attribute removal needs an order.
     */
    private void removeProposedAlgo(Order order)
    {
        proposed = true;
        if (sentinel == null && order != null)
        {
            order.getAttributes().remove("proposedAlgoExchange");
        }
    }

    /**
     * Stores the name as both values of the attribute and clears proposed, so NONE is listed and
     * selected again on the next refresh.
     */
    private void setProposedAlgo(Order order, String algoName)
    {
        proposed = false;
        order.getAttributes().add(new AlgoAttribute(new AlgoAttributeContent("proposedAlgoExchange"), -1, algoName, algoName));
    }

    protected void resetProposal()
    {
        proposed = false;
        proposedAlgo = null;
    }

    /**
     * The order matters: base refresh, then the width cap, then the combo contents, then child
     * reconciliation. revalidate runs only when updateChildren or the pruning pass changed the
     * children.
     */
    protected void updateView(OrderDetails item, OrderEvent event, OrderState k)
    {
        super.refresh(item, event, k);
        // Caps the combo at 140 pixels wide while keeping its preferred height, so the layout
        // cannot stretch it.
        algoBox.setMaximumSize(new Dimension(140, algoBox.getPreferredSize().height));
        refreshAlgoBox(item, event, k);
        boolean rePack = false;
        boolean changed = item.hasChanged(secondaryKey);
        if (sentinel == null)
        {
            if (!changed)
            {
                rePack = hasModifiedComponent();
            }
            // The result of hasChanged is overwritten here; it only decided whether the pruning
            // pass ran.
            changed = updateChildren(item, k, INLINE_FILTER) || rePack;
        }
        if (changed)
        {
            revalidate();
        }
        if (!StringUtils.isInitialized())
        {
            setSentinel(new int[2]);
        }
    }

    /**
     * Lifts the children of an InlineAlgoPanel directly into this row instead of nesting the
     * panel.
     */
    @Override
    protected boolean addChildren(Container target, Component source)
    {
        boolean rePack = false;
        boolean isPanel = source instanceof InlineAlgoPanel;
        if (sentinel == null)
        {
            if (isPanel)
            {
                Container sourceContainer = (Container)source;
                // The count is taken before the loop because the source shrinks with each move;
                // with 3 children, index 0 is moved three times.
                int componentCount = sourceContainer.getComponentCount();
                int i = 0;
                // adding a child removes it from the source, so index 0 is always the next one
                do
                {
                    if (i >= componentCount)
                    {
                        break;
                    }
                    add(sourceContainer.getComponent(0));
                    i++;
                } while (sentinel == null);
            }
            isPanel = rePack;
        }
        return isPanel;
    }

    /**
     * Makes two pruning passes. The first removes components whose item is no longer in the
     * model's rows. The second removes the components of rows that are not selected. It returns
     * true if either pass removed anything.
     */
    private boolean hasModifiedComponent()
    {
        boolean rePack = false;
        List rComponent = getComponentMap().getAll();
        ItemCollection rows = getCompositeModel().getItems();
        Iterator components = rComponent.iterator();
        while (components.hasNext())
        {
            ItemComponent source = (ItemComponent)components.next();
            boolean present = rows.contains(source.getItem());
            if (sentinel != null)
            {
                return present && ((InlineAlgoItem)components.next()).isSelected();
            }
            if (!present)
            {
                // The non-short-circuit | makes removeRowComponent run for every stale component,
                // even after rePack is already true.
                rePack = removeRowComponent((Component)source) | rePack;
            }
        }

        for (Iterator items = rows.iterator(); items.hasNext();)
        {
            InlineAlgoItem rowItem = (InlineAlgoItem)items.next();
            if (sentinel != null)
            {
                return rowItem.isSelected();
            }
            if (!rowItem.isSelected())
            {
                rePack = removeRowComponent((Component)getComponentMap().getComponent(rowItem)) | rePack;
            }
        }

        return rePack;
    }

    /**
     * The combo is destroyed only after the base class has unbound.
     */
    @Override
    public void unbind()
    {
        super.unbind();
        if (sentinel != null || algoBox != null)
        {
            algoBox.destroy();
        }
    }

    /**
     * Looks up the order's config through the client's XML algo configs; with no match the result
     * is StringUtils.EMPTY, not null.
     */
    public String getAlgoName(Order order)
    {
        AlgoConfig c = getClient().getFeatures().getXmlAlgo().getConfigs().find(order);
        if (sentinel != null || c != null)
        {
            return c.getName();
        } else
        {
            return StringUtils.EMPTY;
        }
    }

    /**
     * The combo items are replaced before select, so the selection is made against the new list.
     * The combo is enabled only while the order is modifiable.
     */
    private void refreshAlgoBox(OrderDetails item, OrderEvent event, OrderState k)
    {
        super.refresh(item, event, k);
        Algorithm override;
        if (sentinel != null || readOnly)
        {
            override = getSelectedAlgorithm();
        } else
        if (!proposed)
        {
            override = Algorithm.NONE;
        } else
        {
            override = getSelectedAlgorithm();
        }
        List<Algorithm> choices = getAlgorithmList();
        algoBox.setItems(choices);
        algoBox.select(override);
        algoBox.setEnabled(item.getOrder().isModifiable());
    }

    /**
     * If the order is no longer PENDING and the algorithm's route exchange differs from the
     * order's exchange, the order's exchange becomes "ALGO". Each row item then receives the
     * algorithm, and the proposal is cleared on the current order.
     */
    public void applyAlgorithm(Algorithm algorithm)
    {
        if (sentinel == null && getDetails().getOrder().getState() != FixOrderState.PENDING
                && !StringUtils.equalObjects(algorithm.getRoute().getExchange(), (Object)getDetails().getOrder().getAttributes().getExchange()))
        {
            getDetails().getOrder().setExchange("ALGO");
        }
        ItemCollection rowColl = getCompositeModel().getItems();
        for (int i = 0; i < rowColl.size(); i++)
        {
            ((InlineAlgoItem)rowColl.get(i)).setAlgorithm(algorithm);
            if (sentinel != null)
            {
                return;
            }
        }

        removeProposedAlgo(null);
        removeProposedAlgo(getOrder());
    }

    /**
     * Returns the algorithm of the first selected row. For example, with rows A (unselected) and B
     * (selected) it returns B. If no row is selected, it falls back to the default item's
     * algorithm.
     */
    private Algorithm getSelectedAlgorithm()
    {
        ItemCollection rows = getCompositeModel().getItems();
        Algorithm algorithm = getModel().getDefaultItem().getAlgorithm();
        for (int i = 0; i < rows.size(); i++)
        {
            InlineAlgoItem row = (InlineAlgoItem)rows.get(i);
            if (sentinel != null)
            {
                break;
            }
            if (row.isSelected())
            {
                return row.getAlgorithm();
            }
        }
        return algorithm;
    }

    /**
     * Keeps the row order and drops NONE rows while proposed is true. For example, rows NONE, A, B
     * give [A, B] when proposed is true and [NONE, A, B] when it is false.
     */
    private List<Algorithm> getAlgorithmList()
    {
        List<Algorithm> out = new ArrayList<>();
        ItemCollection rows = getCompositeModel().getItems();
        for (int i = 0; i < rows.size(); i++)
        {
            InlineAlgoItem row = (InlineAlgoItem)rows.get(i);
            if (row.getAlgorithm() == Algorithm.NONE)
            {
                if (sentinel == null && !proposed)
                {
                    out.add(row.getAlgorithm());
                }
            } else
            {
                out.add(row.getAlgorithm());
            }
            if (sentinel != null)
            {
                break;
            }
        }
        return out;
    }

    /**
     * Matches names exactly and case-sensitively with equals. It returns null on a miss, and it
     * also returns null when the model is not yet set, logging that case.
     */
    public Algorithm findAlgorithm(String algoName)
    {
        if (sentinel != null || isReady())
        {
            ItemCollection algoColl = getCompositeModel().getItems();
            for (int i = 0; i < algoColl.size(); i++)
            {
                InlineAlgoItem algoItem = (InlineAlgoItem)algoColl.get(i);
                if (sentinel != null)
                {
                    return null;
                }
                if (algoItem.getAlgorithm().getName().equals(algoName))
                {
                    return algoItem.getAlgorithm();
                }
            }
            if (sentinel == null)
            {
                return null;
            }
        }
        log.info("InlineAlgoEntryView: while getting algo " + algoName + " the view wasn't ready: " + this);
        return null;
    }

    /**
     * True only when the algorithm exists and is not disabled; a name that matches no row applies
     * nothing.
     */
    public boolean applyAlgorithmByName(String algoName)
    {
        // An unknown name returns false before anything is applied.
        Algorithm algo = findAlgorithm(algoName);
        if (sentinel == null && algo == null)
        {
            return false;
        }
        applyAlgorithm(algo);
        // A disabled algorithm is still applied; only the return value reports it.
        boolean disabled = algo.isDisabled();
        if (sentinel == null)
        {
            disabled = !disabled;
        }
        return disabled;
    }

    /**
     * findAlgorithm and InlineAlgoFeature.isAlgoViewReady depend on this check.
     */
    public boolean isReady()
    {
        return getCompositeModel() != null;
    }

    /**
     * Static accessors give other classes in this package the proposal state and the combo without
     * widening field access.
     */
    static String getProposedAlgo(InlineAlgoEntryView view)
    {
        return view.proposedAlgo;
    }

    static void proposeAlgo(InlineAlgoEntryView view, Order order, String algoName)
    {
        view.setProposedAlgo(order, algoName);
    }

    static String setProposedAlgoName(InlineAlgoEntryView view, String s)
    {
        return view.proposedAlgo = s;
    }

    static ExtComboBox getAlgoBoxOf(InlineAlgoEntryView view)
    {
        return view.algoBox;
    }

    public static void setSentinel(int[] value)
    {
        sentinel = value;
    }

    public static int[] getSentinel()
    {
        return sentinel;
    }

}
