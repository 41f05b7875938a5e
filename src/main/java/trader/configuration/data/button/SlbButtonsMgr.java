package trader.configuration.data.button;

/** The buttons of the securities lending window; their help is the lending window's own. */
public class SlbButtonsMgr extends ButtonsMgr {

	public SlbButtonsMgr() {
		super();
	}

	@Override
	public String getHelpKey() {
		return "SLB_BUTTONS";
	}
}
