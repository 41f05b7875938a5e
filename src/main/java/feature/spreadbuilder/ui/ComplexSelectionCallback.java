package feature.spreadbuilder.ui;

import javax.swing.JComponent;

/**
 * Runs after the builder's entry panel was laid out: the header above it takes the new column
 * points, so it is laid out and repainted once more.
 */
class ComplexSelectionCallback implements Runnable {
    final PanelLayoutTask task;

    ComplexSelectionCallback(PanelLayoutTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        JComponent header = SpreadBuilderComponent.getHeaderComponent(task.container);
        if (header != null) {
            header.revalidate();
            header.repaint();
        }
        task.container.repaint();
    }
}
