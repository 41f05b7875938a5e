/*
 * Splits a formula target of the form model*factor into a model name and a numeric factor. Any
 * parse failure is logged and gives the INVALID model with factor 1.0, so construction never
 * throws. The raw text is always kept.
 */
package trader.rebalance.vendormodel;

import jutils.StringUtils;

public final class ParsedFormulaTarget
{
    /**
     * The literal "INVALID" used elsewhere in this class has the same value as this constant.
     */
    private static final String INVALID_MODEL = "INVALID";
    private final String formulaTarget;
    private final String formulaModel;
    private final double modelFactor;
    
    public boolean isValid() {
        return StringUtils.isEmpty(this.formulaModel) || "INVALID".equals(this.formulaModel);
    }
    
    public String getFormulaTarget() {
        return this.formulaTarget;
    }
    
    public String getFormulaModel() {
        return this.formulaModel;
    }
    
    public double getModelFactor() {
        return this.modelFactor;
    }
    
    public ParsedFormulaTarget(final String formulaTarget) {
        this.formulaTarget = formulaTarget;
        String formulaModel;
        double modelFactor;
        try {
            // For " Growth * 0.5 " the parts trim to Growth and 0.5. Text after a second star is
            // ignored, so A*2*3 gives factor 2.
            final String[] split = formulaTarget.split("\\*");
            formulaModel = split[0].trim();
            modelFactor = Double.parseDouble(split[1].trim());
        }
        catch (Throwable t) {
            RecordsCollection.getLogger().error("Error in VendorModelRecordsCollection.ParsedFormulaTarget: formulaTarget=" + formulaTarget + "; ex=" + t, t);
            formulaModel = "INVALID";
            modelFactor = 1.0;
        }
        this.formulaModel = formulaModel;
        this.modelFactor = modelFactor;
    }
    
    @Override
    public String toString() {
        return String.format("ParsedFormulaTarget: formulaTarget=%s, formulaModel=%s, modelFactor=%s", this.formulaTarget, this.formulaModel, modelFactor);
    }
}
