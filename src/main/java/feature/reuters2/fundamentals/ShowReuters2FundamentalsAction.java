/*
 * Opens a fundamentals window for a contract, either from the hotkey, which takes the contract of
 * the source's selection group, or through the static show methods. A contract qualifies only when
 * the session has fundamentals enabled and the contract is non-empty, has a nonzero conid and is
 * not a combo. Otherwise show returns without opening anything. Each successful call builds a new
 * tab in a frame of its own.
 */
package feature.reuters2.fundamentals;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import belvalio.FundamentalsContent;
import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;
import pelbetec.ActionException;
import pelbetec.HotkeyAction;
import pelbetec.selection.SelectionContext;
import pelbetec.selection.SelectionGroup;

/** Opens the fundamentals view of the selected contract. */
public class ShowReuters2FundamentalsAction extends HotkeyAction {

    private static final long serialVersionUID = 1L;
    public static final String NAME = "Fundamentals";
    public static final ShowReuters2FundamentalsAction INSTANCE = new ShowReuters2FundamentalsAction();

    public ShowReuters2FundamentalsAction() {
        super(NAME, false, ApplicationMode.FINANCIAL_DATA);
    }

    /** Whether the session offers fundamentals at all. */
    public static boolean isAvailable() {
        ClientContext context = ClientContext.instance();
        // A missing client context counts as unavailable, the same as a session without
        // fundamentals.
        return context != null && context.isFundamentalsEnabled();
    }

    /** Whether fundamentals exist for the contract: a resolved single contract. */
    public static boolean supports(Contract2 contract) {
        // A zero conid marks an unresolved contract, and combos are refused, so only resolved
        // single contracts get a view.
        return !Contract2.isEmpty(contract) && contract.getConid() != 0 && !contract.isCombo();
    }

    public static boolean isApplicable(Contract2 contract) {
        return supports(contract);
    }

    /** Whether the fundamentals of the contract can be shown now. */
    public static boolean isEnabledFor(Contract2 contract) {
        return isAvailable() && supports(contract);
    }

    /** Opens the fundamentals of the contract; {@code focus} brings the window to the front unless false. */
    public static void show(Contract2 contract, SelectionContext context, Boolean focus) {
        if (!isEnabledFor(contract)) {
            return;
        }
        FundamentalsContent content = new FundamentalsContent();
        content.setContract(contract);
        Reuters2FundamentalsTab tab = new Reuters2FundamentalsTab(content);
        JFrame frame = new JFrame(tab.getTitle());
        // Closing the window disposes of the frame and the tab it holds, instead of only hiding
        // them.
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.getContentPane().add(tab);
        frame.pack();
        frame.setLocationByPlatform(true);
        // Only an explicit FALSE stops the window from taking focus; both null and TRUE request
        // it.
        frame.setAutoRequestFocus(!Boolean.FALSE.equals(focus));
        frame.setVisible(true);
    }

    /**
     * The primitive boolean is boxed here, so this overload never passes a null focus.
     */
    public static void showFundamentals(Contract2 contract, SelectionContext context, boolean focus) {
        show(contract, context, focus);
    }

    @Override
    public void execute(ClientContext ctx, Component source) throws ActionException {
        SelectionGroup group = selectionGroupOf(source);
        // A source outside any selection group yields a null contract, which is left to the checks
        // in show.
        Contract2 contract = group == null ? null : group.getContract();
        show(contract, SelectionContext.from(source), Boolean.TRUE);
    }
}
