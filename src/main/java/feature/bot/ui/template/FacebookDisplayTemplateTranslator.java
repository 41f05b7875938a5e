/*
 * Turns bot templates into JSON messages in the shape of Messenger templates (button, list,
 * generic and image attachments). translate dispatches on the template's runtime type. The button
 * and layout paths build their JSON at once. The media and list paths may first render their image
 * sources to bitmaps: each source is rendered to JSON, wrapped as a tile message and snapshotted
 * on the JavaFX thread. The results are gathered on the client executor before the message is
 * built from the first image. Every builder starts from createRoot, adds the dialog's action
 * choices as tiles through addButtons, and serializes with JsonMapper.
 */
package feature.bot.ui.template;

import feature.bot.statemachine.BotInput$ActionClass;
import feature.bot.statemachine.BotManager;
import feature.bot.statemachine.Choice;
import feature.bot.statemachine.ChoiceValue;
import feature.bot.ui.IBotTemplateHelper.DataType;
import feature.bot.ui.BotContentItem;
import feature.bot.ui.BotJsonRenderer;
import feature.bot.ui.BotMessageContext;
import feature.bot.ui.BotViewInput;
import feature.bot.ui.ImageContext;
import feature.bot.ui.OptionList;
import feature.bot.ui.TemplateRendererSource;
import feature.json.JsonMapper;

import iserver.LicenseCheck;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ExecutionException;

import javafx.application.Platform;

import javax.imageio.ImageIO;

import jclient.ClientContext;

import jutils.StringUtils;
import jutils.crypt.ByteEncoder;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import twslaunch.jutils.ArrayUtils;
import twslaunch.jutils.CollectionUtils;

public class FacebookDisplayTemplateTranslator implements TemplateTranslator
{
    private static final boolean ENABLED = false;
    /**
     * Subtitle cap used by buildLayout, applied only when the card has an intent or a detail; for
     * example, a 120-character text is cut to its first 85 characters.
     */
    private static final int MAX_TEXT_LENGTH = 85;
    private static final Logger LOG = LogManager.getLogger( FacebookDisplayTemplateTranslator.class );
    private static final String ATTACHMENT_TYPE = "ATTACHMENT";
    private static final String URL_TYPE = "URL";
    private static final String IMAGE_TYPE = "image";
    private static final String SQUARE_RATIO = "square";
    /**
     * Format pattern for attachment ids; the decimal hashCode of the encoded image string fills
     * the %s slot, and the same id links the Attachment entry to the payload URL or element image
     * URL that points at it.
     */
    private static final String IMAGE_ID_PATTERN = "%IMG_%s%";
    /**
     * Supplies the view (ImageContext) used when loading images and the version stamped into every
     * root's meta.
     */
    private final BotManager stateMachine;
    /**
     * Passed to payload creation for tiles and postback buttons so the payloads are built against
     * this message context.
     */
    private final BotMessageContext uiContext;

    public FacebookDisplayTemplateTranslator( BotManager stateMachine, BotMessageContext uiContext )
    {
        this.stateMachine = stateMachine;
        this.uiContext = uiContext;
    }

    /**
     * The instanceof checks run in order and the first match wins; any other type is logged and
     * yields a future already completed with null, so callers must accept a null JSON result. A
     * null template reaches the log call, where getClass throws.
     */
    @Override
    public CompletableFuture<JSONObject> translate( final AbstractBotTemplate basic )
    {
        if ( basic instanceof BotTemplate )
        {
            return translateMedia( (BotTemplate) basic );
        }
        else if ( basic instanceof LayoutElement )
        {
            return translateLayout( (LayoutElement) basic );
        }
        else if ( basic instanceof ContractListTemplate )
        {
            return translateListTemplate( (ContractListTemplate) basic );
        }
        else if ( basic instanceof ButtonElement )
        {
            return translateButtons( (ButtonElement) basic );
        }

        LOG.warn( "can not support fb translation of " + basic.getClass() );
        return CompletableFuture.completedFuture( null );
    }

    /**
     * With content, the returned future is completed later by onMediaImageReady after all images
     * are loaded; without content, the text message is built synchronously and returned already
     * completed.
     */
    private CompletableFuture<JSONObject> translateMedia( final BotTemplate template )
    {
        if ( template.hasContent() )
        {
            CompletableFuture<JSONObject> completable = new CompletableFuture<>();
            loadImages( template.toList(), stateMachine.getView() )
                    .whenComplete( (list, err) -> onMediaImageReady( template, completable, list, err ) );
            return completable;
        }

        return CompletableFuture.completedFuture( buildMedia( template ) );
    }

    /**
     * Produces {"tile": [layoutJson]}, a single-element array under the "tile" key, completed
     * immediately.
     */
    private CompletableFuture<JSONObject> translateLayout( final LayoutElement layout )
    {
        JSONArray elements = new JSONArray();
        elements.put( buildLayout( layout ) );
        Map<String, JSONArray> templateMap = new HashMap<>();
        templateMap.put( "tile", elements );
        return CompletableFuture.completedFuture( new JSONObject( templateMap ) );
    }

    /**
     * Pending images route through the asynchronous snapshot path and translateImageList;
     * otherwise buildListTemplate runs on the calling thread and the same future is completed
     * before it is returned.
     */
    private CompletableFuture<JSONObject> translateListTemplate( final ContractListTemplate listTemplate )
    {
        CompletableFuture<JSONObject> completable = new CompletableFuture<>();
        if ( listTemplate.hasPending() )
        {
            loadImages( listTemplate.toRequests(), stateMachine.getView() )
                    .whenComplete( (list, err) -> onListImageReady( listTemplate, completable, list, err ) );
        }
        else
        {
            completable.complete( buildListTemplate( listTemplate ) );
        }

        return completable;
    }

    /**
     * Builds a "button" template with one title element whose default action is null. Only choices
     * with the URL action class become "web_url" payload buttons, and choices of other classes are
     * dropped. Dialog actions are still added as tiles first.
     */
    private CompletableFuture<JSONObject> translateButtons( final ButtonElement buttons )
    {
        CompletableFuture<JSONObject> completable = new CompletableFuture<>();
        JSONObject result = new JSONObject();
        RootTemplate root = createRoot();

        addButtons( root.getEnvelope(), buttons.getActionsBlock(), buttons.getDialog() );

        Element2 elementMessage = new Element2();
        elementMessage.setTitle( buttons.getTitle() );
        elementMessage.setDefaultAction( null );
        root.getEnvelope().getMessage().getAttachment().getPayload().getElements().add( elementMessage );

        if ( buttons.getButtons() != null )
        {
            for ( Choice choices : buttons.getButtons().getChoices() )
            {
                if( choices.getActionClass() == BotInput$ActionClass.URL ){
                    Button2 element = new Button2();
                    element.setUrl( choices.getValue() );
                    element.setType( "web_url" );
                    element.setTitle( choices.getLabel() );
                    root.getEnvelope().getMessage().getAttachment().getPayload().getButtons().add( element );
                }
            }
        }

        root.getEnvelope().getMessage().getAttachment().setType( "template" );
        root.getEnvelope().getMessage().getAttachment().getPayload().setTemplateType( "button" );
        result = JsonMapper.toJson( root );
        completable.complete( result );
        return completable;
    }

    /**
     * Renders the template with a TemplateRendererSource and blocks on get(), so the calling
     * thread waits for rendering; the rendered "text" value becomes the message text. On
     * interruption, render failure or JSON error the failure is logged and an empty JSONObject is
     * returned instead of a root.
     */
    private JSONObject buildMedia( final BotTemplate template )
    {
        JSONObject result = new JSONObject();
        RootTemplate root = createRoot();

        try
        {
            addButtons( root.getEnvelope(), template.getActionsBlock(), template.getDialog() );
            JSONObject content = new TemplateRenderer( new TemplateRendererSource() )
                    .render( template ).get();
            root.getEnvelope().getMessage().setText( content.h( "text" ) );
            result = JsonMapper.toJson( root );
        }
        catch ( InterruptedException | ExecutionException | JSONException ex )
        {
            LOG.error( "BotFacebookDisplayTemplateTranslator: inavlid template {}", template );
        }

        return result;
    }

    /**
     * Uses only the first image; an empty list yields a message carrying just the action tiles.
     * The encoded image goes into the root's attachments under the generated id (type ATTACHMENT),
     * and the message attachment's payload URL is set to that id so the two are paired.
     */
    @SuppressWarnings( "UnusedAssignment" )
    private JSONObject translateImage( final AbstractBotTemplate template, final List<BufferedImage> images )
    {
        JSONObject result = new JSONObject();

        RootTemplate root = createRoot();

        addButtons( root.getEnvelope(), template.getActionsBlock(), template.getDialog() );

        BufferedImage first = images.stream()
                .findFirst()
                .orElse( null );

        if ( first != null )
        {
            String imageEncoded = encodeImage( first );
            @SuppressWarnings( "SpellCheckingInspection" )
            String attachmentId = CollectionUtils.format( IMAGE_ID_PATTERN, new String[]{ String.valueOf( imageEncoded.hashCode() ) } );
            Attachment attachment = new Attachment( attachmentId, imageEncoded, ATTACHMENT_TYPE );
            root.getAttachments().add( attachment );
            root.getEnvelope().getMessage().getAttachment().setType( IMAGE_TYPE );
            root.getEnvelope().getMessage().getAttachment().getPayload().setUrl( attachmentId );
        }

        result = JsonMapper.toJson( root );

        return result;
    }
    
    /**
     * The image type and square aspect ratio are set even when no image arrived. The encoded image
     * is stored as a URL-type attachment, but an element referencing it is added only when the
     * template has exactly one item. With zero or several items an error is logged and the payload
     * has no elements.
     */
    @SuppressWarnings( "UnusedAssignment" )
    private JSONObject translateImageList( final ContractListTemplate template, final List<BufferedImage> images )
    {
        JSONObject result = new JSONObject();

        RootTemplate root = createRoot();
        addButtons( root.getEnvelope(), template.getActionsBlock(), template.getDialog() );

        root.getEnvelope().getMessage().getAttachment().setType( IMAGE_TYPE );
        root.getEnvelope().getMessage().getAttachment().getPayload().setImageAspectRatio( SQUARE_RATIO );
        BufferedImage first = images.stream().findFirst().orElse( null );

        if ( first != null )
        {
            String imageEncoded = encodeImage( first );
            String attachmentId = CollectionUtils.format( IMAGE_ID_PATTERN, new String[]{ String.valueOf( imageEncoded.hashCode() ) } );
            Attachment attachment = new Attachment( attachmentId, imageEncoded, URL_TYPE );
            root.getAttachments().add( attachment );

            // only a single item can carry the rendered image
            if ( template.getItems().size() == 1 )
            {
                SeriesEntry option = template.getItems().get( 0 );

                Element2 fbElement = new Element2();
                fbElement.setTitle( option.getTitle() );
                fbElement.setSubtitle( option.getSubtitle() );
                fbElement.setImageUrl( attachmentId );
                root.getEnvelope().getMessage().getAttachment().getPayload().getElements().add( fbElement );
            }
            else
            {
                LOG.error( "Not supported" );
            }
        }

        result = JsonMapper.toJson( root );

        return result;
    }

    /**
     * Each item becomes an element with its URL choices as "tall" web_url buttons and an optional
     * URL default action. Fallback choices can add one payload-level button, and the template type
     * depends on isAutoAdvance.
     */
    private JSONObject buildListTemplate( final ContractListTemplate template )
    {
        JSONObject result = new JSONObject();
        RootTemplate root = createRoot();
        addButtons( root.getEnvelope(), template.getActionsBlock(), template.getDialog() );
        // Counts down once per added element; it only stops the loop when auto-advance is on,
        // since list templates carry at most four elements.
        int limit = 4;

        for ( final SeriesEntry item : template.getItems() )
        {
            Element2 fbElement = new Element2();
            fbElement.setTitle( item.getTitle() );
            fbElement.setSubtitle( item.getSubtitle() );
            fbElement.setDefaultAction( null );

            if ( item.getResponse() != null )
            {
                Choice[] arr = item.getResponse().getChoices();
                for ( final Choice choices : arr )
                {
                    if ( choices.getActionClass() == BotInput$ActionClass.URL )
                    {
                        Button2 btn = new Button2();
                        btn.setUrl( choices.getValue() );
                        btn.setType( "web_url" );
                        btn.setTitle( choices.getLabel() );
                        btn.setMessengerExtensions( false );
                        btn.setHeightRatio( "tall" );
                        fbElement.getButtons().add( btn );
                    }
                }
            }

            // A default choice with the URL action class becomes the element's tap action (no
            // title); any other action class leaves the default action null.
            Choice last = item.getDefaultChoice();
            if ( last != null )
            {
                last = item.getDefaultChoice();
                if ( last.getActionClass() == BotInput$ActionClass.URL )
                {
                    Button2 btn = new Button2();
                    btn.setUrl( item.getDefaultChoice().getValue() );
                    btn.setType( "web_url" );
                    btn.setMessengerExtensions( false );
                    btn.setHeightRatio( "tall" );
                    fbElement.setDefaultAction( btn );
                }
            }

            root.getEnvelope().getMessage().getAttachment().getPayload().getElements().add( fbElement );
            limit--;

            // a list template holds at most four elements
            boolean addItem = ( limit == 0 && template.isAutoAdvance() );
            if ( addItem )
            {
                break;
            }
        }

        // Only the first fallback choice is examined, and only a URL choice produces the
        // payload-level button; a null or empty fallback adds nothing.
        Button2 btnFb = null;
        ContractListTemplate current = template;
        OptionList options = current.getFallback();
        if ( options != null )
        {
            options = template.getFallback();
            Choice[] items = options.getChoices();
            if ( !ArrayUtils.isEmpty( items ) )
            {
                Choice choices = template.getFallback().getChoices()[ 0 ];
                if ( choices.getActionClass() == BotInput$ActionClass.URL )
                {
                    btnFb = new Button2();
                    btnFb.setUrl( template.getFallback().getChoices()[ 0 ].getValue() );
                    btnFb.setTitle( template.getFallback().getChoices()[ 0 ].getLabel() );
                    btnFb.setType( "web_url" );
                    btnFb.setMessengerExtensions( false );
                    btnFb.setHeightRatio( "tall" );
                    root.getEnvelope().getMessage().getAttachment().getPayload().getButtons().add( btnFb );
                }
            }
        }
        root.getEnvelope().getMessage().getAttachment().setType( "template" );

        // Auto-advance selects a compact "list" template; otherwise the elements are sent as a
        // square "generic" carousel.
        if ( template.isAutoAdvance() )
        {
            root.getEnvelope().getMessage().getAttachment().getPayload().setTemplateType( "list" );
            root.getEnvelope().getMessage().getAttachment().getPayload().setTopElementStyle( "compact" );
        }
        else
        {
            root.getEnvelope().getMessage().getAttachment().getPayload().setImageAspectRatio( SQUARE_RATIO );
            root.getEnvelope().getMessage().getAttachment().getPayload().setTemplateType( "generic" );
        }

        result = JsonMapper.toJson( root );
        return result;
    }

    /**
     * Builds one generic-template element per layout item. Each item is cast to
     * AbstractBotTemplate, so other item types throw ClassCastException. Items whose dialog has no
     * content produce no element at all.
     */
    private JSONObject buildLayout( final LayoutElement layout )
    {
        JSONObject result = new JSONObject();
        RootTemplate root = createRoot();
        addButtons( root.getEnvelope(), layout.getActionsBlock(), layout.getDialog() );

        for ( Object entry : layout.getItems() )
        {
            AbstractBotTemplate template = (AbstractBotTemplate) entry;
            Element2 fbElement = new Element2();

            // card content
            BotContentItem content = template.getDialog().getContent();
            if ( content != null )
            {
                fbElement.setTitle( content.getTitle() );

                // card text
                String text = content.getText();

                // Truncation applies only when intent or detail is non-empty; text without either
                // is sent at full length. With an intent, a 100-character text becomes its first
                // 85 characters.
                boolean valid = StringUtils.isNotEmpty( content.getIntent() ) ||
                        StringUtils.isNotEmpty( content.getDetail() );

                if ( valid && text.length() > MAX_TEXT_LENGTH )
                {
                    text = text.substring( 0, MAX_TEXT_LENGTH );
                }
                fbElement.setSubtitle( text );
                fbElement.setDefaultAction( null );

                // card image
                if ( template instanceof BotTemplate )
                {
                    BotTemplate imgTemplate = (BotTemplate) template;
                    // The first field of type IMAGE_URL wins; its value is appended to the client
                    // settings' image base URL to form the element image URL.
                    for ( Object field : imgTemplate.getFields() )
                    {
                        ElementField i = (ElementField) field;
                        if ( i.getType() == DataType.IMAGE_URL )
                        {
                            fbElement.setImageUrl( ClientContext.getInstance().getSettings().getImageBaseUrl() + i.getValue().toString() );
                            break;
                        }
                    }
                }

                // card Options
                OptionList option = template.getDialog().getOptions();
                // A non-empty option list gives one postback button per choice. Otherwise a single
                // "Show More" postback is added whose payload carries an "intentSelection" choice
                // built from the content intent.
                if ( option != null && option.getChoices().length > 0 )
                {
                    option = template.getDialog().getOptions();
                    for ( final Choice choices : option.getChoices() )
                    {
                        Button2 btn = new Button2();
                        btn.setPayload( template.getDialog().createPostbackPayload( this.uiContext, choices ) );
                        btn.setType( "postback" );
                        btn.setTitle( choices.getLabel() );
                        fbElement.getButtons().add( btn );
                    }
                }
                else
                {
                    ChoiceValue str = new ChoiceValue( content.getIntent() );
                    Choice choiceStr = new Choice( "intentSelection", str );
                    Button2 btn = new Button2();
                    btn.setPayload( template.getDialog().createPostbackPayload( this.uiContext, choiceStr ) );
                    btn.setType( "postback" );
                    btn.setTitle( "Show More" );
                    fbElement.getButtons().add( btn );
                }

                root.getEnvelope().getMessage().getAttachment().getPayload().getElements().add( fbElement );
            }
        }

        root.getEnvelope().getMessage().getAttachment().setType( "template" );
        root.getEnvelope().getMessage().getAttachment().getPayload().setTemplateType( "generic" );
        result = JsonMapper.toJson( root );
        return result;
    }

    /**
     * Converts each choice of the options into a Tile (payload from the view, label from the
     * choice), appended to the message tiles in choice order. A null option list adds nothing; a
     * non-null list requires a non-null view.
     */
    private void addButtons( final MessageEnvelope root, final OptionList listOptions, final BotViewInput view )
    {
        if ( listOptions == null )
        {
            return;
        }

        for ( Choice option : listOptions.getChoices() )
        {
            Tile tile = new Tile( view.createPayload( uiContext, option ), option.getLabel() );
            root.getMessage().getTiles().add( tile );
        }
    }

    /**
     * Every built message starts from a fresh root whose meta version matches the state machine's
     * version.
     */
    private RootTemplate createRoot()
    {
        RootTemplate root = new RootTemplate();
        root.getEnvelope().getMeta().setVersion( stateMachine.getVersion() );
        return root;
    }
    
    /**
     * Writes the image as PNG into memory and encodes the bytes with ByteEncoder; on an
     * IOException the error is logged and null is returned.
     */
    public static String encodeImage( final BufferedImage image )
    {
        String encodedImage = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try
        {
            ImageIO.write( image, "PNG", baos );
            byte[] imageBytes = baos.toByteArray();
            encodedImage = ByteEncoder.encode( imageBytes );
        }
        catch ( IOException ex )
        {
            LOG.error( "BotFacebookDisplayTemplateTranslator: Unable to convert image: " + ex.getMessage() );
        }
          
        return encodedImage;
    }

    /**
     * Each source is rendered to JSON with BotJsonRenderer, and renderTemplate then snapshots it.
     * allOf waits for every snapshot, successful or not, before collection starts. An empty source
     * list makes allOf complete at once and yields an empty image list.
     */
    private static CompletableFuture<List<BufferedImage>> loadImages( final List<ImageSource> sources, final ImageContext context )
    {
        CompletableFuture<List<BufferedImage>> completable = new CompletableFuture<>();
        List<CompletableFuture<BufferedImage>> imageList = new ArrayList<>();

        TemplateRenderer creator = new TemplateRenderer( new BotJsonRenderer() );
        for ( ImageSource source : sources )
        {
            imageList.add( creator.render( source )
                    .thenCompose( ( json ) -> renderTemplate( context, json ) ) );
        }

        // The client context is captured on the calling thread; the completion callback then hands
        // collection to its executor. This keeps collection and message building off whichever
        // thread completed the last image.
        ClientContext como = LicenseCheck.getInstance().getClientContext();
        CompletableFuture.allOf( imageList.toArray( new CompletableFuture[ imageList.size() ] ) )
                .whenComplete( ( list, err ) -> onImagesReady( como, imageList, completable, list, err ) );

        return completable;
    }

    /**
     * Rendering happens only when JavaFX is available. setImplicitExit(false) keeps the JavaFX
     * runtime alive after its last window closes, and the RenderTask is queued on the FX thread
     * with the future to complete. Otherwise the future fails at once, and addImage later logs and
     * skips it.
     */
    private static void renderImage( final JSONObject json, final ImageContext context, final CompletableFuture<BufferedImage> completable )
    {

        boolean fxInitialized = LicenseCheck.getInstance().isFxAvailable();
        if ( fxInitialized )
        {
            Platform.setImplicitExit( false );
            Platform.runLater( new RenderTask( json, context, completable ) );
        }
        else
        {
            completable.completeExceptionally( new Exception( "FX thread is not allowed! Image creator is not available!" ) );
        }
    }

    /**
     * The allOf result is not used; each image future is read individually in collectImages, so
     * one failed image does not discard the others.
     */
    private static void onImagesReady( final ClientContext como, final List<CompletableFuture<BufferedImage>> imageList,
                                       final CompletableFuture<List<BufferedImage>> completable, final Void void1, final Throwable err )
    {
        como.getExecutor().execute( () -> collectImages( imageList, completable ) );
    }

    /**
     * Completes normally with the successful images in source order; failed sources are left out,
     * so the list can be shorter than the sources and positions can shift.
     */
    private static void collectImages( final List<CompletableFuture<BufferedImage>> imageList, final CompletableFuture<List<BufferedImage>> completable )
    {
        List<BufferedImage> images = new ArrayList<>();
        imageList.stream()
                .forEach( ( result ) -> addImage( images, result ) );

        LOG.info( "BotFacebookDisplayTemplateTranslator: ALL images completed: {}", images.size() );
        completable.complete( images );
    }

    /**
     * get() does not wait here because allOf has already finished; a failed or interrupted future
     * is logged and contributes no image.
     */
    private static void addImage( final List<BufferedImage> images, final CompletableFuture<BufferedImage> result )
    {
        try
        {
            images.add( result.get() );
        }
        catch ( InterruptedException | ExecutionException ex )
        {
            LOG.error( "BotFacebookDisplayTemplateTranslator: image is not completed! ", ex );
        }
    }

    /**
     * Wraps the rendered JSON as {"action": "message", "data": {"tiles": [{"tile": [json]}]}} and
     * returns a future completed by the snapshot render.
     */
    private static CompletionStage renderTemplate( final ImageContext context, final JSONObject json )
    {
        JSONArray tileArray = new JSONArray();
        tileArray.put( json );
        Map<String, JSONArray> templateMap = new HashMap<>();
        templateMap.put( "tile", tileArray );
        JSONArray elements = new JSONArray();
        elements.put( new JSONObject( templateMap ) );
        Map<String, JSONArray> recordMap = new HashMap<>();
        recordMap.put( "tiles", elements );

        Map<String, Object> map = new HashMap<>();
        map.put( "action", "message" );
        map.put( "data", new JSONObject( recordMap ) );
        JSONObject msg = new JSONObject( map );

        CompletableFuture<BufferedImage> completable = new CompletableFuture<>();
        renderImage( msg, context, completable );
        return completable;
    }

    /**
     * loadImages completes its future only through collectImages with a list, so the images used
     * here are whichever snapshots succeeded.
     */
    private void onListImageReady( final ContractListTemplate listTemplate,
                                   final CompletableFuture<JSONObject> completable, final List<BufferedImage> list, final Throwable err )
    {
        JSONObject json = translateImageList( listTemplate, list );
        completable.complete( json );
    }

    /**
     * Logs how many images arrived, then completes the translate future with the image message
     * built from the first one.
     */
    private void onMediaImageReady( final BotTemplate template,
                                    final CompletableFuture<JSONObject> completable, final List<BufferedImage> list, final Throwable err )
    {
        LOG.info( "BotFacebookDisplayTemplateTranslator: translate: image size {}", list.size() );
        completable.complete( translateImage( template, list ) );
    }

}
