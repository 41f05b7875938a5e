package tordenex;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jalrotor.def.AccountSpec;
import jutils.FieldValue;
import jutils.StringUtils;
import norrivio.Attribute;
import norrivio.Attributes;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * One load of a basket file: the file and the options chosen for it, and the parser that turns
 * the file's rows into basket handlers. The first line of the file names the columns; each later
 * line is one order.
 */
public class ActionContext
{
    private static final Logger LOG = LogManager.getLogger( ActionContext.class );

    /** Column readers by upper-case column name. */
    private static final Map<String, BasketAction> ACTIONS = new HashMap<>();

    static
    {
        register( new QuantityAction( "Quantity" ) );
        register( new SecTypeFieldSetter( "SecType" ) );
        register( new OrderTypeImportAction( "OrderType" ) );
        register( new SecIdTypeFieldSetter( "IdType" ) );
        register( new ExchangeImportAction( "Exchange" ) );
        register( new RightValidator( "Right" ) );
        register( new LastTradingDayValidator( "LastTradingDayOrContractMonth" ) );
        register( new SecTypeValidator( "LmtPrice" ) );
        register( new ShortLocationAction( "ShortLocation" ) );
        register( new ShortSaleAction( "ShortSale" ) );
        register( new GroupAccountAction( "Group" ) );
        register( new GroupAccountAction( "Account" ) );
        register( new ClearAccountAction( "Profile" ) );
        register( new RefreshAction( "Percentage" ) );
        register( new ClosingOptionsAction( "ClosingOptions" ) );
        register( new GatedValueSetter( "Value" ) );
    }

    private static void register( BasketAction action )
    {
        ACTIONS.put( action.getTag().toUpperCase( Locale.ROOT ), action );
    }

    private String fileName;
    private float multiplier = 1.0f;
    private float sizeFactor = 1.0f;
    private boolean checkBypass;
    private AccountSpec account = AccountSpec.NONE;
    private String changeType;
    private String limit;
    private boolean refreshRequired;
    /** Values collected while reading, by the attribute class they belong to. */
    private final Map<Class<?>, String> values = new HashMap<>();

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName( String fileName )
    {
        this.fileName = fileName;
    }

    /** Factor the quantity of every row is multiplied by. */
    public float getMultiplier()
    {
        return multiplier;
    }

    public void setMultiplier( float multiplier )
    {
        this.multiplier = multiplier;
    }

    /** Further size factor of the rows, e.g. 1 for tickets that are loaded as they are. */
    public float getSizeFactor()
    {
        return sizeFactor;
    }

    public void setSizeFactor( float sizeFactor )
    {
        this.sizeFactor = sizeFactor;
    }

    /** True where rows may bypass the pre-trade checks. */
    public boolean isCheckBypass()
    {
        return checkBypass;
    }

    public void setCheckBypass( boolean checkBypass )
    {
        this.checkBypass = checkBypass;
    }

    /** Account rows without their own account go to. */
    public AccountSpec getAccount()
    {
        return account;
    }

    public void setAccount( AccountSpec account )
    {
        this.account = account == null ? AccountSpec.NONE : account;
    }

    public String getChangeType()
    {
        return changeType;
    }

    public void setChangeType( String changeType )
    {
        this.changeType = changeType;
    }

    /** Limit text entered for the load, or null. */
    public String getLimit()
    {
        return limit;
    }

    public void setLimit( String limit )
    {
        this.limit = limit;
    }

    /** True once a row asked for the allocation to be refreshed after the load. */
    public boolean isRefreshRequired()
    {
        return refreshRequired;
    }

    public void setRefreshRequired( boolean refreshRequired )
    {
        this.refreshRequired = refreshRequired;
    }

    public Map<Class<?>, String> getValues()
    {
        return values;
    }

    /**
     * Reads the file into one handler per row. A field that can't be read is shown to the user
     * over parent, and the result is null; so is a file that can't be opened.
     */
    public ArrayList<BasketHandler> parse( Component parent, EnumSet<Basket$ParsingConfig> config )
    {
        EnumSet<Basket$ParsingConfig> options = config == null
            ? EnumSet.noneOf( Basket$ParsingConfig.class ) : EnumSet.copyOf( config );
        ArrayList<BasketHandler> handlers = new ArrayList<>();
        try ( BufferedReader reader = Files.newBufferedReader( Paths.get( fileName ), StandardCharsets.UTF_8 ) )
        {
            List<String> header = null;
            String line;
            int lineNumber = 0;
            while ( ( line = reader.readLine() ) != null )
            {
                lineNumber++;
                if ( line.trim().isEmpty() )
                {
                    continue;
                }
                List<String> cells = split( line );
                if ( header == null )
                {
                    header = cells;
                    continue;
                }
                handlers.add( parseRow( header, cells, lineNumber, options ) );
            }
        }
        catch ( IOException e )
        {
            LOG.warn( "cannot read basket file {}", fileName, e );
            StringUtils.showError( parent, fileName + ": " + e.getMessage() );
            return null;
        }
        catch ( BasketException e )
        {
            LOG.info( "basket file {} rejected: {}", fileName, e.getMessage() );
            StringUtils.showError( parent, e.getMessage() );
            return null;
        }
        LOG.debug( "parsed {} rows from {}", handlers.size(), fileName );
        return handlers;
    }

    /** Reads one row; every cell goes to the action or attribute its column names. */
    private BasketHandler parseRow( List<String> header, List<String> cells, int lineNumber,
                                    EnumSet<Basket$ParsingConfig> options ) throws BasketException
    {
        BasketHandler handler = new BasketHandler( true );
        handler.setAccountSpec( account );
        String location = fileName + ":" + lineNumber;
        for ( int i = 0; i < header.size() && i < cells.size(); i++ )
        {
            String column = header.get( i ).trim();
            String text = cells.get( i );
            if ( column.isEmpty() || text == null || text.trim().isEmpty() )
            {
                continue;
            }
            FieldValue field = new FieldValue( column, text.trim(), location );
            BasketAction action = ACTIONS.get( column.toUpperCase( Locale.ROOT ) );
            if ( action != null )
            {
                action.executeWithConfig( field, this, handler, options );
                continue;
            }
            Attribute<?> attribute = attributeFor( column );
            if ( attribute != null )
            {
                attribute.writeTo( field, this, handler );
            }
            else
            {
                LOG.debug( "ignored basket column {} at {}", column, location );
            }
        }
        if ( options.contains( Basket$ParsingConfig.MustHaveAccount )
             && ( handler.getAccountSpec() == null || handler.getAccountSpec().isEmpty() ) )
        {
            throw new BasketException( "Account", location );
        }
        float factor = multiplier * sizeFactor;
        if ( factor != 1.0f )
        {
            handler.scale( factor );
        }
        return handler;
    }

    /** The order attribute saved under the column's name, or null. */
    private static Attribute<?> attributeFor( String column )
    {
        for ( Attribute<?> attribute : Attributes.ALL_ATTRIBUTES )
        {
            if ( column.equalsIgnoreCase( attribute.getKey() ) )
            {
                return attribute;
            }
        }
        return null;
    }

    /** Splits a comma separated line; double quotes enclose cells that hold commas. */
    static List<String> split( String line )
    {
        List<String> cells = new ArrayList<>();
        StringBuilder cell = new StringBuilder();
        boolean quoted = false;
        for ( int i = 0; i < line.length(); i++ )
        {
            char c = line.charAt( i );
            if ( c == '"' )
            {
                if ( quoted && i + 1 < line.length() && line.charAt( i + 1 ) == '"' )
                {
                    cell.append( '"' );
                    i++;
                }
                else
                {
                    quoted = !quoted;
                }
            }
            else if ( c == ',' && !quoted )
            {
                cells.add( cell.toString() );
                cell.setLength( 0 );
            }
            else
            {
                cell.append( c );
            }
        }
        cells.add( cell.toString() );
        return cells;
    }
}
