package tordenex;

import feature.clearing.ClearingComboBox;
import feature.font.FontType;

import jalrotor.def.AccountSpec;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileFilter;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jclient.ClientContext;
import jclient.login.UserDirUsage;

import fa.allocations.AllocationBoxFiller;

import ji18n.Language;

import veldaren.FileChooser;
import veldaren.KeyHandler;
import veldaren.SwingFileChooser;

import jutils.StringUtils;

import mivalia.FileInfo;

import trader.common.ComponentUtils;
import trader.common.document.DocumentFactory;
import trader.common.document.NumberDocument;
import trader.common.tag.TagLabel;
import trader.order.entry.OrderEntryMode;

import twslaunch.jutils.StreamUtils;
import twslaunch.jutils.thread.DelayedTask;

/** Panel of the basket dialog: the basket file combo, the multiplier,
 *  the account controls and the load, save and index buttons.
 */

public class BasketPanel extends JPanel
{
    /** Largest multiplier accepted on load */

    private static final int DEFAULT_COUNT = 10;

    /** mode constants */

    public static final int LOAD_MODE = 0;
    public static final int SAVE_MODE = 1;

    /** constants for the panel */

    private static final int MIN_WIDTH  = 200;
    private static final int PREF_WIDTH = 225;

    /* the owning dialog */
    private InitListener owner;

    /* last file name, kept for the listeners */
    private String lastFileName;

    /** This is what I choose the basket file from */

    private KeyHandler basketCombo = new KeyHandler<>();

    /** Another component to show the multiplier -- multiplies
     *  the original share
     */

    private JTextField multiplierField = new JTextField(DocumentFactory.numberDocument(),"1",5);

    /** This is what I pick the account with, and it
     *  knows which account I am talking about
     */

    private final AllocationClearingState controller = new AllocationClearingState(this);

    /** The component to deliver the account selection */

    private final ClearingComboBox accountSelector =
            new ClearingComboBox(controller, controller, OrderEntryMode.isMultiAccount() || getContext().accountSettings().allowAccountChoice());

    /** The change type selection */

    private final JComboBox changeCombo = new JComboBox();

    /** This shows the pct change */

    private final JTextField limitField = new JTextField(new NumberDocument(false, true), null, 5);

    /** Static to the language */

    private JLabel multiplierLabel = new TagLabel("Multiplier");

    private JLabel accountLabel = new TagLabel("Account");

    private JLabel basketFileLabel = new TagLabel("Basket_File");

    /** Push buttons to load, create an index, or save the basket */

    private JButton loadButton = new BasketButton("Load");

    private JButton browseButton = new BasketButton("Browse_dots");

    private JButton saveButton = new BasketButton("Save");

    private JButton indexButton = new BasketButton("Create_Index_Basket");

    /** filter for the files listed in the combo */

    private final FileFilter fileFilter = new BasketFileFilter(this);

    /** make sure to not call "onLoad" twice! */

    private boolean loading = false;

    public Object getSelectedItem() {
        return basketCombo.getSelectedItem();
    }

    private static ClientContext getContext() {
        return ClientContext.instance();
    }

    /** constructor */
    public BasketPanel(InitListener owner)
    {

        // store
        this.owner = owner;

        accountSelector.resetEditor();
        controller.setUserChoice(AbstractBasketTabable.UserChoice.UNKNOWN);

        // With a fixed change type the combo stays empty and has no listener; enableControls,
        // disableControls and onLoad all check the same setting.
        if (!ClientContext.instance().userSettings().isChangeTypeFixed()){
            AllocationBoxFiller.fill(changeCombo, null);
            changeCombo.addActionListener(new ChangeComboListener(this));
        }

        basketCombo.setEditable( true);

        FontType type = this.owner.getFontType();

        ComponentUtils.setMinimumWidth(basketCombo,      type, MIN_WIDTH);
        ComponentUtils.setPreferredWidth( basketCombo,     type, PREF_WIDTH);

        setLayout(
            new FlowLayout(
                FlowLayout.LEFT));

        // add the stuff
        add(
                basketFileLabel);
        add(
                basketCombo);
        add(
                browseButton);
        add(
                Box.createHorizontalStrut(5));

        add( multiplierLabel);
        add( multiplierField);
        add(
            Box.createHorizontalStrut(5));

        // Account controls appear only when the account field is shown and choosable, or in
        // multi-account mode; the change combo and limit field also need a non-fixed change type.
        if ( (getContext().accountSettings().showAccountField()
                && getContext().accountSettings().allowAccountChoice())
            || OrderEntryMode.isMultiAccount())
        {
            add(
                this.accountLabel);
            add(
                this.accountSelector);

            // only if I have a combo, add it
            if (!ClientContext.instance().userSettings().isChangeTypeFixed())
            {
                add(
                        this.changeCombo);
                add(
                        this.limitField);

                // Sets the initial visibility of the change combo and limit field from the account
                // state.
                updateChangeCombo();
            }
        }


        add(
            Box.createHorizontalStrut(5));

        add(
            loadButton);
        if ( getContext().userSettings().isIndexBasketEnabled()) {
            add(
                    indexButton);
        }
            
        add(
            saveButton);

        /**  Set items in basketCombo after basketPanel created */
        basketCombo.setItems(ClientContext.instance().fileSettings().recentFiles().filter(fileFilter));

        // No file starts selected. The combo listener is added only after this, so filling and
        // clearing the combo here cannot start a load.
        basketCombo.setSelection((Object)null);

        basketCombo.addActionListener( new BasketComboListener( this));

        basketCombo.addPopupMenuListener( new AutoHotListFocusListener( this));

        // add the action listeners
        browseButton.addActionListener( new BrowseButtonListener( this));
        saveButton.addActionListener( new SaveButtonListener( this));
        loadButton.addActionListener( new LoadButtonListener( this));
        indexButton.addActionListener( new IndexButtonListener( this));
        limitField.addFocusListener(new AmountFocusListener( this));
    }

    protected void onDroppedDown()
    {
        // refresh the file list, keeping the selection
        basketCombo.refresh(
                ClientContext.instance().fileSettings().recentFiles().filter( fileFilter),
                -1,
                basketCombo.getSelectedItem());
    }

    /** Check on the acount profile */

    public AccountSpec getAccountSpec()
    {
        // go
        return ( this.controller.getAccountSpec());
    }

    /*
     * Allows the user to pick a file and loads it
     */

    private void onBrowse()
    {
        // Loads only when a file was chosen, exists, and the owner allows a plain load, so the
        // clear-page question in onLoad never comes up from here.
        if (!chooseFile( LOAD_MODE))
        {
            return;
        }

        String fileName = resolveFileName( false);

        // try to load it
        if ( !StreamUtils.fileExists( fileName))
        {
            return;
        }

        if ( this.owner.canLoadBasket())
        {
            onLoad();
        }
    }//end method onBrowse()

    /**
     * Shows a file chooser, an open dialog for LOAD_MODE and
     * a save dialog otherwise, and puts the chosen file into the combo.
     *
     * @return true if a file was chosen
     */
    public boolean chooseFile(int selMode)  {

        String chosenDir  = ClientContext.instance().fileSettings().directories().getBasketDir();
        String activeFile = null;                 //Active file

        // The chooser starts in the directory of a selected FileInfo that holds a file, or the
        // session user directory when it has none; a typed String keeps the basket directory.
        Object o = getSelectedItem();
        if ( o != null && o instanceof FileInfo) {
            FileInfo fInfo = (FileInfo)o;
            if (fInfo.hasFile()) {
                String inDir      = fInfo.getDirectory();
                String inFileName = fInfo.getFileName();
                if ( inDir == null) {
                    inDir = getContext().userDirs().getDir(UserDirUsage.SESSION);
                }
                chosenDir  = inDir;
                activeFile = inFileName;
            }
        }

        FileChooser chooser = new SwingFileChooser(chosenDir);

        chooser.setFileFilter( BasketFileType.BASKET.getFilter());

        // set the current file, if known
        if ( null != activeFile) {
            chooser.setSelectedFile(
                new File(
                    chosenDir, activeFile));
        }

        int status;
        if (selMode == LOAD_MODE)
        {
            status = chooser.showOpenDialog(this.owner.getDialogParent());
        }
        else
        {
            status = chooser.showSaveDialog(this.owner.getDialogParent());
        }

        // 1 is the chooser's cancel result
        if ( status != 1) {
            if ( chooser.getSelectedFile() != null) {
                File resFile = chooser.getSelectedFile();
                String fileName = resFile.getName();
                // The directory stored in the combo ends with the separator.
                String dirPath = resFile.getParent() + File.separator;
                FileInfo fileInfo = new FileInfo(dirPath, fileName);

                basketCombo.addFile(fileInfo);
                return true;
            }
        }

        return false;
    }//end of method chooseFile()

    /**
     * Called on combo actions: loads the selected file if it exists
     * and the owner allows it.
     */

    private void onFileSelection( ActionEvent event)
    {
        // check
        if ( event.getActionCommand() == null) {
            return;
        }
        // Only "comboBoxChanged" actions may start a load; the null check above keeps equals from
        // running on a null command.
        if ( !event.getActionCommand().equals("comboBoxChanged"))
        {
            // only these actions can be handled
            return;
        }
        // check the "do not process these events"
        if ( StringUtils.isEventSuppressed()) {
            return;
        }

        // The name is resolved before the focusLost suppression check, so its side effects on the
        // combo and recent files happen even when no load follows.
        String enteredText = resolveFileName(false);

        if (StringUtils.isSuppressed( (Class) null,"focusLost" ))
        {
            return;
        }

        // A typed name of a file that does not exist is ignored without a message.
        if ( !StreamUtils.fileExists(enteredText)) {
            return;
        }

        if ( this.owner.canLoadBasket()) {
            onLoad();
        }
    }//end method onFileSelection(ActionEvent event)

    /** I am called when the load button is pushed
     *  -- just treat this like a browse if I do
     *     not know what I want to load
     */

    public void onLoad() {
        try
        {
            // Re-entry guard: while set, onLoad does nothing, so triggers that arrive close
            // together produce a single load.
            if (this.loading) {
                return;
            }
            this.loading = true;

            String enteredText = resolveFileName(false);

            // No usable name: open the chooser, then resolve again with reporting on, so a
            // cancelled chooser shows the message and ends the load.
            if (enteredText == null) {
                //Browse and assign a file
                chooseFile(LOAD_MODE);
                enteredText = resolveFileName(true);
                //We cancled the browse, or we got a good file
                if (enteredText == null)
                    return;
            }

            // An unparsable or empty multiplier leaves 0 here, which the range check below
            // rejects.
            float multiple = 0.0F;
            try {
                multiple = Float.parseFloat(multiplierField.getText());
            } catch (final Exception ignored) {
            }
            // The accepted range is above 0 up to DEFAULT_COUNT inclusive: "2.5" and "10" load,
            // while "0", "-1" and "10.5" show the message filled with 10.
            if (multiple <= 0 || multiple > DEFAULT_COUNT) {
                StringUtils.informFormatted(this, Language.get("BasketDlg_Inform_2"), String.valueOf(DEFAULT_COUNT));
                return;
            }

            // ask whether the basket page should be cleared
            if (!this.owner.canLoadBasket())
            {
                // Reached only when the owner refuses a plain load. Cancel aborts, Yes clears the
                // page first, and any other answer loads on top of the existing page.
                String headerText1 = Language.get("Clear_Basket_Page");

                String optionChoice = StringUtils.ask( this, headerText1, 0);

                if (optionChoice.equals( StringUtils.CANCEL_ANSWER))
                {
                    return;
                }

                if (optionChoice.equals( StringUtils.YES_ANSWER))
                {
                    owner.clearBasketPage(false);
                }
            }

            // send the request to load table
            ActionContext t4 = new ActionContext();

            t4.setFileName( enteredText);
            t4.setMultiplier( multiple);
            t4.setAccount( getAccountSpec());

            // With a fixed change type the combo was never filled, so the type comes from the
            // selected account instead.
            if ( ClientContext.instance().userSettings().isChangeTypeFixed())
            {
                // take the change type of the account
                t4.setChangeType(
                        getContext().accountService().changeTypeFor(
                            getAccountSpec().getAccountId()));
            }
            else
            {
                t4.setChangeType( getChangeSelection());
            }

            t4.setLimit(this.getLimitText());

            // let the dialog handle this
            this.owner.loadBasket( t4);
        }
        finally {
            // Runs on every exit, early returns included, so the flag always clears; until the
            // delayed reset runs, every further call to onLoad returns at once.
            DelayedTask.schedule(100, this::clearLoading);
        }
    }//end void onLoad()

    /** Saves the basket to the selected file, asking for one
     *  if none is selected
     */

    public void saveBasket( boolean allowBlankCategories)
    {
        // Reuses the current selection when it resolves and asks for a file only otherwise; a
        // cancelled chooser shows the message and saves nothing.
        String fileName = resolveFileName(false);
        if (fileName == null) {
            //Couldn't get a good file name, get one from the browser
            chooseFile(SAVE_MODE);
            //Get the file.
            fileName = resolveFileName( true);
            //If we canceled the browse, then we can't have a name, drop the save
            if ( fileName == null)
                return;
        }
        // The owner is told of the save only after its saveBasket returns.
        this.owner.saveBasket( fileName, allowBlankCategories);
        this.owner.onBasketSaved( fileName);
    }//end saveBasket(boolean allowBlankCategories)

    /** Asks for a file with the save dialog and saves the basket into it */
    public void onSaveAsBasketFromIndexPanel(  ) {
        // Unlike saveBasket, this always opens the chooser and never reports. If the chooser is
        // cancelled, nothing is saved; otherwise the save is dropped when
        // nothing resolves.
        if (!chooseFile(SAVE_MODE))
            return;
        String fileName  = resolveFileName(false);
        if ( fileName == null)
            return;
        this.owner.saveBasket( fileName, false);
        this.owner.onBasketSaved( fileName);
    }//end onSaveAsBasketFromIndexPanel(  )

    /** clears the given file name */

    public void clearSelection()
    {
        // set the combo to the empty name
        this.basketCombo.setSelectedItem( null);
    }//end void clearSelection()

    /** set/choose the given file name */

    public void selectName( String nFile)
    {
        if (  StringUtils.hasText( nFile))
        {
            this.basketCombo.selectText( nFile);

            // resolve the file name (this normalizes the name given the panel)
            this.resolveFileName( false);
        }
    }

    /** "Normalize" the file name, please!
     *  give nDoReport == true, if I should report the error
     *
     * @param    boolean nDoReport
     *
     * @return   String, or null if no file is selected
     */

    public String resolveFileName( boolean nDoReport)
    {
        // get the active selection
        Object o = getSelectedItem();
        // A null item or empty text counts as no selection and yields null. A typed String is
        // wrapped in a new FileInfo; a FileInfo item is updated in place.
        if ( null != o
            && !( o instanceof String && StringUtils.isEmpty( (String) o)))
        {
            FileInfo fInfo = o instanceof String
                ? new FileInfo( (String)o)
                : (FileInfo) o;

            // if a directory is not given, use the "default"
            if ( StringUtils.isEmpty( fInfo.getDirectory()))
            {
                fInfo.setDirectory(
                      getDefaultDir());
            }

            // also, see that a file is set
            if (  fInfo.hasFile())
            {
                 String fileName = fInfo.getFileName();

                 // A name without a dot gets an extension. For "orders", "orders.csv" wins if it
                 // exists, else "orders.bsk"; if neither exists ".csv" is added anyway.
                 if ( fileName.indexOf('.') == -1)
                 {
                     // no extension: try .csv, then .bsk

                     String test = fInfo.toString()  + ".csv";

                     if ( StreamUtils.fileExists( test))
                     {
                         fInfo.addExtension( ".csv");
                     }
                     else
                     {
                         test = fInfo.toString() + ".bsk";

                         if ( StreamUtils.fileExists( test))
                         {
                             // use this file name
                             fInfo.addExtension( ".bsk");
                         }
                         else
                         {
                             // default this thing to a clean state
                             // that way the user can "see"
                             // the right file name
                             fInfo.addExtension( ".csv");
                         }
                     }
                 }

                 // chance to change the next default
                 ClientContext.instance().fileSettings().directories().setBasketDir(
                          fInfo.getDirectory());
                 // Resolving is not read-only: it stores the directory as the next basket default,
                 // records a recent file and reselects the normalized entry in the combo, which is
                 // why selectName calls it.
                 ClientContext.instance().fileSettings().addRecentFile(
                          fInfo);

                 // default it back in the select
                 this.basketCombo.selectFile( fInfo);

                 return ( fInfo.toString());
            }
        }//end if(null != o)

        // output the error
        if ( nDoReport)
        {
            // output it
            StringUtils.inform( this, Language.get( "BasketDlg_Inform_1"));
        }
        // Also reached when the FileInfo holds no file name.
        return ( null);
    }//end String resolveFileName( boolean nDoReport)

    private static String getDefaultDir()
    {
        String ret = null;

        ret =
            ClientContext.instance().fileSettings().directories().getBasketDir();

        return ( ret);

    }//end String getDefaultDir()

    /****************************
     * method: onIndexBasketButton   *
     *                         *
     ***************************/

    public void onIndexBasketButton()
    {
        // Toggles the index panel; the label is then refreshed from the owner's state, not from
        // the branch taken.
        if (  this.owner.isIndexPanelOpen())
        {
            onCloseIndexBasket();
        }
        else
        {
            onCreateIndexBasket();
        }

        // update the indexButton with an appropriate label
        updateIndexButtonText();
    }

    /****************************
     * Method: updateIndexButtonText   *
     *                         *
     ***************************/

    public void updateIndexButtonText()
    {

        if ( this.owner.isIndexPanelOpen())
        {
            this.indexButton.setText(Language.get("Close_Index_Panel"));
        }
        else
        {
            this.indexButton.setText(Language.get("Create_Index_Basket"));
        }
    }

    /****************************
     * Method: onCreateIndexBasket   *
     *                         *
     ***************************/

    private void onCreateIndexBasket(  )
    {
        // call the parent
        this.owner.openIndexPanel();

        // Index mode is set after the panel opens; closing the panel does not reset it in this
        // class.
        this.owner.setIndexMode( true);

    }//end method onCreateIndexBasket()

    /****************************
     * Method: onCloseIndexBasket   *
     *                         *
     ***************************/

    private void onCloseIndexBasket()
    {
        this.owner.closeIndexPanel();

    }//end method onCloseIndexBasket()

    /** Enables the account controls and the buttons */

    public void enableControls()
    {
        this.accountLabel.setEnabled( true);

        this.accountSelector.setEnabled(true);

        (  this.saveButton).setEnabled( true);

        ( this.loadButton).setEnabled( true);
        // With a fixed type the change combo is never filled, so its visibility is left alone.
        if (ClientContext.instance().userSettings().isChangeTypeFixed()){
            return;
        }
        updateChangeCombo();
    }//end void enableControls()

    /** Disables the account controls and the buttons */

    public void disableControls()
    {

        this.accountLabel.setEnabled( false);
        this.accountSelector.setEnabled(false);

        (  this.saveButton).setEnabled( false);

        ( this.loadButton).setEnabled( false);
        if (ClientContext.instance().userSettings().isChangeTypeFixed()){
            return;
        }
        updateChangeCombo();

    }//end void disableControls()

    /** Small utility */

    private void updateChangeCombo()
    {
        // The change combo shows only while the account selector is enabled and the account allows
        // a change type; the limit field follows it.
        if (  this.accountSelector.isEnabled())
        {
            this.changeCombo.setVisible(
                this.controller.getAccountSpec().allowsChangeType());
        }
        else
        {
            this.changeCombo.setVisible(
                false);
        }
        updateLimitVisibility();
    }

    private void updateLimitVisibility()
    {
        limitField.setVisible(
            isLimitVisible());
    }

    private boolean isLimitVisible()
    {
        // The limit field is visible only for the "PctChange" selection in a visible change combo.
        if (  !this.changeCombo.isVisible())
        {
            return
                false;
        }
        else
        {
            return (
                "PctChange".equals(
                getChangeSelection()));
        }
    }

    /** get the change selection */

    public String getChangeSelection()
    {
        // Null while the combo is hidden, so a hidden combo never supplies a change type.
        return ( this.changeCombo.isVisible()
            ? ( String)
                this.changeCombo.getSelectedItem()
            : null);
    }

    private double parseLimit()
    {
        // Double.MAX_VALUE marks "no limit" for a hidden field and for unparsable text.
        if (  !isLimitVisible())
        {
            return
                Double.MAX_VALUE;
        }

        try
        {
            return
                Double.parseDouble(
                    this.limitField.getText());
        }
        catch ( Exception e)
        {
            return
                Double.MAX_VALUE;
        }
    }

    /** Return the given text or NULL if we don't have a good selection */

    public String getLimitText()
    {
        double d = parseLimit();

        if (  d == Double.MAX_VALUE)
        {
            return
                null;
        }
        // Zero also means no limit: "2.5" returns "2.5", while "0", "abc" or a hidden field return
        // null.
        if (  d != 0)
        {
            return
                this.limitField.getText().trim();
        }
        else
        {
            return
                null;
        }
    }//end String getLimitText()

    /**
     * Called only from the delayed task scheduled in onLoad.
     */
    private void clearLoading()
    {
        this.loading = false;
    }

    static AllocationClearingState getController(BasketPanel panel)
    {
        return panel.controller;
    }

    static String getLastFileName(BasketPanel panel)
    {
        return panel.lastFileName;
    }

    static void setLastFileName(BasketPanel panel, String fileName)
    {
        panel.lastFileName = fileName;
    }

    static JTextField getLimitField(BasketPanel panel)
    {
        return panel.limitField;
    }

    static JButton getLoadButton(BasketPanel panel)
    {
        return panel.loadButton;
    }

    static JButton getSaveButton(BasketPanel panel)
    {
        return panel.saveButton;
    }

    static InitListener getOwner(BasketPanel panel)
    {
        return panel.owner;
    }

    static ClientContext getSharedContext()
    {
        return getContext();
    }

    static void fileSelected(BasketPanel panel, ActionEvent event)
    {
        panel.onFileSelection(event);
    }

    static void browse(BasketPanel panel)
    {
        panel.onBrowse();
    }

    static void refreshChangeCombo(BasketPanel panel)
    {
        panel.updateChangeCombo();
    }
}
