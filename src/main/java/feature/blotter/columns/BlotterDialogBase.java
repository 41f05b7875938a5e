/*
 * Base for blotter confirm dialogs with a fixed confirm icon, help text, no detail text and no
 * resizing. A static flag lets submit go through only while no other dialog of this family is
 * marked open; dispose clears it. Static helpers show QuoteService, PercentLookup or
 * RendererTooltipGenerator against the main window and return their submit result.
 * formatDateTimeMessage picks a message tag from the user's time format. Construction goes through
 * the package-private constructor, which requires a DialogAccessToken.
 */
package feature.blotter.columns;

import jclient.ClientContext;

import norrivio.DateTimeAttribute;

import java.awt.Window;

import javax.swing.Icon;

import trader.common.Icons;
import trader.common.tag.Tags;
import trader.order.confirm.BaseConfirmDialog;

public abstract class BlotterDialogBase extends BaseConfirmDialog {

    // set while a dialog is open, reset on dispose
    private static boolean initialized;

    @Override
    protected Icon icon() {
        return Icons.CONFIRM.getIcon();
    }

    @Override
    protected String detailText() {
        return null;
    }

    @Override
    protected String getHelpText() {
        return Tags.CONFIRM_HELP.getText();
    }

    @Override
    public boolean isResizable() {
        return false;
    }

    /**
     * Private, so the token constructor below is the only way in.
     */
    private BlotterDialogBase(Window parent) {
        super(parent);
    }

    @Override
    public void dispose() {
        initialized = false;
        super.dispose();
    }

    private static ClientContext getApp() {
        return ClientContext.getInstance();
    }

    private static boolean checkPair(String ccyPair, String column) {
        return new QuoteService(getApp().getMainWindow(), ccyPair, column).submit();
    }

    private static boolean checkAttribute(DateTimeAttribute attribute) {
        return new PercentLookup(getApp().getMainWindow(), attribute).submit();
    }

    private static boolean checkDateRange(DateTimeAttribute attribute) {
        return new RendererTooltipGenerator(getApp().getMainWindow(), attribute).submit();
    }

    @Override
    public boolean onOk() {
        // Accepts every OK press without checks.
        return true;
    }

    @Override
    public boolean submit() {
        // The flag is shared by all subclasses; while it is set, later submits return false
        // without showing anything.
        if (!initialized) {
            initialized = true;
            return super.submit();
        }
        return false;
    }

    public static String formatDateTimeMessage(String column, String row) {
        String format = getApp().getSettings().getUserSettings().getDisplaySettings().getTimeFormat();
        // "MMM-dd HH:mm:ss" picks the 24-hour tag and "MMM-dd hh:mm:ss a" the 12-hour tag; any
        // other format uses the custom tag with the format string as a third argument.
        return "MMM-dd HH:mm:ss".equals(format) ? Tags.DATE_TIME_24H.format(new String[]{column, row}) : ("MMM-dd hh:mm:ss a".equals(format) ? Tags.DATE_TIME_12H.format(new String[]{column, row}) : Tags.DATE_TIME_CUSTOM.format(new String[]{column,
                row, format}));
    }

    /**
     * Package-level wrappers let other classes here call the private checks.
     */
    static boolean checkAttributeStatic(DateTimeAttribute attribute) {
        return BlotterDialogBase.checkAttribute(attribute);
    }

    static boolean checkDateAttributeStatic(DateTimeAttribute attribute) {
        return checkDateRange(attribute);
    }

    static boolean checkPairStatic(String a, String b) {
        return BlotterDialogBase.checkPair(a, b);
    }

    /**
     * The token itself is not used; requiring it in the signature is what limits who can construct
     * these dialogs.
     */
    BlotterDialogBase(Window parent, DialogAccessToken token) {
        this(parent);
    }
}
