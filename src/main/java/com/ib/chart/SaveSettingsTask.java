package com.ib.chart;

import java.io.IOException;
import java.util.logging.Level;

import ji18n.Language;

import jutils.ChartLogWriter;
import jutils.LogUtils;
import jutils.StringUtils;

/**
 * Saves the chart window settings to a file.
 */
class SaveSettingsTask extends NamedTask {

	final String fileName;						// shown in the error message

	final ChartWindow chartWindow;

	/**
	 * Constructor
	 * @param chartWindow - window whose settings are saved
	 * @param settingsFileName - settings file name
	 * @param fileToSave - file name shown when saving fails
	 */
	SaveSettingsTask(ChartWindow chartWindow, String settingsFileName, String fileToSave) {
		
		// The task name is the settings file name: saveSettings writes to it and onSuccess reports
		// it. fileName appears only in the error message.
		super(settingsFileName);
		this.chartWindow = chartWindow;
		this.fileName = fileToSave;
	}

	/**
	 * Saves the chart window settings; sub chart settings are saved first when configured.
	 */
	@Override
	public void saveSettings() throws IOException {
		
		// Sub charts go through SubChartSaver before the window's own settings file is written.
		if ( chartWindow.chartWinConfig().saveSubCharts() ) {
			
			chartWindow.processEverySubChart( new SubChartSaver(this) );							
		}
		
		ChartWindow.saveChartWindowSettingAsFile( this.getName(), this.chartWindow.chartWindowSetting() );
		
	}
	
	/**
	 * Logs the failure and shows an error message.
	 */
	@Override
	public void onError(String exceptionMsg) {
	
		LogUtils.log( ChartWindow.class, ChartLogWriter.DebugArea.CHARTS, Level.WARNING, this, 
				"Error writing file", this.getName(), exceptionMsg );
		
		// The user sees fileName, while the log line above records the task name.
		String errMsg = Language.get("Failed_to_save_file") + " : " + this.fileName;
		
		StringUtils.showError( this.chartWindow, errMsg );
	}

	/**
	 * Asks the user whether the default file may be overwritten.
	 *
	 * @return true if the user confirmed
	 */
	@Override
	public boolean confirmOverwrite() {
		return StringUtils.confirm( this.chartWindow, Language.get("Overwrite_def_file") );
	}

	
	/**
	 * Notifies the client context of the saved file, if the window has one.
	 */
	@Override
	public void onSuccess() {
		
		// A window without a client context completes the save without any notification.
		if ( ChartWindow.getClientContext( this.chartWindow ) == null )
			return;
		
		ChartWindow.getClientContext( this.chartWindow ).onFileSaved( this.getName() );
	}
	
}
