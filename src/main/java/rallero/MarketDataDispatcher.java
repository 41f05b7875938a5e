/*
 * Routes the messages of one market data connection: the `create` factory picks a subclass by
 * service type, and `handleFixMessage` sorts incoming messages by their type tag. Logon replies
 * are signature-checked, and ticks go to the feed channel under a shared lock. Subscription
 * updates map a server tag to local tags, then either subscribe them or update contracts, quote
 * books and per-tag aggregators. Auth messages are cut out of the raw bytes and passed to the
 * connection's auth state. While the feed is disconnected, the session is treated as suspended and
 * most message types are dropped. A static flag shared by all instances limits one configuration
 * warning to a single report.
 */
package rallero;

import torlerel.TorleRelRegistry;
import torlerel.TorleRelType;
import torlerel.MoveRangeDocumentHandler;

import java.util.Collection;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicBoolean;

import jauthentication.AuthHandler;

import app.marketdata.MarketDataSnapshot;
import app.marketdata.MarketDataType;
import app.marketdata.SourceTag;

import jclient.Contract2;
import jclient.UniqueId;
import jclient.record.FullTopIndicator;
import jclient.record.SnapshotDataPermissions;

import jconnection.feed.FeedChannel;
import jconnection.service.ServiceHandler;
import jconnection.service.ServiceType;

import jfix.MessageSigner;
import jfix.ProxyMessage;
import jfix.SimpleSigner;

import talnozo.VolatilityRules;

import jutils.Quantity;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.iserver.TranslationContext;
import twslaunch.jauthentication.AuthPolicy;
import twslaunch.jauthentication.crypt.Cryptor;
import twslaunch.jauthentication.crypt.SignatureVerifier;
import twslaunch.jconnection.ConnectionEvent;
import twslaunch.jconnection.DisconnectReason;
import twslaunch.jutils.CollectionUtils2;

class MarketDataDispatcher extends BaseDispatcher {
    /**
     * Channel used to look up contracts, publish tops and snapshots, handle ticks, and report
     * connectivity; its connected state decides whether the session counts as active.
     */
    private final FeedChannel          feed;
    private final SeriesPoint    connection;
    private final RendererRegistry           bridge;
    /**
     * Null for encrypted services, otherwise a plain signer that is reset on every logon reply;
     * `getSigner` exposes it as is, so callers must handle null.
     */
    private final MessageSigner          signer;
    /**
     * Not final because `getCryptor` fills it lazily from the connection.
     */
    private          Cryptor                cryptor;

    protected SeriesPoint getConnection() {
        return connection;
    }

    private AuthHandler getAuthHandler(){
        // The connection's auth state does the actual handling of auth and wrapped messages.
        return getConnection().getAuthState();
    }

    private RecordHandler getRecords() {
        // Assumes the connection's service handler is a RecordHandler; any other handler type
        // makes this cast throw ClassCastException.
        return (RecordHandler)connection.getServiceHandler();
    }

    /**
     * Warned about suspected misconfig due to mixed configuration of snapshot+reduced market data
     */
    private static AtomicBoolean misconfigWarned = new AtomicBoolean();

    private static final Logger log = LogManager.getLogger(MarketDataDispatcher.class);

    protected MarketDataDispatcher(final int id,
                                   final String name,
                                   final Object key,
                                   final FeedChannel feed,
                                   final SeriesPoint connection,
                                   final ThreadGroup group,
                                   final RendererRegistry bridge) {
        // The connection must be non-null here, since its feed config is read before the base
        // constructor runs.
        super(id, name, key, group, connection.getFeedConfig() );
        this.feed          = feed;
        this.connection    = connection;
        this.bridge        = bridge;
        // Chosen once at construction, so a later change to the service's encryption setting does
        // not swap the signer.
        this.signer        = connection.getServiceInfo().isEncrypted() ? null : new SimpleSigner();
    }

    @Override
    public Cryptor getCryptor() {
        // Cached after the first non-null value; while the connection returns null, each call asks
        // again.
        if (cryptor == null && connection != null ) {
            cryptor = connection.getCryptor();
        }
        return cryptor;
    }



    public static MarketDataDispatcher create(final int id,
                                              final String name,
                                              final Object key,
                                              final FeedChannel feed,
                                              final SeriesPoint connection,
                                              final ThreadGroup group,
                                              final RendererRegistry bridge){
        // Secdef farm and historical data services get their own subclasses; every other service
        // type uses this class directly.
        if ( ServiceType.SECDEFARM == connection.getServiceType() ) {
            return new SecDefMarketDataDispatcher( id, name, key, feed, connection, group, bridge );
        } else if ( ServiceType.HISTORICAL_DATA == connection.getServiceType() ) {
            return new HistoricalMarketDataDispatcher( id, name, key, feed, connection, group, bridge);
        }
        return new MarketDataDispatcher( id, name, key, feed, connection, group, bridge);
    }

    @Override
    public boolean isUsable() {
        // usable when the service is online and translation is enabled, otherwise the protocol version decides
        boolean _tiwCompatible = getConnection().getServiceHandler().isOnline();
        boolean _tiwEnabled = TranslationContext.getInstance().isEnabled();

        if (!_tiwCompatible ||
                !_tiwEnabled ){
            // With the service offline or translation disabled, the protocol version decides; -1
            // is passed when no connection exists.
            return AuthPolicy.isVersionUsable(getConnection() != null ? getConnection().getProtocolVersion() : -1);
        }
        return true;
    }

    @Override
    public boolean isSecondary() {
        // Without a connection the dispatcher is never secondary.
        return (this.connection == null) ? false : AuthPolicy.isSecondaryVersion(this.connection.getProtocolVersion());
    }

    @Override
    public boolean isPrimary() {
        boolean _result = false;
        // A primary role needs an established session as well as a primary protocol version.
        if (connection != null && connection.isSessionEstablished()) {
            _result = AuthPolicy.isPrimaryVersion(this.connection.getProtocolVersion());
        }
        return _result;
    }

    @Override
    public void onDisconnect(DisconnectReason reason, Exception e) {
        if (connection == null)
            return;
        // The reason and exception are wrapped with the account and service info so that listeners
        // on the connection see which service dropped.
        final ConnectionEvent event =
                new ConnectionEvent(connection.getAccountId(), connection.getServiceInfo(), reason, e);
        connection.dispatch( event );
    }

    @Override
    public void handleAuthMsg(ProxyMessage msg, int offset, int msgLen) {
        byte[] _body;
        final byte[] _raw = msg.getRawBytes();
        // Yields a body of msgLen - 5 bytes when usable and msgLen bytes otherwise; e.g. msgLen 20
        // gives 15 or 20 bytes, always starting five bytes after offset.
        int _authVersion = (isUsable()) ? msgLen : msgLen + 5;
        final int _bodyLen = _authVersion - 5;
        // Rejects before copying; e.g. raw length 30, offset 4, body 15 passes because 15 <= 30 -
        // 9 = 21, while offset 26 fails since 26 > 25. Passing offset <= raw.length - 5 also keeps
        // the marker read at offset + 3 in range.
        if (_raw == null || offset < 0 || _bodyLen < 0 || offset > _raw.length - 5
                || _bodyLen > _raw.length - (offset + 5)) {
            log.error("Invalid auth message length " + msgLen + " at offset " + offset);
            return;
        }
        _body = new byte[_bodyLen];
        System.arraycopy(_raw, offset + 5, _body, 0, _body.length);

        // the protocol marker sits two bytes before the payload; "x" marks a wrapped message
        String _authProtocolVersion = new String(_raw, (offset + 5) - 2, 1);

        // Any marker other than "x" is passed through as the protocol version, together with the
        // body length and bytes.
        if (!"x".equals(_authProtocolVersion)){
            getAuthHandler().handle(msg.getSessionId(), _body.length, _body, _authProtocolVersion,
                    getConnection());
        } else {
            // the payload carries the whole message as text
            ProxyMessage _unwrapped = new ProxyMessage(new String( _body) );
            getAuthHandler().handle(_unwrapped, getConnection() );
        }
        // Runs after either branch but not when the length check returned early.
        connection.onAuthMsg();
    }

    @Override
    public void handleFixMessage(ProxyMessage msg, int sequenceNumber) {
        // Tag 35 is the FIX message type field; a message without it makes the `equals` calls
        // below throw.
        String  _msgType      = msg.getField(35);

        // Logging happens before the suspension filter, so messages that are skipped still appear
        // in the text log.
        if (connection.getServiceHandler().isLogging()) {
            connection.getServiceHandler().logText( msg.getBody() );
        }

        // while suspended only message types 0, 1 and A are processed
        if ( !isSessionActive() ) {
            if ( !"0".equals(_msgType) && !"1".equals(_msgType) && !"A".equals(_msgType) ) {
                log.info( "Skip 35={} FIX message processing in MDDispatcher, session is suspended", _msgType);
                return;
            }
        }

        // Any type other than 0 and 1 resumes the connection, including a logon reply before it is
        // processed and types that match no branch below.
        if (!_msgType.equals("0") && !_msgType.equals("1")) {
            onSessionReady();
        }

        if ( _msgType.equals("1") ) {
            connection.onControlMessage( msg );
        } else if ( _msgType.equals("3") ) {
            // Shares the StringUtils lock with the tick handlers, so execution messages and ticks
            // never run at the same time.
            synchronized ( StringUtils.getLock() ) {
                connection.onExecutionMessage( msg );
            }
        } else if ( _msgType.equals("A") ){
            // setup the signer
            if ( signer != null ) {
                // Skipped for encrypted services, where no signer exists.
                signer.reset();
            }

            //now decode message
            byte[] _payload = twslaunch.jfix.FixUtils.decode(msg.getBody());

            //verify the signature
            boolean _signed = SignatureVerifier.verify(_payload, 0, _payload.length );
            // The signature covers the whole decoded payload, from byte 0 to its length.
            log.info("Logon reply received [signed={}].", _signed);

            // The signed flag is stored before `onLogon`, so the connection already knows the
            // result while handling the logon.
            connection.setSigned( _signed );

            // pass the logon on to the connection
            connection.onLogon( msg );
        } else if (_msgType.equals("W")) {
            // Status messages go to the feed without the shared lock, unlike tick subtypes.
            onStatus(msg);
        } else if ( _msgType.equals("U") ) {
            dispatchTagged( msg );
        }
    }

    @Override
    public MessageSigner getSigner() {
        return signer;
    }

    // messages of type U carry their subtype in tag 6040; only the known subtypes are handled
    private void dispatchTagged(final ProxyMessage msg) {
        // Subtypes not listed here fall into the empty default and are dropped without logging.
        final int _mdSubType = msg.getInt(6040);
        switch (_mdSubType) {
            case 10002:
            case 10005:
                onQuoteTick(msg);
                break;
            case 10012:
                onTradeTick(msg);
                break;
            case 10022:
                onBidAskTick(msg);
                break;
            case 10032:
                onNoData(msg);
                break;
            default:
        }
    }

    @Override
    protected void logRawText(final byte[] buf, final int pos, final int len) {
        if (connection.getServiceHandler().isLogging() ) {
            // Logs from the start of the buffer, not from pos, clamped to its length; e.g. buffer
            // 100, pos 90, len 20 gives 100 characters.
            final String _line = new String(buf, 0, Math.min(pos + len, buf.length));
            connection.getServiceHandler().logText(_line);
        }
    }

    @Override
    protected void forwardToService(final MarketDataSnapshot snapshot) {
        final ServiceHandler _records = connection.getServiceHandler();
        // Snapshots arriving before the service handler is ready are dropped, not queued.
        if (!_records.isReady()) {
            return;
        }
        _records.publish(snapshot);
    }

    @Override
    protected void logRawData(final RawDataContract conids, final byte[] payload) {
        // Empty payloads are not logged even when logging is on.
        if(connection.getServiceHandler().isLogging() && payload.length > 0) {
            connection.getServiceHandler().logRaw("ConIds:" + conids.getContract().toString(), payload);
        }
    }

    static boolean isValidMinTick(final Quantity minTick){
        return Quantity.isValid( minTick );
    }

    private boolean isBidAsk( TickRecord rec ){
        // Only BID_ASK records count; other top-quote kinds return false.
        return (rec.getTopQuote() == TopQuote.BID_ASK );
    }

    /**
     * Parses the last info entries and forwards a request for each known contract.
     */
    @Override
    protected void handleLastInfo(final String lastInfo) {
        // Entries are split on ';' and fields on ','. The fields are conid, min tick and tag, then
        // optionally one extra field and a volume increment.
        final StringTokenizer st = new StringTokenizer(lastInfo, ";");
        try {
            while (st.hasMoreElements()) {
                final String _token = (String)st.nextElement();
                if (_token != null && _token.length() > 0) {
                    final StringTokenizer tk = new StringTokenizer(_token, ",");
                    // Entries with fewer than three fields are logged and skipped without stopping
                    // the loop.
                    if (tk.countTokens() < 3) {
                        log.error("Wrong number of elements in last info, " + _token);
                        continue;
                    }

                    // A parse failure here escapes to the outer catch, which ends processing of
                    // all remaining entries, not just this one.
                    final Integer conid     = Integer.valueOf( tk.nextToken() );
                          Quantity _minTick = Quantity.parse( tk.nextToken() );
                    final Integer tag       = Integer.valueOf( tk.nextToken() );
                    // StringTokenizer skips empty fields, so ",," is checked in the raw text.
                    // "5,0.01,7,X,0.5" skips X and reads 0.5 as the increment, and "5,0.01,7,,0.5"
                    // reads 0.5 directly. In "5,0.01,7,0.5", 0.5 is taken as the extra field and
                    // the increment stays null.
                    boolean hasExtraInfo    =  tk.hasMoreTokens() && !_token.contains(",,");

                    if (hasExtraInfo) {
                        tk.nextToken();
                    }

                    // get <vol Increment> - may not be present
                    Quantity volIncrement = null;
                    if (tk.hasMoreTokens()) {
                        volIncrement = Quantity.parse( tk.nextToken() );
                    }

                    //retrieve contract for conid
                    final ContractRecord _record = feed.getContract(conid.intValue());
                    // Unknown conids are logged and no request is forwarded for them.
                    if (_record == null) {
                        log.error("Error: can't find contract for conid " + conid);
                    } else {
                        if (!isValidMinTick(_minTick)){
                            log.warn("Warning: priceMinTick from farm (" + _minTick.toDisplayString() + ") is not valid for:" + _record);
                            // An invalid farm min tick is replaced by the inherited default before
                            // forwarding.
                            _minTick = defaultMinTick;
                        }
                        forwardRequest(tag.intValue(), _minTick, _record, volIncrement);
                    }
                }
            }
        } catch (Exception e) {
            log.error("Exception caught in handle last info");
        }
    }

    /**
     * Connects the local records to the server tag and hands the data over to them.
     * @param data payload from the server
     */
    @Override
    protected void handleMarketDataUpdate(FundamentalsStateMachine data) {
        final RecordHandler recordHandler = (RecordHandler) connection.getServiceHandler();
        // One server tag can map to several local tags, resolved under this feed's name and the
        // server tag.
        final Collection<UniqueId> _mdIds = recordHandler.resolveTags(data.getTagList(), new SourceTag(getFeedName(), data.getServerTag()));
        for (UniqueId _localTag : _mdIds) {
            // check if a subscription is necessary

            TickRecord _marketData = getRecords().getRecordFor(_localTag);

            // A missing or inactive record means subscribing again with the last tag used for that
            // local tag, and none of the contract handling below runs.
            final boolean needToSubscribe =  (   _marketData == null
                                              || _marketData.isInactive()
                                             );

            if (needToSubscribe) {
                final Integer _requestId = getRecords().getLastTag(_localTag);
                subscribeRecord(data.getServerTag(), _localTag, _requestId);
                continue;
            }

            final CtciSessionManager _event = _marketData.getSource();
            // A record without a source is logged and skips dispatching entirely.
            if (_event == null) {
                log.error("Error: no EC or gen tick for local tag " + _localTag + " and server tag " + data.getServerTag());
            } else {
                // Contract state handling below only runs from login version 18 up; older versions
                // go straight to `dispatchToRecord`.
                if (getLoginVersion() >= 18) {
                    // Starts from `priceKey`; a document supplies its state's contract, and an
                    // event that is itself a Contract2 wins because that check comes last.
                    Contract2 _contract = Contract2.priceKey;
                    if (_event instanceof MoveRangeDocumentHandler){
                        _contract = (( MoveRangeDocumentHandler)_event).getState().getContract();
                    }
                    if (_event instanceof Contract2){
                        _contract =  (Contract2)_event;
                    }
                    if (!Contract2.isPriceBased(_contract)) {
                        // When full top is allowed, the rest of this local tag is skipped,
                        // including the final dispatch.
                        final boolean isBoxMenu = isFullTopAllowed(_contract, data.getFullTopIndicator());
                        if (isBoxMenu) {
                            continue;
                        }
                        // A missing bbo exchange is only warned about; the rest of the update
                        // continues.
                        if ( StringUtils.isTruthy( data.getBboExchange() ) ) {
                            setBboExchange(_contract, data.getBboExchange());
                        } else {
                            log.warn("Warning: bbo exchange is not available for " + _contract.getDisplayName());
                        }

                        if ( StringUtils.isTruthy( data.getSnapshotPermissions() ) ) {
                            setSnapshotPermissions(_contract, data.getSnapshotPermissions());
                        }

                        if ( StringUtils.isTruthy( data.getFullTopIndicator() ) ) {
                            final TickRecord _quote = _marketData;
                            // The full-top indicator is only stored for records that are both
                            // BID_ASK and TOP.
                            if ( ( _quote.getTopQuote() == TopQuote.BID_ASK) && (_quote.getType() == MarketDataType.TOP) ) {
                                setFullTopIndicator(_contract, data.getFullTopIndicator() );
                            }
                        }

                        // register the contract record in the bridge
                        bridge.register(_contract, _marketData);

                        // The feed is marked active only when the update actually changed the
                        // contract.
                        final boolean _contractUpdated = _contract.updateFromState(data, feed.getRequest());
                        if (_contractUpdated) {
                            feed.setActive(true);
                        }

                        // warn once about a subscribed contract without snapshot permission
                        final boolean _hasNotification = misconfigWarned.get();

                        // The flag is static, so it is shared by every dispatcher. Nothing here
                        // clears it, so after one warning no instance checks again.
                        if ( !_hasNotification && feed.isSubscribed(_contract) ) {
                            if (!SnapshotDataPermissions.isSnapshot(feed.getSnapshotPermissions(_contract))){
                                misconfigWarned.set(true);
                                log.warn("Potential misconfig was reported in server tag: reduced MD with no snapshot permission, fullTop=" +
                                        data.getFullTopIndicator() +
                                        ";snapshot=" + data.getSnapshotPermissions());
                            }
                        }
                        // Every non-price-based contract reaching this point is subscribed on the
                        // feed, whether or not anything was warned.
                        feed.subscribeContract(_contract);
                    }

                    boolean hasMinTick = Quantity.hasValue(data.getMinTick());
                    // The min tick is applied only when the update carries one and the record is
                    // bid/ask.
                    if (hasMinTick && isBidAsk(_marketData)) {
                        applyMinTick(_event, data.getMinTick());
                    }
                }
                // Passes the event's awareness in the generic-ticks slot, false as the
                // price-update flag, and the update's flags in the last, size-increment position.
                dispatchToRecord(_event,
                              _marketData.getType(), _marketData.getTopQuote(), _marketData.getSecondaryType(), _marketData.isReduced(),
                              _localTag,
                              data.getServerTag(),
                              data.getMinTick(), _marketData.isSnapshotEnabled(),
                              _event.getAwareness(),
                              false,
                              data.getExtraText(),
                              data.getFlags());
            }
        }
    }

    private boolean isFullTopAllowed(final Contract2 _contract, final String fullTopIndicator ) {
        // Returns true only for a truthy indicator on a non-price-based contract that the feed
        // enables for the resolved indicator; empty input gives false.
        boolean result = StringUtils.isTruthy( fullTopIndicator );
        if (result && !Contract2.isPriceBased(_contract)) {
            final FullTopIndicator _indicator = FullTopIndicator.resolve( fullTopIndicator );
            result = feed.isFullTopEnabled( _contract, _indicator  );
        } else {
            result = false;
        }
        return result;
    }

    private void applyMinTick(final CtciSessionManager<?> _event, final Quantity minTick) {
        // Only contracts have a quote book; documents keep their min tick unchanged.
        if ( !(_event instanceof Contract2) ) return;
        ((Contract2)_event).getQuoteBook().setMinTick(minTick);
    }

    private void setBboExchange(final Contract2 _contract, final String bboExchange) {
        if (Contract2.isPriceBased(_contract)) {
            return;
        }
        _contract.getQuoteBook().setBboExchange(bboExchange);
    }

    private void setSnapshotPermissions(final Contract2 _contract, final String snapshotPermissions) {
        if (Contract2.isPriceBased(_contract)){
            return;
        }
        final SnapshotDataPermissions permissions = SnapshotDataPermissions.resolve(snapshotPermissions);
        // IRRELEVANT permissions leave the quote book's current setting in place.
        if (permissions != SnapshotDataPermissions.IRRELEVANT ) {
            _contract.getQuoteBook().setSnapshotPermissions(permissions);
        }
    }

    private void setFullTopIndicator(final Contract2 _contract, final String fullTopIndicator) {
        if (Contract2.isPriceBased(_contract)) {
            return;
        }
        final FullTopIndicator state = FullTopIndicator.resolve(fullTopIndicator);
        feed.setFullTop(_contract, state);
    }

    public boolean processRecord(final CtciSessionManager<?> _event,
                                 final MarketDataType type,
                                 final TopQuote topQuote,
                                 final MarketDataType secondaryType,
                                 final boolean reduced,
                                 final UniqueId fromTag,
                                 final int localTag){
        // Stays false when the record for fromTag is missing or inactive, or when a contract has
        // no aggregator under localTag yet.
        boolean _result = false;
        final TickRecord _mdRec = ((RecordHandler)connection.getServiceHandler()).getRecordFor(fromTag);
        if (_mdRec != null && !_mdRec.isInactive()) {
            // Runs under the dispatcher lock so that aggregator lookup and dispatch happen as one
            // step against other callers.
            synchronized (getLock()) {
                if (_event instanceof Contract2) {
                    final ClearTargetPctButton aggr = (ClearTargetPctButton) getClearTarget(localTag);
                    if (aggr != null) {
                        // Reuses the existing aggregator's min tick, snapshot, full-top and
                        // size-increment settings, so a contract must already have gone through
                        // `dispatchToRecord` once for this tag.
                        _result = dispatchToRecord(_event, type, topQuote, secondaryType, reduced, fromTag, localTag,
                                aggr.getMinTick(),
                                aggr.isSnapshot(),
                                aggr.isFullTop(),
                                true,
                                null,
                                aggr.getSizeIncrement());
                    }
                } else if (_event instanceof MoveRangeDocumentHandler) {
                    // Documents get the default quantity and no snapshot or generic ticks; both
                    // branches mark the call as a price update.
                    _result = dispatchToRecord(_event, type, topQuote, secondaryType, reduced, fromTag, localTag,
                            Quantity.DEFAULT, false, false, true, null, null);
                } else {
                    log.error("Error: unknown type " + _event.getClass());
                }
            }
        }
        return _result;
    }

    /**
     * Hands the record over to a contract or a generic tick document and registers it under the local tag.
     */
    private boolean dispatchToRecord(final CtciSessionManager<?> _event,
                                     final MarketDataType type, final TopQuote topQuote,
                                     final MarketDataType secondaryType,
                                     final boolean reduced,
                                     final UniqueId fromTag,
                                     final int localTag,
                                     Quantity minTick,
                                     final boolean isSnapshotAcquired,
                                     final boolean isGenericTicks,
                                     final boolean isPriceUpdate,
                                     final String  extra,
                                     final Quantity sizeIncrement) {
        // Returns true for contracts, the handler's result for documents, and false for any other
        // event type.
        boolean _result = false;
        if ( _event instanceof Contract2 ) {
            final Contract2 contract = (Contract2) _event;
            final boolean _isDelayed  = contract.getState().isDelayed();
            // Delayed-top secondaries skip publishing the top but still update the quote book and
            // record below.
            if (!(secondaryType == MarketDataType.DELAYED_TOP)){
                feed.publishTop(contract, type, topQuote, extra, null);
            }

            contract.getQuoteBook().updateTop(fromTag, minTick, type, topQuote);
            contract.getQuoteBook().setSizeIncrement(sizeIncrement);
            contract.updateRecord(fromTag, type, topQuote, reduced);
            ClearTargetPctButton mktDataAggregator = (ClearTargetPctButton)getClearTarget(localTag);
            // One aggregator is created per local tag and then reused, so its min tick, snapshot
            // and delay settings come from the first call. Contracts with custom rules start from
            // the volatility rules' default min tick.
            if (mktDataAggregator == null) {
                minTick = contract.isCustomRules()? VolatilityRules.DEFAULT.getMinTick() : minTick;
                mktDataAggregator = new ClearTargetPctButton(type, secondaryType,
                        minTick, isSnapshotAcquired, isGenericTicks,
                        _isDelayed, sizeIncrement);
                setClearTarget(localTag, mktDataAggregator);
            }
            // Every contract dispatched under this tag joins the same aggregator.
            mktDataAggregator.add(contract);

            setContract(contract, localTag);

            _result = true;
        } else if( _event instanceof MoveRangeDocumentHandler) {
            final MoveRangeDocumentHandler _document = (MoveRangeDocumentHandler)_event;
            final boolean _isHalted = _document.getStatus().getFlag();
            // The top and extra text are published only when the document's status flag is set.
            if (_isHalted) {
                feed.publishTop(_document, secondaryType, extra, null);
                _document.setExtra(extra);
            }
            // Only MoveRangeEntry documents record the market data type per local tag.
            if (_document instanceof MoveRangeEntry){
                ((MoveRangeEntry) _document).setType( localTag, type );
            }
            _result = dispatchToHandler(localTag, minTick, _document, secondaryType, isPriceUpdate);

        } else {
            log.error("Error: unknown type " + _event.getClass());
        }
        return _result;
    }

    @Override
    protected void handleDeepUpdate(MarketDataSnapshot snapshot) {
        // The payload is cast unchecked to a contract collection; a null payload returns without
        // forwarding to the service.
        final Collection<Contract2> subscriptions = (Collection)snapshot.getPayload();
        if ( subscriptions == null )
            return;

        // The same snapshot object is published once per contract with its payload and top quote
        // switched; e.g. two contracts give two feed publishes and then one service forward
        // carrying the last contract.
        for(Contract2 contract: subscriptions) {
            if(snapshot.getType().isDeep()) {
                snapshot.setPayloadAndTopQuote(contract, TopQuote.NONE);
            } else {
                snapshot.setPayloadAndTopQuote(contract, null);
            }
            feed.publishSnapshot(snapshot);
        }
        forwardToService(snapshot);
    }

    @Override
    protected void handleSnapshot(ContractRecordBase recipient, byte[] payload) {
        // Only aggregators can receive snapshots; any other recipient is warned about and ignored.
        if ( !(recipient instanceof ClearTargetPctButton))  {
            log.warn( "Warning: unexpected recipient in snapshot update:" + recipient.toString());
            return;
        }

        ClearTargetPctButton mkd = (ClearTargetPctButton)recipient;
        if ( CollectionUtils2.isEmpty( mkd ) ){
            log.warn("Warning: no recipients for snapshot update");
            return;
        } else if ( mkd.size() > 1 ){
            final StringBuilder builder = new StringBuilder();
            for ( Contract2 c : mkd ) {
                if ( builder.length() > 0 ) {
                    builder.append(", ");
                }
                builder.append(" CONID: " + c.getConid());
                builder.append(" Symbol: " + c.getSymbol());
                builder.append(" Description: " + c.getDisplayName());
            }
            log.warn("Warning: more than one contract in reg. snapshot recipient: " + builder.toString());
        }

        // Publishes to the shared registry with the aggregator's size increment; the empty check
        // above keeps `findFirst().get()` from failing.
        TorleRelType.registry.publishSnapshot(mkd.stream().findFirst().get(), payload, mkd.getSizeIncrement());
    }

    @Override
    protected void onSessionReady() {
        // Called by `handleFixMessage` for any message that is not type 0 or 1.
        connection.resume();
    }

    @Override
    protected void sendRaw(final String rawBytes) {
        connection.sendRaw(rawBytes);
    }

    @Override
    protected void forwardRequest(final Converter converter) {
        connection.forwardRequest(converter);
    }

    @Override
    public void onContractUpdate(final ContractRecord record) {
        feed.registerContract(record);
    }

    private void onQuoteTick(final ProxyMessage msg) {
        // All four tick handlers share the StringUtils lock with execution messages.
        synchronized(StringUtils.getLock()) {
            feed.onQuote(msg);
        }
    }

    private void onTradeTick(final ProxyMessage msg) {
        synchronized(StringUtils.getLock()) {
            feed.onTrade(msg);
        }
    }

    private void onBidAskTick(final ProxyMessage msg) {
        synchronized( StringUtils.getLock() ) {
            feed.onBidAsk(msg);
        }
    }

    private void onNoData(final ProxyMessage msg) {
        synchronized( StringUtils.getLock() ) {
            feed.onNoData(msg);
        }
    }

    private void onStatus(final ProxyMessage msg) {
        feed.onStatus(msg);
    }

    void subscribeContract(final Contract2 contract) {
        // Generic tick entries are subscribed before the contract record itself; a quote book
        // without generic ticks subscribes only the record.
        final TorleRelRegistry _genericTicks = contract.getQuoteBook().getGenericTicks();
        if (_genericTicks != null) {
            for (GenericTickSubscription torleRelEntry : _genericTicks.getEntries()) {
                subscribeEntry(torleRelEntry);
            }
        }
        subscribeRecord(contract);

    }
    @Override
    protected void handleMessage(final ProxyMessage msg) {
        // Passes no connection, unlike the auth message paths.
        getAuthHandler().handle(msg, null);
    }

    @Override
    protected int getLoginVersion() {
        return connection.getServiceType().loginVersion();
    }

    @Override
    public boolean isSessionActive() {
        // Drives the suspension filter in `handleFixMessage`: a disconnected feed limits
        // processing to types 0, 1 and A.
        return feed.isConnected();
    }

    @Override
    protected boolean isAvailable() {
        return feed.isAvailable();
    }
}
