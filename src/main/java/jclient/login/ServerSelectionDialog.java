/*
 * Modal chooser listing one entry per given file plus a fixed default entry and a manual entry,
 * sorted, with the first row preselected. Selecting through the button, a double click or the key
 * listener stores the chosen entry's path and disposes the dialog. Cancelling or closing disposes
 * it without touching the path, so a caller reads getSelectedPath afterwards and gets null if
 * nothing was chosen. The connect method works separately: after confirmation it resets the stored
 * settings and restarts the client.
 */
package jclient.login;

import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.io.File;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import jclient.ClientContext;

import veldaren.BaseDialog;
import veldaren.OrderListener;
import veldaren.plaf.modern.ModernSpacingSystem;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import jutils.StringUtils;

import trader.action.ActionBase;
import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.configuration.gui.StatusReporter;

class ServerSelectionDialog extends BaseDialog {

    /**
     * Shared static entries, so matchesDefault and matchesCustom compare against the same captions
     * that appear in every list.
     */
    public static final ServerEntry defaultEntry = new ServerEntry( Tags.DEFAULT_SETTINGS.caption() );
    private static final ServerEntry manualEntry = new ServerEntry( Tags.MANUAL_SETTINGS.caption() );

    /**
     * Built during field initialisation with this dialog as target, and turned into buttons later
     * by createButtonPanel.
     */
    private final ActionBase selectAction = new SelectServerAction(this, Tags.SELECT);
    private final ActionBase cancelAction = new CancelServerAction(this, Tags.CANCEL);

    private final JList list;

    /**
     * Stays null until selectAndClose runs.
     */
    private String selectedPath;

    public String getSelectedPath() {
        return selectedPath;
    }

    ServerSelectionDialog( JFrame parent, Tag title, File[] files ) {
        super( parent, title.text(), true );

        list = createList( files );
        JScrollPane ps = new JScrollPane(list);
        ps.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );

        Container c = getContentPane();
        c.setLayout( new BorderLayout() );
        c.add( new StatusReporter( Tags.SETTINGS_SELECTION_HEADER ), BorderLayout.NORTH );
        c.add( ps, BorderLayout.CENTER );
        c.add( createButtonPanel(), BorderLayout.SOUTH );

        // Packed before centring so centerOnOwner uses the final size.
        pack();

        setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
        StringUtils.centerOnOwner( this );
    }

    private OrderListener createButtonPanel() {
        final OrderListener buttons = new OrderListener();
        buttons.setLayout( new BoxLayout(buttons, BoxLayout.LINE_AXIS) );
        buttons.add( Box.createHorizontalGlue() );

        final JButton selectBtn = selectAction.createButton();
        buttons.add( selectBtn );
        buttons.add(ComponentUtils.createGap());
        final JButton cancelBtn = cancelAction.createButton();
        buttons.add( cancelBtn );
        buttons.add(Box.createHorizontalGlue() );
        buttons.alignButtons();
        ComponentUtils.bindCancelAction(this, cancelAction);
        // Classic look gets a plain gap border and returns here; modern look adds primary and
        // secondary styling, the modern font on the whole content pane and an L-sized stack inset.
        if( ! ModernLookAndFeel.isActive() ) {
            final Dimension gap = ComponentUtils.DEFAULT_GAP;
            buttons.setBorder(BorderFactory.createEmptyBorder( gap.height, gap.width, gap.height, gap.width));
            return buttons;
        }
        stylePrimaryButton(selectBtn);
        styleButton(cancelBtn);
        ComponentUtils.applyFont(FontType.MOSAIC.font(), getContentPane());
        buttons.setBorder(ModernSpacingSystem.InsetType.STACK.getInset(getFont(),
                ModernSpacingSystem.InsetSize.L));
        return buttons;
    }

    private JList createList( File[] files ) {
        // Two extra slots follow the files. With three files the array has five entries: files at
        // 0–2, default at 3, manual at 4, until sorting reorders them.
        final ServerEntry[] profiles = new ServerEntry[ files.length + 2 ];
        for( int i = 0; i < files.length; ++i ) {
            profiles[ i ] = new ServerEntry( files[ i ] );
        }
        profiles[ profiles.length - 2 ] = defaultEntry;
        profiles[ profiles.length - 1 ] = manualEntry;
        // Sorting uses ServerEntry's natural order, so the default and manual entries need not
        // stay last; with no files the list still holds those two.
        Arrays.sort( profiles );

        final JList list = new JList<>( profiles );
        list.setVisibleRowCount( 9 );
        list.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        // Row 0 after sorting is preselected, so pressing Select at once picks whichever entry
        // sorts first.
        list.setSelectedIndex( 0 );
        list.addMouseListener( new ListDoubleClickHandler(this) );
        list.addKeyListener( new ServerListKeyListener(this) );
        return list;
    }

    private void selectAndClose() {
        final ServerEntry e = (ServerEntry) list.getSelectedValue();
        // No selection gives a null path, the same as cancelling.
        selectedPath = e == null ? null : e.getPath();
        dispose();
    }

    void connect() {
        if( StringUtils.confirm( ClientContext.activeWindow(), Tags.RESET_SETTINGS_CONFIRMATION.text() ) ) {
            // Dispose and restart run only after resetSettings returns; if it throws, the dialog
            // stays open and the error is shown, and a failing restart lands in the same handler.
            try {
                getClient().settingsStore().resetSettings();
                dispose();
                getClient().lifecycle().restart();
            } catch( Exception e ) {
                StringUtils.showError( getClient().mainFrame(), Tags.RESET_SETTINGS_FAILED.text() );
            }
        }
    }

    /**
     * Caption tests against the shared default and manual entries, via StringUtils.isEqual.
     */
    boolean matchesDefault( final String caption) {
        return StringUtils.isEqual(caption, defaultEntry.getCaption() );
    }

    boolean matchesCustom( final String caption) {
        return StringUtils.isEqual(caption, manualEntry.getCaption() );
    }

    /**
     * Static entry point used by SelectServerAction and ListDoubleClickHandler to reach the
     * private method.
     */
    static void select( final ServerSelectionDialog dialog ) {
        dialog.selectAndClose();
    }
}
