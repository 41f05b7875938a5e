/*
 * Asks the user for a readable transfer input file and the kind of input it holds, chosen by three
 * radio buttons whose tips show example codes. The path comes from the Browse action through
 * browse, or can be typed over a path already chosen. OK validates the file and stores the chosen
 * input type in the transfer settings. Cancel clears the file, so getTargetFile then returns null.
 */
package portfolio.view;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import jcolumn.portfolio.TransferInputColumn;
import jcolumn.portfolio.TransferInputColumn.SupportedInput;

import jfix.AccountAdditionInfo;

import belvalio.Settings;

import jtable.export.CsvPageExporter;

import veldaren.FileChooser;
import veldaren.TipComponent;

import jutils.BaseDialog;
import jutils.StringUtils;
import jutils.collection.ArrayCache;

import portfolio.IdGenerator;

import trader.common.tag.Tag;
import trader.common.tag.TagButton;
import trader.common.tag.TagLabel;
import trader.common.tag.TagRadioButton;
import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils2;

public class TransferInputDialog extends BaseDialog {

	/**
	 * Set by browse or by a typed path; null until a file is chosen and again after cancel.
	 */
	private File targetFile;
	private TransferInputColumn.SupportedInput supportedInput;
	private JTextField pathField;
	
	public File getTargetFile() {
		return targetFile;
	}
	
	private TransferInputColumn.SupportedInput getSupportedInput() {
		return supportedInput;
	}

	public TransferInputDialog(Window window) {
		super(window);
		setTitle( Tags.TRANSFER_INPUT_TITLE.text() );
		buildLayout();
	}

	@Override
	public boolean onOk() {
	    return validateSelection();
	}

	/**
	 * Returns true only for a readable path that is not a directory; otherwise it shows an error
	 * and returns false.
	 */
	private boolean validateSelection() {
		// take over a changed path from the text field
		if (targetFile != null) {

			// A typed path replaces the file only when a file was already chosen; with none, the
			// text field is ignored and the no-file error shows.
			String newPath = StringUtils.trim(pathField.getText() );
			
			String path = "";
			try {
				path = targetFile.getCanonicalPath();
			}
			catch (IOException e) {
				StringUtils.logException(e);
			}
			// If the canonical path could not be read, path stays empty, so any nonblank typed
			// text replaces the file; blank text keeps the current file.
			if (!path.equals( newPath ) && !StringUtils.isEmpty( newPath )) {
				targetFile = new File( newPath );
			}
		}
		
		if( targetFile != null && ! targetFile.isDirectory() ) {
			if( targetFile.canRead() ) {
				// The chosen input type is saved to settings on a successful OK.
				getApplication().getSettings().getTransferInputSettings().setSupportedInput( getSupportedInput() );
				return true;
			} else {
				StringUtils.showError( this, Tags.FILE_NOT_READABLE.text() );
			}
		} else {
			StringUtils.showError( this, Tags.NO_FILE_SELECTED.text() );
		}
		return false;
	}

	private void buildLayout() {
		// Starts from the saved input type so the matching radio button can be preselected.
		supportedInput = getApplication().getSettings().getTransferInputSettings().getSupportedInput();
		
		JPanel pnl = new JPanel();
		pnl.setLayout( new BoxLayout( pnl, BoxLayout.Y_AXIS ));
		pnl.add( Box.createVerticalStrut(15));

		JPanel pnl6 = new JPanel();
		pnl6.setLayout( new BoxLayout(pnl6, BoxLayout.X_AXIS));
		pnl6.add( Box.createHorizontalStrut(10));
		pnl6.add( createChoicePanel());
		pnl6.add( Box.createHorizontalStrut(10));
		pnl.add( pnl6 );

		JPanel pnl4 = new JPanel();
		pnl4.setLayout( new BoxLayout(pnl4, BoxLayout.X_AXIS));
		pnl4.add( Box.createHorizontalStrut(5));
		pnl4.add( new TagLabel(Tags.FILE.plainText(),":"));
		pnl4.add( Box.createHorizontalStrut(5));
		pathField = new JTextField();
		pathField.setPreferredSize( new Dimension(400, 20) );
		pnl4.add( pathField );
		pnl4.add( Box.createHorizontalStrut(10));
		TagButton b = new TagButton( Tags.BROWSE );
		b.setAction( new PercentLookup( this, Tags.BROWSE.text() ) );
		pnl4.add( b );
		pnl4.add( Box.createHorizontalStrut(5));
		
		pnl.add( Box.createVerticalStrut(10));
		pnl.add( pnl4 );
		pnl.add( Box.createVerticalStrut(10));

		setMainComponent( (JComponent) pnl );
		
		pack();	
	}

	
	private JPanel createChoicePanel() {
		JPanel panel5 = new JPanel( new GridLayout(0,1,0,0));
		
		ButtonGroup grp = new ButtonGroup();
		
		panel5.add( new TagLabel( Tags.TRANSFER_INPUT_TYPE ) );
		
		// The same four example codes are passed as tip parameters to all three options.
		String[] choices = buildOptions();
		TagRadioButton rb = addRadioButton( panel5, grp, Tags.MODEL_CODE_INPUT, Tags.MODEL_CODE_INPUT_TIP, choices);
		TagRadioButton rb2 = addRadioButton( panel5, grp, Tags.ACCOUNT_CODE_INPUT, Tags.ACCOUNT_CODE_INPUT_TIP, choices );
		TagRadioButton rb3 = addRadioButton( panel5, grp, Tags.ENHANCED_ATTRIBUTES_INPUT, Tags.ENHANCED_ATTRIBUTES_INPUT_TIP, choices );
		
		ActionListener listener = new Checks(this, rb, rb2 );

		switch (getSupportedInput()) {
		case enhancedAttributes :
			rb3.setSelected( true );
			break;
		case accountCode :
			rb2.setSelected( true );
			break;
		case modelCode :
			rb.setSelected( true );
			break;
		// An unexpected saved value is logged and falls back to model code input.
		default :
			StringUtils.logError("Unknown choice");
			rb.setSelected( true );
			break;
		}

		for( AbstractButton b : ArrayCache.toArray( AbstractButton.class, grp.getElements() ) ) {
			((JRadioButton) b).addActionListener( listener );
		}
		
		return panel5;
	}

	/**
	 * Collects two model codes and two account codes as examples for the option tips,
	 * falling back to placeholders where none are available.
	 */
	private String[] buildOptions() {
		// Slots 0 and 1 hold model codes and slots 2 and 3 hold account codes. For example, models
		// {A, gen}, where gen is generated, give A and then the placeholder ModelCode2.
		String[] paramNames = new String[4];

		Set<String> names = getApplication().getAccountManager().getModels().getModelCodes();
		////// model codes
		if (!CollectionUtils2.isEmpty( names) ) {
			{
				int index = 0;
				for (String name : names) {
					if (!IdGenerator.isGenerated(name)) {
						paramNames[index++] = name;
						if (index == 2) break;
					}
				}
			}
		}

		if (paramNames[0] == null ) {
			paramNames[0] = "ModelCode1";
		}
		if (paramNames[1] == null ) {
			paramNames[1] = "ModelCode2";
		}

		////// account codes
		{
			AccountAdditionInfo aI = getApplication().getAccountManager().getAccountAdditionInfo();
			if (aI != null) {
				List<String> accountNames = aI.getAccountCodes();

				// Account codes fill from slot 2 and stop at slot 4, taking only names that are
				// accounts and not excluded; with no addition info both placeholders are used.
				int index = 2;
				for (String name : accountNames) {
					if (AccountAdditionInfo.isAccount(name)) {
						if (!AccountAdditionInfo.isExcluded(name)) {
							paramNames[index++] = name;
							if (index == 4) break;
						}
					}
				}
			}
			if (paramNames[2] == null ) {
				paramNames[2] = "U1";
			}
			if (paramNames[3] == null ) {
				paramNames[3] = "U2";
			}
		}

		return paramNames;
	}

	/**
	 * Wraps the button with its tip so the tip text receives the example codes, while the group
	 * keeps the three choices exclusive.
	 */
	private TagRadioButton addRadioButton( JPanel panel, ButtonGroup grp, Tag type, Tag txt, String ... paramNames ) {
		TagRadioButton rb = new TagRadioButton( type );
		grp.add( rb );
		panel.add( TipComponent.wrap( rb, txt, paramNames ));
		return rb;
	}

	@Override
	public void onCancel() {
		// Clearing first makes getTargetFile return null once the dialog is cancelled.
		cleanUp();
		super.onCancel();
	}

	/** A cancelled dialog leaves no file chosen. */
	private void cleanUp() {
		targetFile = null;
	}

	/** Lets the user pick the file and shows its path; a cancelled choice keeps the file before it. */
	static void browse(TransferInputDialog dialog) {
		File file = chooseFile(dialog.pathField);
		if (file != null) {
			dialog.targetFile = file;
			dialog.pathField.setText(file.getAbsolutePath());
		}
	}

	/** Takes the input type the user chose. */
	static void setSupportedInput(TransferInputDialog dialog, TransferInputColumn.SupportedInput input) {
		dialog.supportedInput = input;
	}
	
	private static File chooseFile(JComponent pnl) {
		// Opens in the working directory and limits the listing through the CSV exporter's filter.
		FileChooser fc = new FileChooser(Settings.getWorkingDirectory());
		fc.setFileFilter( CsvPageExporter.CSV_FILTER );
		fc.setMultiSelectionEnabled(false);
		// Only an explicit cancel yields null; any other outcome returns the chooser's selected
		// file.
		if (fc.showOpenDialog(pnl) == JFileChooser.CANCEL_OPTION) {
			return null;
		}
		return fc.getSelectedFile();
	}
}
