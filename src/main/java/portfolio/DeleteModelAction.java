package portfolio;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import jclient.ModelRow;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * Deletes the model selected on the model setup page after the user confirms. The action is only
 * enabled for a model other than the default one.
 */
class DeleteModelAction extends ActionBase {
    private static final long serialVersionUID = 1L;

    final PortfolioMainPanel owner;

    DeleteModelAction(PortfolioMainPanel owner, Tag tag) {
        super(tag);
        this.owner = owner;
    }

    @Override
    public void perform(ActionEvent event) {
        ModelRow model = ModelActionSupport.selectedModel(owner);
        if (model == null) {
            return;
        }
        int answer = JOptionPane.showConfirmDialog(owner, getValue(NAME) + ": " + model.getModelName(),
                String.valueOf(getValue(NAME)), JOptionPane.YES_NO_OPTION);
        if (answer != JOptionPane.YES_OPTION) {
            return;
        }
        ModelActionSupport.models().removeModel(model.getModelName());
        ModelActionSupport.modelsChanged(owner);
    }
}
