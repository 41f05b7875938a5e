/*
 * Supplies the shared dividend logic for ticker columns, turning a row's contract into dividend
 * tooltip and cell text. The text builders resolve a derivative to its underlying, rule out
 * contracts without dividend support, and return a status label when the contract uses one.
 * Otherwise they go through findSchedule, which reads the context's dividend cache and, on a miss,
 * queues a ScheduleLoadTask on the Swing event thread and returns null so callers show the pending
 * tag. A payment is then kept only when its target is empty or applies to the contract's
 * qualifier. Many branches depend on Column's release or debug mode flags.
 */
package jcolumn;

import feature.dividends.DerivedSchedule;
import feature.dividends.DividendPayment;
import feature.dividends.DividendSchedule;
import feature.dividends.ScheduleRequester;

import torlerel.PageCache;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.SwingUtilities;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.TableRow;

import jsecdef.SettlementSchedule;

import jtable.basic.CellContext;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * Abstract base for dividend columns; the showDividends flag is only stored and returned here, and
 * nothing in this class reads it.
 */
public abstract class AbstractDividendColumn extends TickerColumn implements ColumnSelectable, TickTypeAware {

	/** Whether the column shows dividend amounts rather than yields. */
	private boolean showDividends;
	
	protected AbstractDividendColumn(int columnId, int preferredWidth, ColumnSpec secDefSpec) {
		super(columnId, preferredWidth, secDefSpec);
	}
	
	protected AbstractDividendColumn(int columnId, int preferredWidth, ColumnCategory[] columnSpecs) {
		super(columnId, preferredWidth, columnSpecs);
	}

	/** Dividend columns need the dividend ticks of their rows. */
	@Override
	public torlerel.Sentinel[] requiredTickTypes() {
		return new torlerel.Sentinel[] { torlerel.TorleRelType.DIVIDENDS };
	}

	/** The value rows sort by: the column's numeric value of the row. */
	public double getSortValue(jclient.TableRow row) {
		return getNumericValue(row);
	}

	public void setShowDividends(boolean showDividends) {
		this.showDividends = showDividends;
	}

	public boolean isShowDividends() {
		return showDividends;
	}
	
	@Override
	public String getToolTipText(CellContext pContext, Object pValue, MouseEvent pMouseEvent) {
		// In release mode the tooltip stays null until the contract's page cache is available, and
		// a missing or pending schedule shows the pending tag instead of formatted dividends.
		boolean _e = Column.isReleaseMode();
	
		OrderRow	lRow = ((OrderRow)pValue);
		
		if ( _e ) {
			if (!PageCache.isAvailable(lRow.getContract())) {
				return null;
			}
		}
		
		DividendSchedule	lDividendSchedule;
		
		// findSchedule returns null while a schedule isn't cached yet, and the release-mode checks
		// below cover that case.
		lDividendSchedule = findSchedule(lRow,pMouseEvent);

		
		if ( _e ) {
			if (lDividendSchedule == null) {
				return Tags.PENDING.getText();
			}
			else if (lDividendSchedule.isPending()) {
				return Tags.PENDING.getText();
			}
			else {
				return lDividendSchedule.formatFor(lRow.getContract(), false);
			}
		}
		else {
			return lDividendSchedule.formatFor(lRow.getContract(), false);
		}

		
	}
		
	/**
	 * Returns the current payment of the row's schedule, filtered by qualifier in release mode. A
	 * null row contract, an empty qualifier or a payment with an empty target keeps the payment;
	 * otherwise it is kept only if appliesTo accepts the qualifier. For example, a set qualifier
	 * and a set target that appliesTo rejects gives null.
	 */
	public static DividendPayment	findPayment(OrderRow pRow) {
		
		boolean _e = Column.isReleaseMode();
		
		DividendSchedule	lDividendSchedule;
		DividendPayment		lRelevantDividends;
		
		// No mouse event is passed here, and in release mode a schedule that isn't cached yet
		// yields a null payment.
		lDividendSchedule = findSchedule(pRow,null);
		
		if ( _e ) {
			if (lDividendSchedule == null) {
				lRelevantDividends = null;
			}
			else {
				lRelevantDividends = lDividendSchedule.getPayment();
			}
		}
		else {
			lRelevantDividends = lDividendSchedule.getPayment();
		}
		
		// The qualifier test uses getRowContract, while the schedule was found through getContract
		// of the same row.
		Contract2	lContract = pRow.getRowContract();
		
		if (lRelevantDividends != null) {
			
			boolean lValid;
			
			lValid = Contract2.isNull(lContract);
			
			if ( _e ) {
				if ( lValid ) {
					return lRelevantDividends;
				}
				lValid = StringUtils.isNotEmpty(lContract.getQualifier());
			}
			
			if ( _e ) {
				if ( lValid == false ) {
					return lRelevantDividends;
				}
				lValid = StringUtils.isEmpty(lRelevantDividends.getTarget());
			}
			
			if ( _e ) {
				if ( lValid ) {
					return lRelevantDividends;
				}
				//
				// the payment is kept only if it applies to the contract's qualifier
				lValid = lRelevantDividends.appliesTo(lContract.getQualifier());
			}
			
			if (lValid == false) {
				return null;
			}
		}
		
		return lRelevantDividends;
		
		
	}
	
	/**
	 * In release mode, a contract that needsScheduleLookup rejects returns null without touching
	 * the cache; otherwise lookupSchedule does the work.
	 */
	public static DerivedSchedule findSchedule(TableRow pRow, MouseEvent pMouse) {
		
		boolean _e = Column.isReleaseMode();
		
		if ( _e ) {
			if (!needsScheduleLookup(pRow.getContract())) {
				return null;
			}
		}
		
		return lookupSchedule(pRow, pMouse);
		
	}
	
	/**
	 * Outside debug mode, a contract whose security type uses an underlying is replaced by that
	 * underlying first. A null contract, a type without dividend support or a contract that uses a
	 * status label gives null. A cached schedule is returned directly; a miss queues a
	 * ScheduleLoadTask carrying the row and mouse event and returns null, so callers see null
	 * until the cache holds the schedule.
	 */
	private static DerivedSchedule lookupSchedule(TableRow pRow, MouseEvent pMouse) {
		
		boolean _e = Column.isDebugMode();
		
		Contract2 lContract = pRow.getContract();
		
		DerivedSchedule lInit;
		
		boolean lAppliable;
		
		if ( _e == false ) {
			lContract = (!Contract2.isNull(lContract) && lContract.getSecType().usesUnderlying()) ? lContract.getUnderlying() : lContract;
		}
		else {
			lContract = Contract2.isNull(lContract) ? lContract.getUnderlying() : lContract;
		}
		
		lAppliable = Contract2.isNull(lContract);
		
		if ( _e == false ) {
			if (lAppliable) {
				return null;
			}
			
			lAppliable = lContract.getSecType().supportsDividends();
			
			if (!lAppliable) {
				return null;
			}
			
			lAppliable = lContract.usesStatusLabel();
		}
		
		if ( lAppliable == false ) {
			
			lInit = getContext().getDividendCache().getSchedule(lContract);
			
			if ( _e == false ) {
				if (lInit != null) {
					return lInit;
				}
				
				// not cached yet: load it later on the event thread
				SwingUtilities.invokeLater(
						new ScheduleLoadTask(lContract, pRow, pMouse)
						);
			}
			
			return null;
		}
		
		return null;
		
	}
	
	/**
	 * Outside debug mode, true only for a non-null contract whose security type supports dividends
	 * and that doesn't use a status label; such contracts take their text from a schedule rather
	 * than from getDividendStatusLabel. In debug mode it returns whether the contract is null.
	 */
	private static boolean needsScheduleLookup(Contract2 pContract) {
		
		boolean _e = Column.isDebugMode();
		
		boolean lAppliable = Contract2.isNull(pContract);
		
		if ( _e == false ) {
			if (lAppliable) {
				return false;
			}
			
			lAppliable = pContract.getSecType().supportsDividends();
		}
		
		if ( _e == false ) {
			if (!lAppliable) {
				return false;
			}
			
			lAppliable = pContract.usesStatusLabel();
		}
		
		if (_e) {
			return lAppliable;
		}
		else {
			return lAppliable == false;
		}
		
	}


	/**
	 * Chooses among three status tags. Outside debug mode, a contract that isn't a future leg gets
	 * the plain tag, a future leg for which SettlementSchedule.isFutLegT1 holds gets the T1 tag,
	 * and any other future leg gets the future-leg tag.
	 */
	public static final String getDividendStatusLabel(Contract2 pContract) {
		boolean _e = Column.isDebugMode();
		
		boolean lFutureLeg = pContract.isFutureLeg();
		
		if ( _e == false ) {
			if (!lFutureLeg) {
				return Tags.DIVIDEND_STATUS_PLAIN.getLabel();
			}
			lFutureLeg = SettlementSchedule.isFutLegT1(pContract);
		}
		if( lFutureLeg ) {
	        return Tags.DIVIDEND_STATUS_T1.getLabel();
	    }
	    return Tags.DIVIDEND_STATUS_FUTURE_LEG.getLabel();
	}

	/**
	 * Outside debug mode, works on the underlying of a derivative. An unavailable page cache gives
	 * null, and a status-label contract gets getDividendStatusLabel. Otherwise the cached
	 * schedules for the underlying's key are formatted; an uncached list requests one schedule
	 * with a ScheduleRequest holding the row and mouse event and shows the pending tag meanwhile,
	 * and an empty list gives null.
	 */
	public static String getDividendLabel(OrderRow pRow, MouseEvent pMouse) {
		boolean _e = Column.isDebugMode();
	
		Contract2 lContract = pRow.getContract();
	
	        Contract2 lCapContract;
	
	        if ( _e == false ) {
	        	lCapContract = (!Contract2.isNull(lContract) && lContract.isDerivative()) ? lContract.getUnderlying() : lContract;
	        }
	        else {
	        	lCapContract = Contract2.isNull(lContract) ? lContract.getUnderlying() : lContract;
	        }
	
	        // Availability is tested on the resolved contract, while the status-label test uses
	        // the row's own contract.
	        boolean lAppliable = PageCache.isAvailable(lCapContract);
	
	        if ( _e == false ) {
	        	if (!lAppliable)
	        		return null;
	
	        	lAppliable = lContract.usesStatusLabel();
	        }
        	        
        	        if ( lAppliable ) {
                       return getDividendStatusLabel( lContract);
                }
		List lScheduleList = getContext().getDividendCache().getSchedules(lCapContract.getKey());
          
	        if (!_e && lScheduleList == null) {
                ScheduleRequester.request(lCapContract, 1, new ScheduleRequest(pRow, pMouse));
                
                return Tags.PENDING.getText();
			}  
			
			if (!_e && lScheduleList.isEmpty()) {
                 return null;
			}
        
         return DividendSchedule.formatList(lScheduleList, false, false, false, lCapContract);
                
	}

	/** The tooltip of a dividend cell: the row's dividend text, as getDividendText gives it. */
	public static String getDividendTooltip(OrderRow pRow, MouseEvent pMouse) {
	    return getDividendText(pRow, pMouse);
	}

	/**
	 * Always builds with pAppliableOnly set, so outside debug mode the page cache must be
	 * available before any text is produced.
	 */
	public static String getDividendText(OrderRow pRow, MouseEvent pMouse) {
	    return buildDividendText(pRow, pMouse, true);
	}

	/**
	 * Returns the page cache of the resolved contract (the underlying, for a derivative). Outside
	 * debug mode it returns null when needsScheduleLookup rejects the contract or the resolved
	 * contract is null.
	 */
	public static PageCache getDividendTerms(Contract2 pContract) {
		boolean _e = Column.isDebugMode();
		
		PageCache lRestricted = null;

		boolean lNeeded = needsScheduleLookup(pContract);

		if ( _e == false ) {
			if (!lNeeded) { 
				return lRestricted; 
			}
		}
		
	        Contract2 lContract;
	
	        if ( _e == false ) {
	        	lContract = (!Contract2.isNull(pContract) && pContract.isDerivative()) ? pContract.getUnderlying() : pContract;
	        	lRestricted = Contract2.isNull(lContract) ? null : lContract.getDetails().getPageCache();
	        }
	        else {
	        	lContract = lNeeded ? pContract.getUnderlying() : pContract;
	        	return lContract.getDetails().getPageCache();
	        }
	
	        // The qualifier tested here is the caller's contract, not the underlying the cache
	        // came from.
	        if (!PageCache.isMissing(lRestricted)) {
	               // a cache that doesn't match the contract's qualifier is dropped
	               if (StringUtils.isNotEmpty(pContract.getQualifier())) {
	            	      if (lRestricted.matches(pContract.getQualifier()) == false) { 
	            	    	      lRestricted = null; 	  
	            	      }
	            	} 
	         }
	            
	        return lRestricted;
		
	}
	
	/**
	 * Outside debug mode, resolves a derivative to its underlying and returns null if that is
	 * null. It then requires either an available page cache (pAppliableOnly) or dividend support
	 * on the security type. A status-label contract gets getDividendStatusLabel, and one whose
	 * type reports no dividends through hasDividends gets null; only then is the schedule looked
	 * up.
	 */
	public static String buildDividendText(TableRow pRow, MouseEvent pMouse, boolean pAppliableOnly) {
	    
	        boolean			_e = Column.isDebugMode();
	        
	        Contract2				lContract;
	        Contract2				lCapContract;
	
	        DerivedSchedule			lInit;
	        DividendPayment			lRelevantDividends;
        
	        boolean					lAppliable;
	        boolean					lIgnore;
	
	        lContract = pRow.getContract();
		
		if ( _e == false ) {
	        	lCapContract = (!Contract2.isNull(lContract) && lContract.isDerivative()) ? lContract.getUnderlying() : lContract;
		}
		else {
			lCapContract = Contract2.isNull(lContract) ? lContract.getUnderlying() : lContract;
		}
	
	        lAppliable = Contract2.isNull( lCapContract);
	
		if ( _e == false ) {
			if (lAppliable) return null;
	
			lAppliable = pAppliableOnly ;
	
			if (lAppliable) {
	            		if (PageCache.isAvailable(lCapContract) == false) {
	                		return null;
	            		}
	            		lAppliable = lContract.usesStatusLabel();
			}
			else {
				lAppliable = lCapContract.getSecType().supportsDividends();
	
				if (lAppliable == false) return null;
	
				lAppliable = lContract.usesStatusLabel();
	        	}
	
	        	if ( lAppliable )
	            		return getDividendStatusLabel(lContract);
	
	        	lAppliable = lCapContract.getSecType().hasDividends(lCapContract);
	        	if (lAppliable == false) return null;
		}
        
	        // findSchedule receives the row, so lookupSchedule resolves the row's contract again
	        // on its own rather than using lCapContract.
	        lInit = lAppliable ? findSchedule(pRow, pMouse) : null;
        
	        if ( _e == false ) {
	        	lRelevantDividends = lInit == null ? null : lInit.getPayment();
	        }
	        else {
	        	lRelevantDividends = lInit.getPayment();
	        }
			
	        lIgnore = false;

	        //	
	        // Find if the dividend schedule relevant to us
	        if (lRelevantDividends != null) {
	        	// A payment is ignored only when the row contract is non-null and has a qualifier,
	        	// the payment has a target, and appliesTo rejects the qualifier. For example,
	        	// qualifier set, target set and appliesTo false gives null text.
	        	if ( _e == false ) {
	            		if (Contract2.isNull(lContract) == false) {
	                		if (StringUtils.isNotEmpty(lContract.getQualifier())) {
	                    			if (StringUtils.isEmpty(lRelevantDividends.getTarget())) {
	                        			lIgnore = false;
	                    			}
	                    			else {
	                    				//
	                        			// if the payment isn't related to our contract, ignore it
	                        			lIgnore = lRelevantDividends.appliesTo(lContract.getQualifier()) == false;
	                    			}
	                		}
	           		}
	        	}
	        	else {
	        		lIgnore = Contract2.isNull(lContract);
	        	}
	        }
	        
	        // A null schedule means it isn't cached yet (a load may now be queued), so the pending
	        // tag is returned before the ignore and no-data checks.
	        if (lInit == null) {
	        	return Tags.PENDING.getText();
	        }
	        	
		if ( _e == false ) {
			if (lIgnore) {
				return null;
			}
					        
			// A schedule without data gives the no-data tag rather than empty formatted text.
			if (lInit.hasData() == false) {
				return Tags.NO_DIVIDEND_DATA.getLabel();
			}
					
			// Formats against the resolved contract with true, where the tooltip path passes
			// false.
			return lInit.formatFor(lCapContract, true);
        	}
		else {
			if (lIgnore == false) {
				return Tags.NO_DIVIDEND_DATA.getLabel();
			}
			
			return lInit.formatFor(lCapContract, true);
	        }
	        
	}
	
}
