/*
 * Provides the editable expiry column of the combo leg table, whose choices are LegKey values
 * built from chain contracts. process collects the keys sorted and deduplicated in a TreeSet and
 * records whether labels group by expiry. updateWidth sizes the column from those keys. filterRows
 * narrows them per leg so a grouped leg is not offered an expiry already used by a defined leg
 * with the same right and strike. getValue switches a leg's key to plain text while grouping is
 * on, and matches hands a chosen key to the leg.
 */
package trader.option.combo;

import java.awt.FontMetrics;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import jclient.Contract2;

import jalrorio.Leg;

import jsecdef.ChainContract;

import jutils.StringUtils;

import trader.common.exp2ltd.ExpiryLabelFormatter;

public class ExpiryColumn extends ComboColumn<LegKey> implements dividendsSplitsKey{
	/**
	 * Choice list set by process or setOptions; it is null until then, and updateWidth and
	 * filterRows treat null as empty.
	 */
	private transient LegKey[] options;
	private transient boolean groupByExpiry;
	
	@Override
	boolean isDirectEdit() {
		return true;
	}

	@Override
	public String getHeaderText(){
		return ExpiryLabelFormatter.HEADER.text();
	}   
	
	public void setOptions(LegKey[] options) {
		this.options = options;
	}

	public ExpiryColumn(){
		super(2);

	}
	
	@Override
	public void setExpanded(boolean expanded) {
		// Each call installs a new renderer, so toggling expansion rebuilds it rather than reusing
		// the previous one.
		setRenderer(  new ExpiryCellRenderer( this, expanded ) ) ;
	}
	
	
	@Override
	public <T extends ChainContract> void process(Collection<T>options) {
		Set<LegKey> result = new TreeSet<>();
		
		// A null collection leaves groupByExpiry at its previous value and yields an empty choice
		// array.
		if( options != null ){
			groupByExpiry = ExpiryLabelFormatter.groupByExpiry( options );
			
			for( ChainContract selector : options ){
				result.add( new LegKey(selector, groupByExpiry));
			}
		}
		
		this.options = result.toArray( new LegKey[ result.size() ] );
	}

	@Override
	public  void updateWidth( ComboContext context, FontMetrics metrics){
		int val = metrics.stringWidth(getHeaderText());
		if( this.options == null ){
			this.options = new LegKey[0];
		}
		LegKey[] options = this.options;
		for( LegKey o : options ){
			// The 16 pixels pad each key's text and the header width is the floor, e.g. a header
			// 40 wide and a key 30 wide give max(40, 46) = 46.
			int itemWidth = metrics.stringWidth( o.toString() ) + 16;
			if( itemWidth > val ){
				val = itemWidth;
			}
		}
		this.m_width = val;
	}

	@Override
	LegKey[] filterRows( ComboContext context, ComboLeg leg ) {
		LegKey[] result = this.options == null ? new LegKey[0] : this.options;
		if( result.length == 0 ){
			return result;
		}

		// Legs the context does not group get the full list unfiltered.
		boolean groupSide = context.isGroupedLeg( leg.getContract() );
		if( !groupSide ){
			return result;
		}
		
		char side = leg.getContract().getRight();

		double priceValue = leg.getContract().getStrike();
		
		// expiries already used by legs with the same right and strike
		Set<String> ignoredItems = context.getComboContract()
		.getComboDefinition().getLegs()
		.stream()
		.filter( comboLeg -> matchesKey(side, priceValue, comboLeg) )
		.map( ExpiryColumn::getDescription )
		.collect(Collectors.toSet());
		
		// Drops keys whose getKey text equals one of the collected expiry strings, comparing key
		// text against contract expiry strings.
		List<LegKey> list3 = Arrays.asList( options )
				.stream()
				.filter( keyObject -> isNotIn(ignoredItems, keyObject) )
				.collect( Collectors.toList() );
		
		result = list3
				.toArray(new LegKey[ list3.size() ] );
			
		return result;
	}

	@Override	
	public  boolean isRowVisible(ComboContext x , ComboLeg leg){
		
		boolean result  = false;
		
		// A null contract still passes this test, while the EMPTY contract and non-option
		// contracts fail it. A leg that passes must then be neither excluded nor already in the
		// current rows.
		if( x != null && x.isInitialized() 
				&& leg != null 
				&& leg.getContract() != Contract2.EMPTY
				&& ( leg.getContract() == null || leg.getContract().isOption() )
				&&  leg.isVisible()
				){
			result  = true;
		}

		if( result ){
			result  = !x.isExcluded(leg.getContract()) && !x.isInRows(leg.getContract(), x.getCurrentRows() );
		}

		return result;
	}
	
	@Override
	public  void configureRenderer(ComboContext x ,  ComboLeg leg , java.awt.Component comp, boolean isSelected, boolean hasFocus){

		super.configureRenderer( x, leg, comp, isSelected, hasFocus );

		// Until the leg's contract is ready only the superclass configuration applies, so the
		// centring below is skipped.
		if( !leg.isContractReady() ){
			return ;
		}

		if( comp instanceof JLabel){
			JLabel lbl = (JLabel)comp;
			lbl.setHorizontalAlignment(SwingConstants.CENTER);
		}
	}

	@Override
	boolean matches(ComboLeg leg, LegKey value) {
		return leg.updateLeg(value);
	}

	@Override
	LegKey getValue(ComboLeg leg) {
		LegKey metaKey = leg.getLeg();
		if( metaKey != null ){
			// Changes the leg's key object in place. It stays in plain-text mode even if a later
			// process turns grouping off.
			if( this.groupByExpiry ){
				if( !metaKey.getPlainText() ){
					metaKey.enablePlainText();
				}
			}
		}
		return metaKey;
	}
	
	//--------------------------------- static methods --------------------------------
	private static boolean isNotIn(Set<String> ignoredItems , LegKey keyObject){
		return  !ignoredItems.contains(keyObject.getKey());
	}

	private static String getDescription(Leg comboLeg) {
		return comboLeg.getContract().getExpiry();
	}

	private static boolean matchesKey(char side, double priceValue, Leg comboLeg) {
		// Right and strike are boxed and compared through StringUtils.areEqual; a leg matches only
		// when both agree.
		return StringUtils.areEqual( Character.valueOf( side ) , Character.valueOf( comboLeg.getContract().getRight() ) )
                && StringUtils.areEqual( Double.valueOf( priceValue ) , Double.valueOf( comboLeg.getContract().getStrike() ) )
                ;
	}

	//--------------------------------- static methods --------------------------------
	static boolean isGroupByExpiry(ExpiryColumn instance){
		return instance.groupByExpiry;
	}
}
