/*
 * Holds scanner results, scanner contents and scan parameters. The lists start empty and are
 * returned directly for callers to fill.
 */
package feature.bot;

import feature.bot.statemachine.commands.ScannerResult;

import java.util.ArrayList;
import java.util.List;

import belvalio.ScannerContent;

import scanner.ScanParameterResponse;

public class ScanContext {

    private List<ScannerResult> commands = new ArrayList<>();
    private List<ScannerContent> scanners = new ArrayList<>();
    private ScanParameterResponse scanParameters;

    public List<ScannerResult> getCommands() {
        return commands;
    }

    public ScanParameterResponse getScanParameters() {
        return scanParameters;
    }

    public List<ScannerContent> getScanners() {
        return scanners;
    }

    public void setScanParameters(ScanParameterResponse scanParameters) {
        this.scanParameters = scanParameters;
    }

    // true when no command reports a positive count
    public boolean allCommandsFlagged()
    {
        // An empty command list also gives true.
        for (ScannerResult result : getCommands())
            if (result.getCount() > 0)
                return false;

        return true;
    }

}
