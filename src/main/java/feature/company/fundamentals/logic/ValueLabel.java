/*
 * Label that shows a FromModelButton's text for the owner's contract and keeps it up to date. A
 * QuoteChangeHandler registered on the owner routes market-data events to onMdChanged and contract
 * events to onEcChanged. onEcChanged reloads the contract before refreshing. refresh formats only
 * non-null contracts that have data. Non-empty text first updates the attached component and is
 * then shown, while anything else calls onTextCleared and clears the text. Subclasses customise
 * the attached component and the clearing hook.
 */
package feature.company.fundamentals.logic;

import java.awt.Component;

import jclient.Contract2;
import jclient.record.KeepAlivePreference;
import jclient.record.TickSnapshot;

import jutils.ColorPalette;
import jutils.StringUtils;

public class ValueLabel extends FontAwareComponent {

    /**
     * Null until the first onEcChanged, so market-data events before then produce empty text.
     */
    private Contract2 instrument;
    private final FromModelButton formatter;
    /**
     * Read once at construction; later changes to the owner's preference are not picked up by this
     * label.
     */
    private final KeepAlivePreference preference;
    private final NewsListener changeListener = new QuoteChangeHandler(this);

    public ValueLabel(FundamentalsModel fundamentalsmodel, FromModelButton frommodelbutton) {
        super(fundamentalsmodel);
        fundamentalsmodel.getOwner().addListener(changeListener);
        formatter = frommodelbutton;
        preference = fundamentalsmodel.getOwner().getKeepAlivePreference();
    }

    @Override
    public void destroy() {
        // The listener is removed before the superclass teardown, so no news event reaches a
        // destroyed label.
        getModel().getOwner().removeListener(changeListener);
        super.destroy();
    }

    public void onMdChanged() {
        refresh();
    }

    public void onEcChanged() {
        instrument = getModel().getOwner().getContract();
        refresh();
    }

    public void refresh() {
        int guard[] = FundamentalsManager.getGuardFlags();
        boolean flag = Contract2.isNull(instrument);
        String s;
label0:
        {
            if(guard == null) {
                if(flag) {
                    s = null;
                    break label0;
                }
                if(guard != null) {
                    s = formatter.format(instrument, preference);
                    break label0;
                }
                flag = instrument.hasData();
            }
            if(!flag) {
                s = null;
            } else {
                s = formatter.format(instrument, preference);
            }
        }
        if(guard == null) {
            if(StringUtils.isNotEmpty(s)) {
                // The attached component is updated before the new text appears, so colour and
                // text change together.
                updateAttachedComponent();
                setText(s);
                if(guard == null) {
                    return;
                }
            }
            // Empty, null or unavailable results reach this point, so subclasses can react before
            // the text is cleared.
            onTextCleared();
        }
        setText(null);
    }

    public void updateAttachedComponent() {
        updateHighlight(getAttachedComponent(), instrument, preference);
    }

    protected Component getAttachedComponent() {
        return null;
    }

    protected void onTextCleared() {
    }

    /**
     * Does nothing for a null component. A price below the reference marks the component as below,
     * and anything else marks it normal. For example, a price of 10.0 against a reference of 10.5
     * is marked below, while 11.0 is marked normal.
     */
    public static void updateHighlight(Component component, Contract2 contract2, KeepAlivePreference keepalivepreference) {
        int guard[] = FundamentalsManager.getGuardFlags();
        if(component != null) {
            TickSnapshot ticksnapshot = contract2.getMarketBook().forPreference(keepalivepreference).getDefaultSnapshot();
            double price = ticksnapshot.getPrice();
            double reference;
            if(guard == null) {
                // Without a reference value every price counts as below it
                reference = !ticksnapshot.hasClose() ? Double.MAX_VALUE : ticksnapshot.getReferencePrice();
            } else {
                reference = ticksnapshot.getReferencePrice();
            }
check:
            {
                if(guard == null) {
                    if(!(price < reference)) {
                        break check;
                    }
                    ColorPalette.markBelow(component);
                }
                if(guard == null) {
                    return;
                }
            }
            ColorPalette.markNormal(component);
        }
    }
}
