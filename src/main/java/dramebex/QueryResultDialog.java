package dramebex;

import java.awt.BorderLayout;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTMLEditorKit;
import javax.xml.XMLConstants;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import veldaren.BaseDialog;

import jutils.ColorPalette;
import jutils.StringUtils;

/**
* Handles the query results
**/
public class QueryResultDialog extends BaseDialog {
	/**
	* Stylesheet files
	**/
	private static final String LOOKUP_STYLESHEET = "lookup.xsl";
	/**
	 * Both stylesheets are loaded with the class loader of this class, so the names are resolved
	 * relative to the dramebex package.
	 */
	private static final String DETAILS_STYLESHEET = "details.xsl";
	/**
	* transformers.
	* The transformer is used for rendering the XML file into HTML. Loaded statically.
	**/
	private static Transformer lookupTransformer = null;
	private static Transformer detailsTransformer = null;
	/** The selected transformer */
	private static Transformer activeTransformer = null;
	
	static {
		// Loaded once per class, not per dialog. A stylesheet that fails to load leaves its
		// transformer null, and the dialog then shows the parser error page.
		lookupTransformer = loadTransformer(LOOKUP_STYLESHEET);
		detailsTransformer = loadTransformer(DETAILS_STYLESHEET);
		// The session starts unset. While it stays unset, results are transformed and link clicks
		// are passed to the result handler.
		setSession(null);
	}
	
	/**
	* Main panel
	**/
    JPanel contentPanel = new JPanel();
    
    /** Borderlayout */
    BorderLayout borderLayout = new BorderLayout();
    
    /** Holds the rendered query */
    JScrollPane scrollPane = new JScrollPane();
    
    /** Container for HTML result */
    JEditorPane editorPane = new JEditorPane();
    
    /** Handles various functions related to the HTML */
    HTMLEditorKit editorKit = new HTMLEditorKit();
    
    /** Query result XML */
    String query = null;
    
    /** Rendered as HTML */
    String html = null;
    
    /** Remember the selected query */
    String selectedQuery = null;
    
    /**
    * Result handler for case of selection 
    **/
    public QueryResultHandler resultHandler = null;
    
    /** Session value */
    private static String currentSession = null;
    
   /**
    * Class constructor
    **/
    public QueryResultDialog(JFrame frame)
    {
        super(frame,false);
        final String session = getSession();
        resultHandler = new QueryResultHandler(this);
        // Passing false always selects the details transformer. The active transformer is static,
        // so this choice applies to every open dialog.
        selectTransformer(false);
        initUi();
        if(session != null) StringUtils.setState(StringUtils.getState());
 	} // end method
 	
 	/**
 	* Initialize components
 	**/
 	private void initUi()
 	{
        try
        {
            // A layout failure is only logged. The editor kit, size and position below are still
            // applied.
            layoutComponents();
    	    pack();
        }
        catch(Exception e)
        {
    	    StringUtils.logException(e);
        }
        editorPane.setEditorKit(editorKit);
    	setSize(650,400);
        centerWindow();
 	}
 	
    /**
    * sets up GUI components
    * @exception Exception GUI setup failed
    **/
    void layoutComponents() throws Exception
    {
        contentPanel.setLayout(borderLayout);
        
        editorPane.addHyperlinkListener(new QueryResultLinkListener(this));
        editorPane.setBackground(ColorPalette.BACKGROUND);
        editorPane.setEditable(false);
  
        setTitle("Query Results");
        this.getContentPane().add(contentPanel);
        contentPanel.add(scrollPane,  BorderLayout.CENTER);
        scrollPane.getViewport().add(editorPane, null);

        if(StringUtils.isDebugMode())
        {
		    // The session is static, so after this every dialog shows the parser error page
		    // instead of results, and any link event just closes the dialog.
		    setSession("xy7zk");
        }
    }
     
    /**
    * Handles user's selection
    **/
    void onHyperlink(HyperlinkEvent event)
    {
    	// With a session set, every hyperlink event disposes the dialog, including hover events,
    	// and no query is recorded.
    	if(getSession() ==null)
    	{
        	// Without a session, only clicks are handled. Hover enter and exit events return
        	// before dispose, so the dialog stays open.
        	if(event.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED) == false) return; 
        
	    	// This is the query part of the link URL. It is null when the link has no query part.
	    	selectedQuery = event.getURL().getQuery();
        	// The dialog is hidden before the handler runs, so the handler never sees it still on
        	// screen.
        	setVisible(false);
	        resultHandler.onSelect(selectedQuery);
    	}
        dispose();
     }
     
     /**
     * Selects query transformer.
     * Selects "details" if a session is set or {@code select} is false, otherwise selects "lookup"
     **/
     private void selectTransformer(boolean select)
     {
		 // The lookup transformer is chosen only when no session is set and select is true. Every
		 // other case ends with the details transformer.
		 if(getSession() == null)
     	 {
			if(select ==false)
			{
				activeTransformer = detailsTransformer;
				return;
			}
	     	activeTransformer = lookupTransformer;
         }
         if(getSession() == null) return;
     	 activeTransformer = detailsTransformer;
     }
     
     /**
     * replaces underlying content with new value
     * @param queryResult Query result in the form of an XML string
     **/
     public void showResults(String queryResult)
     {
        query = queryResult;
        String htmlString = convertToHtml(queryResult);
        if(htmlString !=null) displayHtml(htmlString);
     }
     
    /*
    * Displays the HTML string
    */
    private void displayHtml(String htmlString)
    {
        html = htmlString;
        // Cleared so that a selection made on earlier results is not reported for the new ones.
        selectedQuery = null;
        editorPane.setText(html);
    }

     /**
     * returns selected query as String
     **/
     public String getSelectedQuery(){  return selectedQuery; }
     
     /**
     * Converts query result to HTML
     * @param xmlString query result as an XML string
     * @return converted HTML as string
     **/
     private String convertToHtml(String xmlString)
     {
        final String session = getSession();
        // This is returned when the transformation throws, so the caller then shows an empty page.
        // This method never returns null.
        String htmlString = "";
        try
        {
    	    StreamSource source = new StreamSource(new StringReader(xmlString));
    	    // The session check comes after the source is built, so a set session returns the
    	    // error page without touching the transformer.
    	    if(session != null)
    	    {
    	        return "<html><head></head><body><b>Parser error, the query results will not be displayed.</body></html>";
    	    }
            StringWriter writer = new StringWriter();
    	    if(activeTransformer != null)
			{
    	        activeTransformer.transform(source, new StreamResult(writer));
	            /* 
	             * Ignored the first line, the XML declaration.
	             */
	            writer.getBuffer().delete(0,38);//first line removed
	            htmlString = writer.toString();
            }
			else
			{
				StringUtils.logError("Error in parsing XML: transformer is not found.");
				return "<html><head></head><body><b>Parser error, the query results will not be displayed.</body></html>";
			}
        }
        catch(Exception e)
        {
     	    StringUtils.logError("Error in query result conversion from XML to HTML.",e);
        }
    	return htmlString;
    }   // end method
	
	/**
	* Creates a transformer
	* @param styleSheetFile file name of the stylesheet
	* @return transformer: returns null in case of error
	**/
	public static Transformer loadTransformer(String styleSheetFile)
	{
		Transformer transformer = null;
		// The style sheet is looked up relative to the dramebex package.
		try (InputStream inputStream
			    = QueryResultDialog.class.getResourceAsStream(styleSheetFile))
    	{
		    StreamSource source = new StreamSource(inputStream);
    	    TransformerFactory factory = TransformerFactory.newInstance();
    	    try
    	    {
    	        // keeps the transformed documents from loading external DTDs and entities
    	        factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
    	    }
    	    catch(IllegalArgumentException e)
    	    {
    	        // attribute not supported by this transformer implementation
    	    }
    	    transformer = factory.newTransformer(source);
		}
		catch(Exception e)
		{
			// Any exception is logged and null is returned, so the static initializer never fails.
			StringUtils.logError("Error in creating XML tranformer:"+e);
		}
		return transformer;
	}	

    /**
    * Centers window
    **/
    private void centerWindow()
    {
        StringUtils.centerWindow(this);
    } // end method
	
	/** Sets the session value */
	public static void setSession(String value){  currentSession = value; }
	/** Gets the session value */
	public static String getSession(){  return currentSession; }
	
} // end class
