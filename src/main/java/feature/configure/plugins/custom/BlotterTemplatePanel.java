package feature.configure.plugins.custom;

import feature.blotter.BlotterConfig;
import feature.configure.ConfigurationException;
import feature.configure.panels.generic.ConfigContainerPanel;

import java.io.File;

import javax.swing.JPanel;

import jclient.ClientContext;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;
import trader.configuration.gui.StatusReporter;

public class BlotterTemplatePanel 
extends ConfigContainerPanel
{

	private static final Logger logger = LogManager.getLogger(BlotterTemplatePanel.class);

	private final EmailConfigEditor templatePanel;
	private final BlotterConfig blotterConfig;
	private final ChooseConverterFileAction chooseConverterFileAction;
	private StatusReporter settingsPanel;

	/**
	 * Without a status reporter, chooseConverterFileAction stays null and updateFileStatus does nothing.
	 * Otherwise the action exists only when the license is enabled.
	 */
	public BlotterTemplatePanel(BlotterConfig blotterConfig)
	{
		super();
		StringUtils[] randomArray = BlotterLayoutPlugin.getCachedFlags();
		ClientContext ctx;

		this.blotterConfig = blotterConfig;

		StringUtils[] items = randomArray;
		templatePanel = new TemplateEditor();

		ctx = ClientContext.getInstance();
		ChooseConverterFileAction action;

		if(items == null){
			settingsPanel = ctx.getServices().getStatusService().getReporter();
			addComponentWithBorder((JPanel)templatePanel, 0, 0x65, null);
			if(settingsPanel == null){
				action = null;
				chooseConverterFileAction = action;
				return;
			}
		ctx = getClientContext();}
		if(ctx.getLicense().isEnabled()){
			action = new ChooseConverterFileAction(null);
		} else {
			action = null;
		}
		chooseConverterFileAction = action;
	}

	/**
	 * Reports under the CONVERTER_FILE tag whether the converter file exists. Returns without
	 * reporting when there is no reporter or no action, and reports missing when the action gives
	 * no file.
	 */
	private void updateFileStatus()
	{
		StringUtils[] items = BlotterLayoutPlugin.getCachedFlags();
		BlotterTemplatePanel panel = this;
		if(items == null){
			if(panel.settingsPanel == null){
				return;
			}
			panel = this;
		}
		ChooseConverterFileAction action = panel.chooseConverterFileAction;
		if(items == null){
			if(action == null){
				return;
			}
			chooseConverterFileAction.prepare();
		action = chooseConverterFileAction;}
		File file = ChooseConverterFileAction.getFile(action);
		String tag = Tags.CONVERTER_FILE.getId();
		File file_ = file;
		if(items == null){
			if(file_ == null){
				settingsPanel.reportMissing(tag);
				return;
			}
		file_ = file;}
		if(file_.exists()){
			settingsPanel.reportFound(tag);
			if(items == null){
				return;
			}
		}
		settingsPanel.reportMissing(tag);
	}
	@Override
	protected void applySettings(boolean flag) 
			throws ConfigurationException
	{
		templatePanel.apply(blotterConfig.getBlotterEmailConfig());
	}

	@Override
	protected void loadSettings() 
	{
		templatePanel.load(blotterConfig.getBlotterEmailConfig());
	}

	/**
	 * File status is refreshed both when the view opens and when it is released.
	 */
	@Override
	public void prepareView()
	{
		super.prepareView();
		updateFileStatus();
	}

	@Override
	public void releaseView()
	{
		super.releaseView();
		updateFileStatus();
	}



	static Logger getLogger() {
		return logger;
	}
}
