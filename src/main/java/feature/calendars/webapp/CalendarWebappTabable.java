package feature.calendars.webapp;

import java.awt.BorderLayout;

import javax.swing.JComboBox;

import feature.desktop.tiles.TileBase;
import feature.desktop.tiles.TileContent;

import jclient.Contract2;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.hotkey.HotkeyHandler2;
import trader.order.OrderKind;

import veldaren.contract.ContractSearchField;

/**
 * A tile of the calendar web page: a header with the contract search the calendar is narrowed to,
 * above the page. The chosen contract is kept as the content's data source; hotkeys in the tile
 * make orders marked as coming from the calendar.
 */
public class CalendarWebappTabable extends TileBase
{
    private static final Logger LOG = LogManager.getLogger(CalendarWebappTabable.class);

    private final CalendarWebappContent content;
    private final CalendarWebappHeader  header;
    private final CalendarWebappTile    hotkeyHandler;


    public CalendarWebappTabable(CalendarWebappContent content)
    {
        super(content);
        this.content = content;
        this.hotkeyHandler = new CalendarWebappTile(this, this, OrderKind.DEFAULT);
        this.header = new CalendarWebappHeader(this);
        header.getSymbolCombo().addSelectionListener(new SymbolSelectionListener(this));
        if (content != null && !Contract2.isEmpty(content.getDataSource()))
        {
            header.getContractField().setContract(content.getDataSource());
        }
    }


    static Logger getLogger()
    {
        return LOG;
    }


    /** The contract search of the tile's header. */
    static ContractSearchField getContractPanel(CalendarWebappTabable tabable)
    {
        return tabable.header.getContractField();
    }


    /** The list of symbols picked before. */
    static JComboBox<?> getSymbolCombo(CalendarWebappTabable tabable)
    {
        return tabable.header.getSymbolCombo();
    }


    /** Clears the contract of the tile: the calendar is no longer narrowed to one. */
    static void resetContract(CalendarWebappTabable tabable)
    {
        LOG.info("CalendarWebappTabable: reset contract");
        tabable.header.getContractField().setText("");
        tabable.setContract(null);
    }


    CalendarWebappHeader getHeader()
    {
        return header;
    }


    /** The tile's settings: its content, which keeps the calendar's state. */
    @Override
    public CalendarWebappContent getSettings()
    {
        return content;
    }


    @Override
    public HotkeyHandler2 getHotkeyHandler()
    {
        return hotkeyHandler;
    }


    @Override
    protected TileContent createTileContent()
    {
        return new CalendarWebappTileContent(this);
    }


    /** Puts the header above the page. */
    @Override
    public void buildLayout()
    {
        super.buildLayout();
        add(header, BorderLayout.NORTH);
    }


    /** Narrows the calendar to the contract; null shows the whole calendar. */
    @Override
    public void setContract(Contract2 contract)
    {
        super.setContract(contract);
        if (content != null)
        {
            content.setDataSource(contract);
        }
        if (Contract2.isEmpty(contract))
        {
            header.getContractField().setValue(null);
        }
        else
        {
            header.getContractField().setContract(contract);
        }
    }
}
