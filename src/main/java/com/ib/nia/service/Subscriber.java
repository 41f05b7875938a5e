/*
 * Base class for all subscriber services. It gives each instance a numeric id from a shared
 * counter and an active flag, and it turns any subtype into an '@'-separated string and back.
 * Serialize writes the id and type, then adds parts chosen by the concrete type. Deserialize
 * parses those parts, rebuilds the matching subclass and, in production, restores the id and moves
 * the counter past it. Equality and hashing depend only on the id. A static test-mode switch
 * changes how serialize, deserialize, equals and compareTo behave.
 */
package com.ib.nia.service;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.price.PriceNotifierIf;
import com.ib.jolt.util.JoltParseException;
import com.ib.jolt.util.MessageSerializer;
import com.ib.jolt.util.PriceNotifierSerializer;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.control.RefStoreListener;

import java.text.ParseException;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import jutils.StringUtils;

public abstract class Subscriber implements RefStoreListener, Comparable<Subscriber>
{
    /**
     * Shared by every subclass. Each constructor takes the next value, so the first id after start
     * or a reset is 1.
     */
    private static AtomicLong idCounter = new AtomicLong( 0 );
    private long id;
    /**
     * Set through setActive, and by deserialize from the ",true" flag in part 1.
     */
    private boolean active = false;

    static {
        // Starts in production mode. The field declared at the end has no initializer, so this
        // assignment is the value it keeps.
        setTestMode( false );
    }

    public abstract ServiceType getType();

    /** The kind of service the subscriber takes data from; the same as getType. */
    public ServiceType getServiceType() {
        return getType();
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Returns the value it was given, not the old one.
     */
    public boolean setActive( boolean active ) {
        this.active = active;
        return active;
    }

    public Subscriber() {
        id = idCounter.incrementAndGet();
    }

    /**
     * Hook for subclasses; does nothing by default.
     * @param state any state information, optional
     */
    public void onEvent( String state ) {
    }

    @Override
    public String getTypeName() {
        return getType().name();
    }

    @Override
    public String toString() {
        return getTypeName() + getId();
    }

    public long getId() {
        return id;
    }

    /**
     * Logs at fatal level on every call, then sets the counter so the next subscriber gets id 1.
     */
    public static void resetIdCounter() {
        LogWriter.Fatal( Subscriber.class, "Must be called exclusively in test environment!" );
        idCounter.set( 0 );
    }

    private void setId( long id ) {
        this.id = id;
    }

    public String serialize() {
        StringBuilder sb = new StringBuilder();

        // Parts 0 and 1: the id and the enum name of the type, for example "7@BASKETPRICE".
        sb.append( id + "@" + getType() );

        // The flag goes inside part 1 only when it is true. An inactive subscriber leaves part 1
        // without a comma, which deserialize reads as inactive.
        if( isProduction() && isActive() ) {
            sb.append( "," + isActive() );
        }

        // in test mode the conids are written for active subscribers, and only the first one
        if( isProduction() ? this instanceof ConidListener : isActive() ) {
            // In production, each ConidListener writes all its conids, each followed by a comma,
            // as the next part (for example "@A,B,"). Any type-specific parts then move one
            // position to the right.
            sb.append( "@" );
            for( ContractID conid : ((ConidListener)this).getConids() ) {
                sb.append( conid + "," );
                if( isTestMode() ) {
                    break;
                }
            }
        }

        // In test mode every path below returns before the type switch runs.
        if( isTestMode() ) {
            // test mode writes the conid list, conid and calc parm parts in turn, whatever the type
            for( ContractID conid : ((ConidListService)this).getConids() ) {
                sb.append( conid + "," );
                return sb.toString();
            }
            sb.append( "@" + ((ContractIdService)this).getConid() );
            sb.append( "@" + ((CalcParmService)this).getConid() );
            return sb.toString();
        }

        // Adds the type-specific trailing parts. Types not listed add nothing.
        switch( getType() ) {
        case CONIDLIST:
            sb.append( "@" );
            for( ContractID conid : ((ConidListService)this).getConids() ) {
                sb.append( conid + "," );
            }
            break;
        case CONID:
            sb.append( "@" + ((ContractIdService)this).getConid() );
            break;
        case CALCPARM:
            sb.append( "@" + ((CalcParmService)this).getConid() );
            CalcParmService calcParmService = (CalcParmService)this;
            // Only the presence of a parameter is recorded, as the literal "block".
            if( calcParmService.getParm() != null ) {
                sb.append( "@block" );
            }
            break;
        case BASKETPRICE:
            sb.append( "@" + ((BasketPriceService)this).getConid() );
            break;
        
        case VOLATILITYPRICE:
            ConidBatchService batch = (ConidBatchService)this;
            // With no price set, nothing more is written, so deserialize later gets too few parts
            // and rebuilds a batch service instead.
            if( !batch.hasPrice() ) {
                break;
            }
            VolatilityPriceService volatilityPrice = (VolatilityPriceService)this;
            sb.append( "@" + volatilityPrice.getPrice() );
            sb.append( "@" + volatilityPrice.getVolatility() );
            sb.append( "@" + volatilityPrice.getSequenceNo() );
            break;
        
        case PRICENOTIFIER:
            sb.append( "@" );
            for( PriceNotifierIf pn : ((PriceNotifierService)this).getPriceNotifiers() ) {
                sb.append( PriceNotifierSerializer.serialize( pn ) + "," );
            }
            break;
        default:
            break;
        }
        return sb.toString();
    }

    public static Subscriber deserialize( String serialized ) throws ParseException {
        Subscriber s = null;
        try {
            // Example: an active basket subscriber with id 7 is "7@BASKETPRICE,true@C". Splitting
            // gives p = ["7", "BASKETPRICE,true", "C"].
            String[] p = serialized.split( "@" );
            long id = Long.parseLong( p[0] );

            String[] pp = p[1].split( "," );
            ServiceType t = null;
            boolean state = false;
            if( isTestMode() ) {
                t = ServiceType.valueOf( pp[0] );
            } else if( 2 == pp.length ) {
                t = ServiceType.valueOf( pp[0] );
                state = Boolean.parseBoolean( pp[1] );
            } else {
                t = ServiceType.valueOf( p[1] );
            }

            switch( t ) {

            case CONID:
                s = new ContractIdService( ContractID.valueOf( p[2] ) );
                break;
            case CONIDLIST:
                // A missing conid part gives an empty list, not an error.
                s = new ConidListService( p.length >= 3 ? parseConids( p[2] ) : new LinkedList<ContractID>() );
                break;
            case CALCPARM:
                // a fourth part is only written when the parm is set
                if( p.length >= 4 ) {
                    s = new CalcParmService( ContractID.valueOf( p[2] ), new Object() );
                } else {
                    s = new CalcParmService( ContractID.valueOf( p[2] ) );
                }
                break;
            case BASKETPRICE:
                s = new BasketPriceService( ContractID.valueOf(p[2]) );
                break;
                
            case VOLATILITYPRICE:
                ContractID conid = null;
                double price = 0.0;
                Volatility volatility = null;
                long sequenceNo = 0;
                
                // In production, three to five parts means no price was written, so a batch
                // service is rebuilt from the conids in part 2.
                if (isProduction() && p.length >= 3 && p.length < 6)
                {
                    s = new ConidBatchService( parseConids( p[2] ) );
                    break;
                }
                if (p.length >= 3) 
                {
                    pp = p[2].split( "," );
                    conid = ContractID.valueOf(pp[0] );
                }
                // Six or more parts: the first conid in part 2, then price, volatility and
                // sequence number in parts 3 to 5, in the order serialize appends them.
                if (p.length >= 6 || isTestMode() && p.length >= 3) 
                {
                    price = Double.parseDouble( p[3] );
                    volatility =  Volatility.valueOf(p[4] )  ;
                    sequenceNo = Long.parseLong( p[5] );
                    s = new VolatilityPriceService(conid , price , volatility , sequenceNo);
                }
                else
                {
                    s = new ConidBatchService( );
                }
               break;
            case TICK:
                s = new TickService();
                break;
            case PLAIN:
                s = new PlainService();
                break;
            case PRICENOTIFIER:
                List<PriceNotifierIf> pns = new LinkedList<>();
                // With no part 2 there are no notifiers, and the service gets an empty array.
                pp = p.length > 2 ? p[2].split( "," ) : new String[0];
                for( String para : pp ) {
                    pns.add( PriceNotifierSerializer.deserialize( para ) );
                    // In test mode only the first notifier is read.
                    if( isTestMode() ) {
                        StringUtils.setEnabled( StringUtils.isEnabled() );
                        break;
                    }
                }
                s = new PriceNotifierService( pns.toArray( new PriceNotifierIf[pns.size()] ) );
                break;
            case TREESET:
                // Contents aren't restored. Each set service starts from an empty set.
                s = new com.ib.nia.service.impl.TreeSetService( Collections.emptySet(), new NullSinkH() );
                break;
            case LISTSET:
                s = new com.ib.nia.service.impl.ListSetService( Collections.emptySet(), new NullSinkI() );
                break;
            case CONTRACTLISTREQUEST:
                if( p.length >= 3 ) {
                    s = new ContractListRequest( parseConids( p[2] ) );
                } else {
                    s = new ContractListRequest();
                }
                break;
            case CONIDCOLLECTION:
                s = new ConidCollectionService( p.length >= 3 ? parseConids( p[2] ) : new LinkedList<ContractID>() );
                break;
            default:
                break;
            }

            // Restores the saved id and raises the counter to at least that id, so new subscribers
            // don't reuse it. For example, counter 5 and id 9 gives 9, and the next new subscriber
            // gets 10. An unknown type leaves s null, and this step is skipped.
            if( isProduction() && null != s ) {
                s.setId( id );
                idCounter.accumulateAndGet( id, Math::max );
                s.setActive( state );
            } else if( isTestMode() ) {
                // In test mode the new object keeps its fresh id, and state is false here because
                // part 1 was read as the type only.
                s.setActive( state );
            }

        } catch( Exception x ) {
            // Any failure, such as a missing part, a bad number or an unknown type name, is
            // wrapped together with the whole input string.
            throw new JoltParseException( x, serialized );
        }
        return s;
    }

    @Override
    public int hashCode() {
        // Uses the id cut to int, which fits equals since that also compares only ids.
        return (int)id;
    }

    @Override
    public boolean equals( Object o ) {
        // In production, two distinct subscribers with the same id are equal even when their types
        // differ.
        if( isProduction() && o == this )
            return true;
        else if( isProduction() && !(o instanceof Subscriber) )
            return false;
        else if( isTestMode() )
            return o instanceof Subscriber && ((Subscriber)o).id == id;
        return 0 == Long.compare( ((Subscriber)o).id, id );
    }

    @Override
    public int compareTo( Subscriber o ) {
        //NOTE: we sort by service type, not service number
        if( isProduction() && getType() == o.getType() ) {
            // In production the order is by type, then by id. In test mode subscribers of the same
            // type compare as 0.
            return Long.compare( id, o.id );
        }
        return getType().compareTo( o.getType() );
    }

    /**
     * Reads a comma-separated conid part, as written by serialize, into a new list, keeping the
     * order.
     */
    private static Collection<ContractID> parseConids( String message ) {
        LinkedList<ContractID> list = new LinkedList<>();
        MessageSerializer.collectConids( message, ",", list );
        return list;
    }

    /**
     * Switches test mode on or off; production behaviour is the default.
     *
     * @param tst true for test mode
     * @see #isProduction()
     */
    public static void setTestMode( boolean tst ) {
        testMode = tst;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static boolean isProduction() {
        return !isTestMode();
    }

    /**
     * Has no initializer, so the static block near the top sets it to false.
     */
    private static boolean testMode;
}
