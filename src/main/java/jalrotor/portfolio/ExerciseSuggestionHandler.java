/*
 * Follows the account selected in the client's account manager and subscribes a suggestion
 * listener for that account with the exercise manager service. It keeps the latest
 * ExerciseSuggestions snapshot it is handed through setSuggestions. Per-position queries look up
 * instruction, columns, restriction, exercisability, quantity and value by contract id. That id is
 * the linked position's contract id when one exists, otherwise the position's own. subscribe
 * creates the listeners and must run before any suggestions can arrive. unsubscribe and destroy
 * undo the registrations.
 */
package jalrotor.portfolio;

import feature.combo.position.ComboPosition;
import feature.optionexercise.instruction.OptionExerciseInstruction;
import feature.optionexercise.suggestion.ExerciseSuggestions;

import jalrotor.AccountListener;
import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jclient.ClientContext;
import jclient.Contract2;

import jcolumn.dividends.TorleRelDividendColumn;
import jcolumn.exercise.ExerciseInstructionSource;
import jcolumn.exercise.ExerciseInstructionState;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;

import jfix.RestrictionInfo;

import jutils.Listener;
import jutils.StringUtils;

import portfolio.PortfolioEntry;

import trader.exercise.ExerciseManager;

import twslaunch.trader.common.Disposable;

public class ExerciseSuggestionHandler implements Disposable {
    /**
     * The account currently subscribed with the exercise manager. It is null when there is no
     * subscription, and subscribe compares against it to skip re-registering.
     */
    private AccountSpec account;

    private final PositionTableModel owner;
    /**
     * Listener registered with the exercise manager. It is created once in subscribe and reused
     * afterwards.
     */
    private Listener<ExerciseSuggestions> suggestionHolder;
    /**
     * Latest snapshot, null until setSuggestions is called. Every query below treats null as
     * "nothing known" and returns its empty default.
     */
    private ExerciseSuggestions suggestions;
    private AccountListener positionListener;

    /**
     * Created together with the suggestion listener in subscribe and read only through
     * getClearTask.
     */
    private Runnable clearTask;
    /**
     * Created together with the account listener in subscribe and read only through
     * getRefreshTask.
     */
    private Runnable refreshTask;

    private static ClientContext getClient() {
        return ClientContext.instance();
    }

    public ExerciseSuggestionHandler( PositionTableModel owner ) {
        this.owner = owner;

    }

    @Override
    public void destroy() {
        unsubscribe();
        StringUtils.release( this );
    }

    /**
     * With no selected account, or an inactive one, any existing subscription is dropped.
     * Otherwise the listeners and tasks are created on the first call and reused on later ones. If
     * the selected account equals the stored one, nothing changes. A different account first
     * removes the old registrations, then stores the new account, adds the account listener and
     * subscribes with the exercise manager.
     */
    void subscribe() {
        AccountSpec of = getClient().getAccountManager().getSelectedAccount();
        int[] proceed = PortfolioPosition.getGuard();
        AccountSpec sourceSpec = of;
        if ( proceed == null ) {
            if ( sourceSpec == null ) {
                unsubscribe();
                return;
            }
            sourceSpec = of;
        }
        if ( sourceSpec.isActive() ) {
            ExerciseSuggestionHandler recipient = this;
            if ( proceed == null ) {
                if ( recipient.positionListener == null ) {
                    refreshTask     = new SuggestionRefreshTask( this );
                    positionListener = new ExerciseAccountListener( this );
                }
                recipient = this;
            }
            if ( proceed == null ) {
                if ( recipient.suggestionHolder == null ) {
                    clearTask = new BotAction(this);
                    suggestionHolder = new SuggestionListener(this);
                }
                recipient = this;
            }
            if ( proceed == null ) {
                // Returning here for the same account keeps the account listener from being added
                // a second time.
                if ( StringUtils.isEqual( (Object) recipient.account, (Object) of ) ) {
                    return;
                }
                // This must run before account is overwritten, because unsubscribe uses the old
                // account to remove the old manager registration.
                unsubscribe();
                account = of;
                getClient().getAccountManager().addListener( positionListener );
                recipient = this;
            }
            recipient.getExerciseManager().subscribe( of, suggestionHolder );
            if ( proceed == null ) {
                return;
            }
        }
        unsubscribe();
    }

    /**
     * Always removes the account listener when one exists, but leaves the field set so subscribe
     * can reuse it. The manager registration is removed, and account cleared, only when both a
     * suggestion listener and an account are present. With no suggestion listener, account is left
     * as it is.
     */
    void unsubscribe() {
        int[] break_requested = PortfolioPosition.getGuard();
        ExerciseSuggestionHandler holder = this;
        if ( break_requested == null ) {
            if ( holder.positionListener != null ) {
                getClient().getAccountManager().removeListener( positionListener );
            }
            holder = this;
        }
        if ( break_requested == null ) {
            if ( holder.suggestionHolder == null ) {
                return;
            }
            holder = this;
        }
        if ( break_requested == null ) {
            if ( holder.account == null ) {
                return;
            }
            ExerciseManager manager = getExerciseManager();
            AccountSpec accountSpec = account;
            Listener< ExerciseSuggestions > listener = suggestionHolder;
            manager.unsubscribe( accountSpec, listener );
            holder = this;
        }
        holder.account = null;
    }

    /**
     * Returns OptionExerciseInstruction.NONE rather than null when there are no suggestions or no
     * instruction for the id. For example, a row linked to a position with contract id 123 is
     * looked up as 123, not by its own id.
     */
    public OptionExerciseInstruction getExerciseInstruction( PortfolioPosition trp ) {
        OptionExerciseInstruction out = null;
        int[] proceed = PortfolioPosition.getGuard();
        ExerciseSuggestions reference = suggestions;
        if ( reference != null ) {
            int contractId = trp.getLinkedPosition() == null ?
                    proceed == null ? trp.getContractId() :
                       proceed == null ? trp.getLinkedPosition().getContractId() :
                          trp.getLinkedPosition().getContractId() :
                       trp.getLinkedPosition().getContractId();
            out = reference.getInstruction( contractId );
        }
        OptionExerciseInstruction output = out;
        if ( proceed == null ) {
            output = out != null ? out : OptionExerciseInstruction.NONE;
        }
        return output;
    }

    /**
     * With no suggestions the result is an empty list. A standalone position, or a non-standalone
     * one without an entry, yields a one-element list holding the position itself. A combo entry
     * yields one state per leg, or an empty list when the combo is synthetic, has an invalid
     * contract or has no valid definition. A non-combo entry falls through to the one-element
     * list.
     */
    public List< ? extends ExerciseInstructionSource > getExerciseColumns( PortfolioPosition trp ) {
        int[] signal = PortfolioPosition.getGuard();
        ExerciseSuggestions holder = suggestions;
        if ( holder == null )
            return Collections.EMPTY_LIST;
        PortfolioEntry entry = trp.getEntry();
        Object out = Collections.EMPTY_LIST;
        boolean exercisable = trp.isStandalone();
        if ( signal == null ) {
            if ( !exercisable ) {
                if ( entry == null ) {
                    return Arrays.asList( new PortfolioPosition[]{ trp } );
                }
                if ( entry.isCombo() ) {
                    ComboPosition cmb = (ComboPosition) entry;
                    // A synthetic combo or an invalid contract leaves legs null, which makes the
                    // method return the empty list.
                    ComboDefinition legs = cmb.isSynthetic() ?
                        null :
                           Contract2.isInvalid( cmb.getContract() ) ?
                              null :
                                 entry.getContract().getComboDefinition();
                    if ( legs != null && legs.isValid() ) {
                        ArrayList< ExerciseInstructionSource > lst = new ArrayList<>( legs.size() );
                        for ( Iterator it = legs.iterator(); it.hasNext(); ) {
                            ComboLeg leg = (ComboLeg) it.next();
                            int legContractId = leg.getContractId();
                            OptionExerciseInstruction ei = holder.getInstruction( legContractId );
                            int quantity = holder.getQuantity( legContractId );
                            // Each leg row is filled entirely from the snapshot held in holder,
                            // keyed by the leg's own contract id.
                            ExerciseInstructionState eis = new ExerciseInstructionState(
                               leg.getContract(),
                               ei,
                               quantity
                            );
                            eis.setDividendInfo( TorleRelDividendColumn.getDividendInfo( leg.getContract() ) );
                            eis.setExercisable( holder.isExercisable( legContractId ) );
                            eis.setRestriction( holder.getRestriction( legContractId ) );
                            eis.setValue( holder.getValue( legContractId ).doubleValue() );
                            lst.add( eis );
                        }
                        out = lst;
                    }
                    return (List< ? extends ExerciseInstructionSource >) out;
                }
            }
            // On this path the array below always has length one, so rows[0] is in bounds.
            exercisable = true;
        }
        PortfolioPosition[] rows = new PortfolioPosition[ exercisable ? 1 : 0 ];
        rows[ 0 ] = trp;
        return Arrays.asList( rows );
    }

    /**
     * Returns the restriction recorded for the position's effective contract id, or null when no
     * suggestions have arrived.
     */
    public RestrictionInfo getExercisePrice( PortfolioPosition record ) {
        RestrictionInfo output = null;
        int[] signal = PortfolioPosition.getGuard();
        ExerciseSuggestions holder = suggestions;
        if ( holder != null ) {
            int contractId = record.getLinkedPosition() == null ?
                    signal == null ? record.getContractId() :
                       signal == null ? record.getLinkedPosition().getContractId() :
                                         record.getLinkedPosition().getContractId() :
                               record.getLinkedPosition().getContractId();
            output = holder.getRestriction( contractId );
        }
        return output;
    }

    /**
     * Returns false when no suggestions have arrived. Otherwise it returns the snapshot's answer
     * for the effective contract id.
     */
    public boolean isExercisable( PortfolioPosition holding ) {
        int[] signal = PortfolioPosition.getGuard();
        ExerciseSuggestions repository = suggestions;
        int tradeId = holding.getLinkedPosition() == null ?
                signal == null ? holding.getContractId() :
                    signal == null ? holding.getLinkedPosition().getContractId() :
                                  holding.getLinkedPosition().getContractId() :
                           holding.getLinkedPosition().getContractId();
        if ( signal == null ) {
            if ( repository == null ) {
                return false;
            }
        }
        boolean out = repository.isExercisable( tradeId );
        if ( signal != null ) {
            return out;
        }

        if ( out ) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 when no suggestions have arrived.
     */
    public int getExerciseQuantity( PortfolioPosition rec ) {
        int launch = 0;
        int[] signal = PortfolioPosition.getGuard();
        ExerciseSuggestions suggestion = suggestions;
        if ( suggestion != null ) {
            int id = rec.getLinkedPosition() == null ?
                       signal == null ? rec.getContractId() :
                        signal == null ? rec.getLinkedPosition().getContractId() :
                                                    rec.getLinkedPosition().getContractId() :
                       rec.getLinkedPosition().getContractId();
            launch = suggestion.getQuantity( id );
        }
        return launch;
    }

    /**
     * Returns Double.MAX_VALUE when no suggestions have arrived. Otherwise it returns the
     * snapshot's value for the effective contract id.
     */
    public double getExerciseValue( PortfolioPosition handler ) {
        double retries = Double.MAX_VALUE;
        int[] signal = PortfolioPosition.getGuard();
        ExerciseSuggestions suggestion = suggestions;
        if ( suggestion != null ) {
            int identifier = handler.getLinkedPosition() == null ?
                        signal == null ? handler.getContractId() :
                           signal == null ? handler.getLinkedPosition().getContractId() :
                                      handler.getLinkedPosition().getContractId() :
                                                 handler.getLinkedPosition().getContractId();
            retries = suggestion.getValue( identifier );
        }
        return retries;
    }

    /**
     * Looks up the service by name. Any exception is logged and null is returned, and subscribe
     * and unsubscribe call methods on the result without checking it.
     */
    private ExerciseManager getExerciseManager() {
        try {
            ClientContext client = getClient();
            return (ExerciseManager) client.getServices().lookup( "OptionExerciseMgr" );
        } catch ( Exception ex ) {
            StringUtils.logError( ex );
        }
        return null;
    }

    /**
     * Static accessors that expose private state to other classes in the package. setSuggestions
     * returns the value it stores.
     */
    static Runnable getRefreshTask( ExerciseSuggestionHandler s ) {
        return s.refreshTask;
    }

    static PositionTableModel getOwner( ExerciseSuggestionHandler s ) {
        return s.owner;
    }

    static ExerciseSuggestions setSuggestions( ExerciseSuggestionHandler s, ExerciseSuggestions value ) {
        s.suggestions = value;
        return value;
    }

    static Runnable getClearTask( ExerciseSuggestionHandler s ) {
        return s.clearTask;
    }
}
