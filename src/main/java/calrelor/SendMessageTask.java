/*
 * Runnable that shows the given message in the owning GatewayPanel's status area.
 */
package calrelor;

class SendMessageTask implements Runnable {

	final String message;

	final GatewayPanel owner;

	SendMessageTask(GatewayPanel panel, String message) {
		owner = panel;
		this.message = message;
	}

	@Override
	public void run() {
		GatewayPanel.statusArea(owner).setMessage(message);
	}
}
