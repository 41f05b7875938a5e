package portfolio.view;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import portfolio.PortfolioContext2;
import portfolio.PortfolioPageContext;
import portfolio.PortfolioPageType;

/**
 * What the page view of a portfolio offers: the pages the user can switch between and the one
 * shown now. Listeners hear when the page shown changes.
 */
public class PortfolioViewModel {

    private final PortfolioPageContext context;
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
    private volatile PortfolioPageType pageType;

    public PortfolioViewModel(PortfolioPageContext context) {
        this.context = context;
    }

    public PortfolioPageContext getContext() {
        return context;
    }

    /**
     * The pages offered: the positions page, the partition pages while partitions are on, and the
     * model pages where models are supported.
     */
    public List<PortfolioPageType> getPageTypes() {
        List<PortfolioPageType> types = new ArrayList<>();
        types.add(PortfolioPageType.PortfolioPage);
        if (feature.partitions.PartitionManager.getInstance().isActive()) {
            types.add(PortfolioPageType.PartitionGroupedByStrategy);
            types.add(PortfolioPageType.PartitionGroupedByContract);
            types.add(PortfolioPageType.PartitionNoModelBreakdown);
        }
        if (PortfolioContext2.supportsModels()) {
            types.add(PortfolioPageType.ModelsByAccount);
            types.add(PortfolioPageType.ModelSetupPage);
        }
        return types;
    }

    public PortfolioPageType getPageType() {
        return pageType;
    }

    /** Takes the page shown; listeners hear only real changes. */
    public void setPageType(PortfolioPageType pageType) {
        if (this.pageType == pageType) {
            return;
        }
        this.pageType = pageType;
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : listeners) {
            listener.stateChanged(event);
        }
    }

    public void addChangeListener(ChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }
}
