/*
 * Groups the seven peg-to-bench order attributes, builds their editing fields and reports whether
 * any of them is set or changed. It also owns the static mode that every class in this package
 * reads: static initialisation sets it to 0, and each constructor may raise it. createComponents
 * registers a PegToBenchEditorPanel row and fills the field references that the row reads back
 * through the static accessors. getPegValue turns the mode into the non-zero or zero flag used by
 * several checks.
 */
package feature.pegtobench.inline;

import feature.details.common.AccessPredicate;
import feature.details.common.OrderAttributeManager;
import feature.details.order.AttributeEntry;
import feature.details.order.AttributeGroup;
import feature.details.order.ui.AttributeField;
import feature.details.order.ui.ChildList;
import feature.details.order.ui.ComboPanel;
import feature.details.order.ui.ContractField;
import feature.details.order.ui.DetailsUiFactory;
import feature.details.order.ui.RowStyle;

import norrivio.Attribute;
import norrivio.attribs.StartingPrice;
import norrivio.attribs.StockRangeLower;
import norrivio.attribs.StockRangeUpper;
import norrivio.attribs.StockRefPrice;
import norrivio.attribs.holder.ReferenceContractHolder;
import norrivio.pegtobench.PeggedChangeAmount;
import norrivio.pegtobench.ReferenceChangeAmount;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import jclient.selectmenu.ContractMenuFlavour;

import ji18n.Language;

import syvivio.OrderType;

import jutils.StringUtils;

import trader.common.document.JtsTextField;

public class PegToBenchPanel extends AttributeGroup {
    public static final String NAME = "PegToBench"; //$NON-NLS-1$
    /**
     * Vertical box that PegToBenchEditorPanel clears and refills with its three rows; it is
     * created once per panel and never replaced.
     */
    private final JPanel layoutPanel;
    /**
     * These field references stay null until createComponents runs.
     */
    private ContractField referenceContractField;
    private AttributeField referenceChangeField;
    private AttributeField peggedChangeField;
    private AttributeField startingPriceField;
    private AttributeField stockRefPriceField;
    private AttributeField stockRangeLowerField;
    private AttributeField stockRangeUpperField;
    /**
     * Entry for PeggedChangeAmount, built with an access predicate for that attribute rather than
     * through AttributeEntry.of.
     */
    private final AttributeEntry pegChangeComponent;
    /**
     * Order in which hasValues and isModified scan the entries; an attribute with no entry is
     * skipped.
     */
    private static final Attribute[] ATTRIBUTES = { ReferenceContractHolder.INSTANCE,     
        ReferenceChangeAmount.INSTANCE, PeggedChangeAmount.INSTANCE,
        StartingPrice.INSTANCE, StockRefPrice.INSTANCE, StockRangeLower.INSTANCE, StockRangeUpper.INSTANCE };
    
    /**
     * Static, so one value is shared by every panel and read by every class in this package.
     */
    private static int mode;
    static {
        setMode(0);
    }

    public PegToBenchPanel() {
        super(NAME);
        
        this.layoutPanel = new JPanel();
        // Axis 1 is BoxLayout.Y_AXIS, which stacks the rows vertically.
        this.layoutPanel.setLayout(new BoxLayout(this.layoutPanel, 1));
        
        this.addEntry(AttributeEntry.of(ReferenceContractHolder.INSTANCE));
        this.addEntry(AttributeEntry.of(ReferenceChangeAmount.INSTANCE));
        
        this.pegChangeComponent = new AttributeEntry(PeggedChangeAmount.INSTANCE, AccessPredicate.forAttribute(PeggedChangeAmount.INSTANCE), false);
        this.addEntry(this.pegChangeComponent);
        
        // The mode is read before init, so when StringUtils.isEnabled() holds the mode becomes
        // that value plus one. The first panel moves 0 to 1, and a later panel would move 1 to 2.
        // Any non-zero value turns off every mode-0 path in this package.
        int start = getMode();
        
        this.addEntry(AttributeEntry.of(StartingPrice.INSTANCE));
        this.addEntry(AttributeEntry.of(StockRefPrice.INSTANCE));
        this.addEntry(AttributeEntry.of(StockRangeLower.INSTANCE));
        this.addEntry(AttributeEntry.of(StockRangeUpper.INSTANCE));
        
        this.init();
        
        if (StringUtils.isEnabled()) {
            setMode(++start);
        }
    }

    @Override
    public void createComponents(ChildList detailsOwnerTranslator) {
        // The row title is the translated name of the peg-to-bench order type.
        String key = getTranslator().translate(OrderType.PEG_TO_BENCH.getName());
        int peg = getPegValue();
        detailsOwnerTranslator.addRow( this,
        new PegToBenchEditorPanel( this, key, RowStyle.TITLED ) );
        // The fields are created through the child list that childListFor derives from the given
        // one.
        ChildList detailsOwnerTranslator1 = childListFor( detailsOwnerTranslator );

        this.referenceContractField = detailsOwnerTranslator1
                .getFactory()
                .createContractField(this.getEntry( ReferenceContractHolder.INSTANCE ),
                null,
                JtsTextField.createHintFixFieldByColumns( 14, Language.get( "Enter_symbol" ) ),
                ContractMenuFlavour.REFERENCE_CONTRACT, true );
        
        this.referenceChangeField = detailsOwnerTranslator1.getFactory()
                .createTextField( false, this.getEntry( ReferenceChangeAmount.INSTANCE ), null, null, 7 );
        
        // The pegged-change amount is edited as a combo box of the entry's choices, and it is the
        // only field here passed to addField.
        this.peggedChangeField = new ComboPanel(
                this.getEntry( PeggedChangeAmount.INSTANCE ).getChoices(),
                RowStyle.COMPACT, DetailsUiFactory.INSTANCE.createRenderer( 10 ), false );
        
        detailsOwnerTranslator1.addField( this.getEntry( PeggedChangeAmount.INSTANCE ), this.peggedChangeField );
        this.startingPriceField = detailsOwnerTranslator1
                .getFactory()
                .createTextField( false, this.getEntry( StartingPrice.INSTANCE ), null, null, 7 );
        
        this.stockRefPriceField = detailsOwnerTranslator1
                .getFactory()
                .createTextField( false, this.getEntry( StockRefPrice.INSTANCE ), null, null, 7 );
        
        this.stockRangeLowerField = detailsOwnerTranslator1
                .getFactory()
                .createTextField( false, this.getEntry( StockRangeLower.INSTANCE ), null, null, 7 );
        
        this.stockRangeUpperField = detailsOwnerTranslator1
                .getFactory()
                .createTextField( false, this.getEntry( StockRangeUpper.INSTANCE ), null, null, 7 );
        
        // peg comes from getPegValue, so this runs only when the mode is non-zero.
        if (peg == 0) {
            StringUtils.setState(StringUtils.getState());
        }
    
    }

    @Override
    protected boolean hasValues(OrderAttributeManager attributeManager) {
        // In mode 0 getPegValue is non-zero, and the loop returns true at the first set entry. For
        // example, with only StockRefPrice set it checks five entries and returns true. In any
        // other mode the first pass breaks at once and the method returns false.
        int peg = getPegValue();
        Attribute[] attributes = ATTRIBUTES;
        int count = attributes.length;
        int index = 0;
        
        while (index < count) {
            AttributeEntry entry = this.getEntry(attributes[index]);
            
            if (peg != 0) {
                if (entry != null) {
                    boolean set = entry.isSet();
                    
                    if (peg == 0) {
                        return set;
                    }
                    
                    if (set) {
                        return true;
                    }
                }
                
                ++index;
            }
            
            if (peg == 0) {
                break;
            }
        }
        
        return false;
    }

    @Override
    public boolean isModified() {
        // Same scan as hasValues but using isModified. In mode 0 any changed entry makes the panel
        // modified; in other modes the method returns false.
        int peg = getPegValue();
        Attribute[] attributes = ATTRIBUTES;
        int count = attributes.length;
        int index = 0;
        
        while (index < count) {
            AttributeEntry entry = this.getEntry(attributes[index]);
            
            if (peg != 0) {
                if (entry != null) {
                    boolean modified = entry.isModified();
                    
                    if (peg == 0) {
                        return modified;
                    }
                    
                    if (modified) {
                        return true;
                    }
                }
                
                ++index;
            }
            
            if (peg == 0) {
                break;
            }
        }
        
        return false;
    }

    
    /**
     * Package-private accessors for PegToBenchEditorPanel; each field getter returns null until
     * createComponents has run.
     */
    static AttributeField getStartingPriceField(PegToBenchPanel panel) {
        return panel.startingPriceField;
    }

    
    static AttributeField getPegChangeField(PegToBenchPanel panel) {
        return panel.peggedChangeField;
    }

    
    static AttributeField getReferenceChangeField(PegToBenchPanel panel) {
        return panel.referenceChangeField;
    }

    
    static ContractField getReferenceContractField(PegToBenchPanel panel) {
        return panel.referenceContractField;
    }

    
    static AttributeField getStockRefPriceField(PegToBenchPanel panel) {
        return panel.stockRefPriceField;
    }

    
    static AttributeField getStockRangeLowerField(PegToBenchPanel panel) {
        return panel.stockRangeLowerField;
    }

    
    static AttributeField getStockRangeUpperField(PegToBenchPanel panel) {
        return panel.stockRangeUpperField;
    }

    
    /**
     * Shared layout panel that the editor row clears and refills.
     */
    static JPanel getLayoutPanel(PegToBenchPanel panel) {
        return panel.layoutPanel;
    }

    public static void setMode(int peg) {
        mode = peg;
    }

    public static int getMode() {
        return mode;
    }
    
    /**
     * Non-zero exactly when the mode is 0, so callers testing getPegValue() != 0 and getMode() ==
     * 0 take the same branch.
     */
    public static int getPegValue(){
        if (getMode() == 0) {
            return 44;
        }
        return 0;
    }
    
}
