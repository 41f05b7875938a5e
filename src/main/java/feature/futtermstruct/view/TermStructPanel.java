/*
 * Builds the term-structure view. A top strip holds a row of custom-days controls and price-type
 * legend labels, a TermChart and the model's legend, and the superclass chart component fills the
 * centre. The TermChart is fed by a DataUpdateHandler that passes on only the events
 * isRelevantEvent accepts. onEvent handles selection and permission events by re-running
 * updatePriceLabels, and other permission events by relaying out the panel. The labels are created
 * once, and updatePriceLabels later shows, hides or renames them to match the price types of the
 * model's current series. destroy tears down the superclass, then the chart handler, then the
 * custom-days panel.
 */
package feature.futtermstruct.view;

import com.ib.jolt.gui.JoltGuiTools;
import com.ib.jolt.gui.components.icons.ShapeIcon;

import feature.futtermstruct.PriceType;
import feature.futtermstruct.chart.TermStructureChartPresenter;
import feature.futtermstruct.model.ModelEvent;
import feature.futtermstruct.model.TermStructModel;

import app.gui.GuiBase;
import app.gui.GuiEvents;
import app.gui.WatermarkedPanel;
import ia.gui.customdays.CustomDaysPanel;
import ia.termstruct.TermStructEvents;
import ia.termstruct.TermStructSelectable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.EnumMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.ChartDispatcher;
import jclient.ComponentFinder;

import veldaren.chart.TermChart;
import veldaren.wintab.DataUpdateHandler;
import veldaren.wintab.WintabEvent;

import twslaunch.trader.common.ListenerBinder;

public final class TermStructPanel extends WatermarkedPanel<TermStructModel> {

    private final CustomDaysPanel customDaysPanel;
    private final DataUpdateHandler chartPanel;
    /**
     * Holds only Last and Mark labels; Close has no label of its own and is shown through the Last
     * label.
     */
    private final Map<PriceType, JLabel> priceLabels = new EnumMap<PriceType, JLabel>( PriceType.class);

    public TermStructPanel(TermStructModel model) {
        // The main chart comes from the dispatcher for this model; the inherited chart field used
        // below refers to it.
        super(model, ChartDispatcher.INSTANCE.getChartFor( model));
        customDaysPanel = new CustomDaysPanel( model);
        customDaysPanel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5)); // pack the panel a little bit

        TermChart chartWidget = new TermChart( new Converter(this));
        // Events reach the TermChart only when isRelevantEvent returns true.
        chartPanel = new DataUpdateHandler( this.model, chartWidget, this::isRelevantEvent);

        JPanel wrapper = createPriceLabelsPanel();

        JPanel menu = ListenerBinder.createRow( new Component[]{ customDaysPanel, JoltGuiTools.createDummyPanel(), wrapper});

        JPanel upper = ListenerBinder.createPanel();
        upper.add(menu);
        upper.add(chartWidget);
        upper.add(this.model.getLegend());

        add( upper, BorderLayout.NORTH);
        add( chart.getComponent(), BorderLayout.CENTER);

        ComponentFinder.register( this, GuiBase.PANEL_ID);

        applyFont( GuiBase.LABEL_STYLE.font());
        // Sets label visibility and text from the series already in the model, before any event
        // arrives.
        updatePriceLabels();
        // The listener receives the strip and its row and label panels so it can react to size
        // changes.
        addComponentListener( new ResizeListener( this, upper, menu, wrapper) );
    }

    /** Updates all top panel components font */
    @Override
    public void setFont(Font f) {
        super.setFont(f);
        if (customDaysPanel != null) { // not yet set while the superclass constructor runs
            // The custom-days panel always gets a plain font, e.g. a bold 12pt font reaches it as
            // plain 12pt while the superclass keeps the bold one.
            if ( !f.isPlain()) {
                f = f.deriveFont( Font.PLAIN);
            }
            customDaysPanel.getStyle().getFontHolder().setPanelFont(f);
        }
    }

    private JPanel createPriceLabelsPanel() {
        JPanel wrapper = new JPanel( new FlowLayout( FlowLayout.RIGHT));

        // The initial text names both Last and Close; updatePriceLabels later trims it to what the
        // series use.
        JLabel lastLabel = new JLabel( PriceType.Last.label() + "/" + PriceType.Close.label());
        lastLabel.setIcon( new ShapeIcon( PriceType.Last.selectedSymbol(), GuiBase.SYMBOL_SIZE, true));
        priceLabels.put( PriceType.Last, lastLabel);

        JLabel markLabel = new JLabel( PriceType.Mark.label());
        markLabel.setIcon( new ShapeIcon( PriceType.Mark.selectedSymbol(), GuiBase.SYMBOL_SIZE, true));
        priceLabels.put( PriceType.Mark, markLabel);

        wrapper.add( lastLabel);
        wrapper.add( markLabel);
        return wrapper;
    }

    private void updatePriceLabels() {
        // update price symbols labels
        Set<PriceType> relevant = model.getSeries().stream().map( PriceType::getPriceTypeForSeries).collect( Collectors.toSet());
        for (Map.Entry<PriceType, JLabel> entry : priceLabels.entrySet()) {
            // This loop alone decides Mark's visibility and hides the Last label when no series
            // uses Last; the branches below handle Close.
            entry.getValue().setVisible( relevant.contains( entry.getKey()));
        }
        // the Last label also stands for Close
        if (relevant.contains( PriceType.Last) && relevant.contains( PriceType.Close)) { // represent both entries
            // Both types present: the loop has already shown the label, so only the combined text
            // is restored.
            priceLabels.get( PriceType.Last).setText(PriceType.Last.label() + "/" + PriceType.Close.label());
            return;
        } else if (relevant.contains( PriceType.Last)) {
            priceLabels.get( PriceType.Last).setText(PriceType.Last.label());
            priceLabels.get( PriceType.Last).setVisible( true);
            return;
        } else if (relevant.contains( PriceType.Close)) {
            // Close without Last: the loop hid the Last label, so it is renamed to Close and shown
            // again.
            priceLabels.get( PriceType.Last).setText(PriceType.Close.label());
            priceLabels.get( PriceType.Last).setVisible( true);
            return;
        }
    }

    @Override
    public void destroy() {
        // Superclass first, then the chart handler and the custom-days panel, both created in the
        // constructor.
        super.destroy();
        chartPanel.destroy();
        customDaysPanel.destroy();
    }

    @Override
    public void onEvent(WintabEvent e) {
        // Selection and permission changes can alter which series exist, so the labels are
        // recomputed and nothing else is done.
        if (e instanceof TermStructSelectable || e == TermStructEvents.PERMISSIONS) {
            updatePriceLabels();
            return;
        }
        // Other permission events only need layout and painting refreshed.
        if (e.isPermissionsEvent()) {
            revalidate();
            repaint();
        }
    }

    /** Filter for the events handled by the chart. */
    private boolean isRelevantEvent(WintabEvent e) {
        // Four singleton events are matched by identity, then two event families by type; any
        // other event returns false and is not passed to the chart.
        if (e == TermStructureChartPresenter.EMPTY_STATUS) {
            return true;
        }
        if (e == WintabEvent.EC_CHANGED) {
            return true;
        }
        if (e == TermStructModel.NO_EVENT) {
            return true;
        }
        if (e == GuiEvents.REFRESH) {
            return true;
        }
        if (e instanceof TermStructSelectable ) {
            return true;
        }
        if (e instanceof ModelEvent ) {
            return true;
        }
        return false;
    }
}
