/*
 * Progress task tied to a SpreadBuilderView2 that refreshes the view's table when it finishes;
 * cancel and progress callbacks do nothing.
 */
package feature.spreadbuilder.ui;

import qmor.orders.ProgressTask;

class BuilderTask extends ProgressTask {


	final SpreadBuilderView2 owner;

	@Override
	protected void onFinish() {
		SpreadBuilderView2.tableOf( owner ).refresh();
	}

	@Override
	protected void onCancel() {
	}

	@Override
	public void onProgress( double progress ) {
	}


	BuilderTask( SpreadBuilderView2 owner ) {
		super();
		this.owner = owner;
	}


}
