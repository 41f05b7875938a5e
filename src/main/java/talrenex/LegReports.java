package talrenex;

/**
 * The leg reports among the execution rows of the session: the rows of combo legs, found by the
 * legs key of their combo.
 */
public class LegReports {

    private final ExecutionRows executions;

    LegReports(ExecutionRows executions) {
        this.executions = executions;
    }

    /**
     * A model holding one row per leg report of the combo whose legs key is given, in the order
     * the rows came; null when there is no leg of that combo.
     */
    public ExecTableModel2 findLegsModel(String comboKey) {
        if (comboKey == null) {
            return null;
        }
        ExecTableModel2 model = null;
        for (DataRow row : executions.rows()) {
            if (row.isComboLeg() && comboKey.equals(row.getComboContract().getLegsKey())) {
                if (model == null) {
                    model = new ExecTableModel2();
                }
                model.addRow(new PortfolioRow(model, row, null, false));
            }
        }
        return model;
    }
}
