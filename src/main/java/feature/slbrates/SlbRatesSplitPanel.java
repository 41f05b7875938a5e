package feature.slbrates;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

import feature.slbrates.columns.SlbRatesColumnFactory;
import feature.slbrates.navigation.SlbRatesNavigationModel;

import jclient.Contract2;

import twslaunch.trader.common.Disposable;

import veldaren.wintab.ContractTablet;
import veldaren.wintab.TabletRegistry;
import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/**
 * The content of an SLB rates window: the tablet of its contract and the table of today's rates
 * of that contract. A new contract (e.g. dropped on the window) asks the rates afresh; clearing
 * the contract empties the table.
 */
public class SlbRatesSplitPanel extends JPanel implements TabletRegistry, ContractTablet, Disposable {

    private final List<WintabEventListener> listeners = new CopyOnWriteArrayList<>();
    private final SlbRatesContext context;
    private final SlbRatesPanel ratesPanel;
    private volatile Contract2 contract;

    public SlbRatesSplitPanel() {
        super(new BorderLayout());
        context = new SlbRatesContext(new SlbRatesNavigationModel(), new SlbRatesColumnFactory());
        ratesPanel = new SlbRatesPanel(context);
        add(ratesPanel, BorderLayout.CENTER);
        addListener(new SlbRatesTabListener(this));
    }

    /** A bold caption of a part of the window. */
    static JLabel createTitleLabel(String text) {
        JLabel label = new JLabel(text);
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        return label;
    }

    /** Asks the rates of the panel's contract. */
    static void update(SlbRatesSplitPanel panel) {
        panel.context.getNavigationModel().setClient(panel.contract);
    }

    /** Drops the rates shown: the panel has no contract any more. */
    static void reset(SlbRatesSplitPanel panel) {
        panel.context.getNavigationModel().setClient(null);
    }

    @Override
    public Contract2 getContract() {
        return contract;
    }

    /** Shows the rates of the contract; an empty contract clears the panel. */
    @Override
    public void setContract(Contract2 contract) {
        this.contract = contract;
        fireEvent(new SlbRatesSupport(Contract2.isEmpty(contract) ? SlbRatesSupport.Type.CLEARED
                : SlbRatesSupport.Type.CONTRACT_CHANGED));
    }

    private void fireEvent(WintabEvent event) {
        for (WintabEventListener listener : listeners) {
            listener.onEvent(event);
        }
    }

    @Override
    public void addListener(WintabEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(WintabEventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void destroy() {
        listeners.clear();
        ratesPanel.destroy();
        context.getNavigationModel().destroy();
    }
}
