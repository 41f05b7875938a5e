/*
 * Collects display options for bot output through chainable setters and serialises only those that
 * are set. Primitive flags are written only when true, boxed and string fields only when not null,
 * and toJson returns null when nothing would be written. merge fills this object's unset fields
 * from another and ORs the flags; applyTo uses it to combine two option sets into a new object.
 */
package feature.bot.ui.template;

import java.util.HashMap;
import java.util.Map;

public class FyiOptions {
	final static public String BOT_NAME = "ibot";

	final static public String FYI_NAME = "fyi";
	
	private boolean wipe;
	private boolean blank;
	private boolean offline;
	private boolean vdrApplicable;
	private String blankReason;
	private String gfisURL;
	private String botServer;
	private String iserver;
	/**
	 * The boxed fields use null to mean unset, which is how merge and toJson tell a value that was
	 * never set from false or zero.
	 */
	private Integer fyiCounter;
	private String tab;
	private Boolean defaultFyiOpen;
	private Boolean handshake;
	private Boolean fyi2ItemsCleared;
	
	public boolean getHandshake() {
		// A handshake that was never set reads as false.
		return handshake != null && handshake;
	}
	
	public String getTab() {
		return tab;
	}

	public boolean getDefaultFyiOpen() {
		// Unboxes directly, so calling this before setDefaultFyiOpen throws NullPointerException.
		return defaultFyiOpen;
	}

	public FyiOptions setBlank( boolean blank ) {
		this.blank = blank;
		return this;
	}

	public FyiOptions setWipe( boolean wipe ) {
		this.wipe = wipe;
		return this;
	}

	/** Whether the conversation is cleared before the output is shown. */
	public boolean isWipe() {
		return wipe;
	}

	public FyiOptions setOffline( boolean offline ) {
		this.offline = offline;
		return this;
	}
	
	public FyiOptions setVdrApplicable( boolean vdrApplicable ) {
		this.vdrApplicable = vdrApplicable;
		return this;
	}

	public FyiOptions setBlankReason( String blankReason ) {
		this.blankReason = blankReason;
		return this;
	}

	/**
	 * This setter and setIserver return void, so they cannot sit inside a setter chain.
	 */
	public void setBotServer( String botServer ) {
		this.botServer = botServer;
	}
	
	public void setIserver( String iserver ) {
		this.iserver = iserver;
	}	
	
	/**
	 * The stored value is written under the key "fyi2Counter".
	 */
	public FyiOptions setFyiCounter( int fyi2Counter ) {
		this.fyiCounter = fyi2Counter;
		return this;
	}

	public FyiOptions setTab( String tab ) {
		this.tab = tab;
		return this;
	}

	public FyiOptions setDefaultFyiOpen( boolean defaultFyiOpen ) {
		this.defaultFyiOpen = defaultFyiOpen;
		return this;
	}
	
	public FyiOptions setHandshake( boolean handshake ) {
		this.handshake = handshake;
		return this;
	}

	public FyiOptions setFyi2ItemsCleared( boolean fyi2ItemsCleared ) {
		this.fyi2ItemsCleared = fyi2ItemsCleared;
		return this;
	}

	public FyiOptions setGfisURL( String url ) {
		this.gfisURL = url;
		return this;
	}

	public org.json.h toJson() {
		Map<Object, Object> map = new HashMap<>();
		if( blank ) {
			map.put( "blank", true );
			// blankReason is written only alongside blank, so a reason set while blank is false
			// never appears.
			if( blankReason != null )
				map.put( "blankReason", blankReason );
		}
		if( wipe )
			map.put( "wipe", true );
		if( offline )
			map.put( "offline", true );
		if (vdrApplicable) 
			map.put( "vdrApplicable", true );
		if (botServer != null) 
			map.put( "bot_server", botServer );
		if (iserver != null) 
			map.put( "iserver", iserver );
		if (fyiCounter != null)
			map.put( "fyi2Counter", fyiCounter );
		if (tab != null)
			map.put( "tab", tab );
		if (defaultFyiOpen != null)
			map.put( "defaultFyiOpen", defaultFyiOpen.booleanValue() );
		if (handshake != null)
			map.put( "handshake", handshake.booleanValue() );
		if (fyi2ItemsCleared != null)
			map.put( "fyi2ItemsCleared", fyi2ItemsCleared.booleanValue() );
		if (gfisURL != null)
			map.put( "gfisURL", gfisURL );
		// Returns null rather than an empty object when no option is set.
		return map.isEmpty() ? null : new org.json.h( map );
	}

	/**
	 * Returns target with these options applied: set values here win, target fills the rest and
	 * flags stay on if either has them. A null target gets these options themselves.
	 */
	public FyiOptions applyTo( FyiOptions target ) {
		// Example: this has tab "a", target has tab "b" and offline set; the result has tab "a"
		// and offline true, and neither input changes. A null target returns this object itself,
		// not a copy.
		return target == null ? this : new FyiOptions().merge( this ).merge( target );
	}

	/**
	 * Mutates and returns this object; the first non-null value wins, so call order decides
	 * priority, and flags can only turn on.
	 */
	public FyiOptions merge( FyiOptions other ) {
		if( other != null ) {
			this.blank |= other.blank;
			this.wipe |= other.wipe;
			this.offline |= other.offline;
			this.vdrApplicable |= other.vdrApplicable;
			if( this.blankReason == null )
				this.blankReason = other.blankReason;
			if( this.botServer == null )
				this.botServer = other.botServer;
			if( this.iserver == null )
				this.iserver = other.iserver;
			if( this.fyiCounter == null )
				this.fyiCounter = other.fyiCounter;
			if( this.tab == null )
				this.tab = other.tab;
			if( this.defaultFyiOpen == null )
				this.defaultFyiOpen = other.defaultFyiOpen;
			if( this.handshake == null )
				this.handshake = other.handshake;
			if( this.fyi2ItemsCleared == null )
				this.fyi2ItemsCleared = other.fyi2ItemsCleared;
			if( this.gfisURL == null )
				this.gfisURL = other.gfisURL;
		}
		return this;
	}
}
