/*
 * Builds a selector panel whose two data sinks feed status and trade records, and turns each
 * inserted, removed or updated item into UI work. A sink passed in is wrapped in a
 * PortfolioTransferHandler together with the panel's own record listener; a null sink is replaced
 * by that listener. Insert and remove work is queued through StringUtils.invokeLater. An updated
 * item gets a button styled for the look and feel, with a font fontStep points smaller than the
 * owner's. The button is then registered in the owner's component list.
 */
package trader.common;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.UIManager;

import lannovio.BookColors;

import jclient.BaseRecord;
import jclient.RecordEvent;
import jclient.record.AccessLevelListener;

import veldaren.JtsButton;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;
import veldaren.plaf.modern.ModernRoundedButtonUI;

import jutils.StringUtils;

import trader.booktrader.DeepExchangeSelectorModel;
import trader.configuration.data.PanelConfig;

class OrderRecordsPanel extends DeepExchangeSelectorModel {

    final PanelOwner owner;

    private final AccessLevelListener<BaseRecord> tradeRecords;
    private final AccessLevelListener<RecordEvent> statusRecords;

    public OrderRecordsPanel(PanelOwner owner, AccessLevelListener pos_sinkA, AccessLevelListener pos_sinkB){
        super();
        this.owner = owner;

        // Both record listeners must exist before the sink wiring below, because a null sink is
        // replaced by one of them.
        tradeRecords = new TotalTableModelFactory(this.owner,null);
        statusRecords = new MoveRangeDocumentListener(this);

        // Sink A pairs with statusRecords and sink B with tradeRecords; a supplied sink is wrapped
        // together with its listener, otherwise the listener alone becomes the sink.
        AccessLevelListener pos_sink = pos_sinkA;
        if(pos_sink != null)
            pos_sinkA = new PortfolioTransferHandler(statusRecords, pos_sinkA,null);
        else {
            pos_sink = statusRecords;
            pos_sinkA = pos_sink;
        }
        pos_sink = pos_sinkB;
        if(pos_sink != null)
            pos_sinkB = new PortfolioTransferHandler(tradeRecords, pos_sinkB,null);
        else {
            pos_sink = tradeRecords;
            pos_sinkB = pos_sink;
        }
        setDataSinks(pos_sinkA,pos_sinkB);
    }

    @Override
    protected void onChanged() {
        PanelOwner.refresh(owner);
    }

    @Override
    protected void onSelectorInserted(ItemList item){

        // An item inserted while the owner is active starts out active too.
        if(owner.isActive())
             item.setActive(true);

        // Items without a source get no deferred task.
        if(item.getSource() != null) {
            StringUtils.invokeLater(new SelectorInsertedTask(this,item));
        }

    }

    @Override
    protected void onSelectorRemoved(ItemList item){
        if(item.getSource() != null) {
            StringUtils.invokeLater(new MoveRangeDocumentHandler(this,item));
        }

    }

    @Override
    protected void onSelectorUpdated(ItemList item){
        if(InitListener.markers() != null) {
            ItemAction action = new ItemAction(this,PanelOwner.contractOf(item),item);
            JtsButton button = new ItemButton(this, action, item);
            if(ModernLookAndFeel.isInUse()) {
                button.setColors(UIManager.getColor("ModernsecondaryButton.background"), UIManager.getColor("ModernButtonfocus.highlight"));
                button.setDecorated(false);
                button.setUI(new ModernRoundedButtonUI());
            }
            // A minimum width of 5 lets the button shrink almost fully while it keeps its
            // preferred height.
            button.setMinimumSize(new Dimension(5, button.getPreferredSize().height));
            button.setToolTipText("");
            if(BookColors.selectorBackground() != null)
                button.setBackground(BookColors.selectorBackground());
            item.setButton(button);
            Font font = owner.fontProvider().smallerFont(fontStep);
            // Without a font source, the owner's smaller font is used as it is.
            if(PanelOwner.fontSourceOf(owner)==null){
                button.setFont(font);
                button.setFocusPainted(false);
                PanelOwner.componentsOf(owner).add(button);
                return;
            }
            // The config's useDefaultFont result decides the size. When it is false, the size is
            // the font source's size minus fontStep, keeping the smaller font's name and style;
            // for example, a source size of 14 gives 10. Any other config type counts as true.
            boolean nondef = PanelOwner.configOf(owner) instanceof PanelConfig
                    ? ((PanelConfig)PanelOwner.configOf(owner)).useDefaultFont()
                    : true;
            if(!nondef) {
                button.setFont(new Font(font.getName(), font.getStyle(), PanelOwner.fontSourceOf(owner).getFontSize() - fontStep));
            }else
                button.setFont(font);
            button.setFocusPainted(false);
            PanelOwner.componentsOf(owner).add(button);
        }

    }

    /**
     * Points subtracted from the owner's font size for selector buttons.
     */
    private static final int fontStep = 4;

}
