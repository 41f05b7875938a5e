package calvarel.ia.gui;

import com.ib.jolt.gui.components.BasicDialog;
import com.ib.jolt.gui.components.BasicDialogContent;
import com.ib.jolt.gui.components.MappedButtonPanel;
import com.ib.jolt.gui.components.MappedButtonPanel.ButtonType;
import com.ib.jolt.gui.components.NFontTypePanel;
import com.ib.jolt.gui.components.DialogActions;
import com.ib.jolt.gui.fonts.FontMgrIf;
import com.ib.jolt.gui.fonts.FontTypeIf;
import com.ib.jolt.util.DontObfuscate;

import java.awt.Color;
import java.awt.Dialog.ModalityType;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Specification of common dialog structure.
 * Provides builder method chaining to set specific components of a dialog:
 * <ul>
 * <li>primary BasicDialogContent panel - specific for every dialog
 * <li>any of Cancel, Ok, Apply and Other buttons
 * <li>optional description panel
 * </ul>
 * After setting all desired options call build();
 * @param <T> content panel class
 */
@SuppressWarnings("unused")
@DontObfuscate
public abstract class DialogBuilder<T extends BasicDialogContent<T>> {
  private final ComponentFactoryIf componentFactory;
  private final FontMgrIf fontManager;
  private final Supplier<T> contentSupplier;

  // config
  private ModalityType modality = ModalityType.MODELESS;
  private String title = ""; 
  private String description;
  private ActionListener okListener;
  private ActionListener applyListener;
  private ActionListener otherListener;
  private ActionListener cancelListener;
  private String okText;
  private String cancelText;
  private String applyText;
  private String otherText;
  private Consumer<?> disposeHandler;
  private Consumer<?> packHandler;
  private Consumer<Boolean>visibilityWillChangeHandler;
  private Consumer<Boolean>visibilityChangedHandler;
  private List<ButtonType> buttonOrder = MappedButtonPanel.MODERN_ORDER;
  private int buttonLayout = FlowLayout.CENTER;
  private boolean cancelDisposesDialog = false;
  private boolean windowClosedCancels = false;
  private Set<ButtonType> harmonizedButtons = MappedButtonPanel.HARMONIZE_ALL;
  private boolean modernUi;
  private boolean locationRestore;
  private boolean enterKeyAction = true;
  private FontTypeIf baseFont;
  private Color dividerColor;

  /**
   * One stateless listener instance is shared by the buttons of every built dialog.
   */
  private static final KeyListener keyActivator = new ButtonKeyActivator();

  
  public DialogBuilder(Supplier<T> factory, ComponentFactoryIf componentFactory, FontMgrIf fontManager, FontTypeIf baseFont) {
    this.componentFactory = Objects.requireNonNull(componentFactory);
    this.fontManager = Objects.requireNonNull(fontManager);
    this.baseFont = Objects.requireNonNull(baseFont);
    this.contentSupplier = Objects.requireNonNull(factory);
  }
  
  
  /**
   * Receives only the types from collectButtonTypes, in fixed OK, Cancel, Apply, Other order. The
   * array may be empty. The display order is applied afterwards by orderButtons.
   */
  public abstract Map<ButtonType,JButton> createButtons(ButtonType... buttons);
  
  
  public DialogBuilder<T> title(String text) {
    title = text;
    return this;
  }

  /**
   * Optional and enables description implicitly
   */
  public DialogBuilder<T> description(String text) {
    description = text;
    return this;
  }

  /**
   * Optional button
   */
  public DialogBuilder<T> ok(ActionListener listener) {
    okListener = listener;
    return this;
  }
  
  /**
   * Optional button with listener<br/>
   * A non-null listener resets a previous cancelButtonWithDispose().
   * To use both user's listener and dialog close call cancelButtonWithDispose() afterwards
   */
  public DialogBuilder<T> cancel(ActionListener listener) {
    cancelListener = listener;
    // A non-null listener clears a dispose flag set earlier, while a null listener leaves it
    // unchanged. This is why cancelButtonWithDispose() has to come after cancel(listener).
    cancelDisposesDialog &= listener == null;
    return this;
  }
  
  
  /**
   * Cancel button disposes the dialog; the button is created even without listener or text<br/>
   * <b>Important:</b> should be called AFTER cancel( listener )
   */
  public DialogBuilder<T> cancelButtonWithDispose() {
    cancelDisposesDialog = true;
    return this;
  }

  /**
   * The Cancel button's listener, if one is set, is also called when the window is closed
   * by user actions like clicking on the [X] button in the window's title bar<br/>
   * <b>Important:</b> requires that Cancel button is used
   */
  public DialogBuilder<T> windowClosedWithCancel() {
    windowClosedCancels = true;
    return this;
  }
  
  
  /**
   * Optional button
   */
  public DialogBuilder<T> apply(ActionListener listener) {
    applyListener = listener;
    return this;
  }

  /**
   * Optional button
   */
  public DialogBuilder<T> other(ActionListener listener) {
    otherListener = listener;
    return this;
  }

  public DialogBuilder<T> okText(String text) {
    okText = text;
    return this;
  }

  public DialogBuilder<T> cancelText(String text) {
    cancelText = text;
    return this;
  }

  public DialogBuilder<T> applyText(String text) {
    applyText = text;
    return this;
  }

  public DialogBuilder<T> otherText(String text) {
    otherText = text;
    return this;
  }
  
  
  /**
   * Sets the buttons and their order<br/>
   * 
   * @param order   null keeps the current order
   */
  public DialogBuilder<T> buttonOrder(ButtonType... order) {
    buttonOrder = order != null? Arrays.asList(order) : buttonOrder;
    return this;
  }
  
  
  public DialogBuilder<T> defaultButtonOrder() {
    buttonOrder = MappedButtonPanel.DEFAULT_ORDER;
    return this;
  }

  public DialogBuilder<T> buttonsRight() {
    buttonLayout = FlowLayout.RIGHT;
    return this;
  }
  
  
  public DialogBuilder<T> harmonize(ButtonType... buttons) {
    // At least one type is required. With no arguments, EnumSet.copyOf gets an empty list and
    // throws IllegalArgumentException, because it cannot infer the enum type.
    harmonizedButtons = EnumSet.copyOf( Arrays.asList(buttons) );
    return this;
  }


  public DialogBuilder<T> harmonizeOkAndCancelButtons() {
    harmonizedButtons = EnumSet.of(ButtonType.OK, ButtonType.CANCEL);
    return this;
  }

  
  public DialogBuilder<T> doNotharmonizeButtons() {
    harmonizedButtons = Collections.emptySet();
    return this;
  }
  
  public DialogBuilder<T> baseFont(FontTypeIf baseFont) {
    this.baseFont = baseFont;
    return this;
  }


  /**
   * Specifies the modality type
   * @param type null ensures MODELESS
   */
  public DialogBuilder<T> modality(ModalityType type) {
    // A null type falls back to MODELESS, so modality is never null.
    modality = type != null ? type : ModalityType.MODELESS;
    return this;
  }

  public DialogBuilder<T> setModal() {
    // Gives Dialog's default, APPLICATION_MODAL.
    modality = JDialog.DEFAULT_MODALITY_TYPE;
    return this;
  }

  
  /**
   * Selects the modern look: enables the button focus check, keeps the configured button layout and order,
   * and shows the description in a description panel instead of a titled border around the content.
   */
  public DialogBuilder<T> modernUI(boolean modernUi) {
    this.modernUi = modernUi;
    return this;
  }



  /**
   * Divider color of the button panel
   */
  public DialogBuilder<T> dividerColor(Color color) {
    this.dividerColor = color;
    return this;
  }



  public DialogBuilder<T> enableLocationRestore() {
    locationRestore = true;
    return this;
  }


  public DialogBuilder<T> onDispose(Consumer<?> action) {
    disposeHandler = action;
    return this;
  }


  public DialogBuilder<T> onPack(Consumer<?> action) {
    packHandler = action;
    return this;
  }


  /**
   * Installs a pack handler that does nothing
   */
  public DialogBuilder<T> onPackDoNothig() {
    packHandler = t -> {};
    return this;
  }
  
  
  public DialogBuilder<T> onVisibiltyWillChange(Consumer<Boolean> action) {
    visibilityWillChangeHandler = action;
    return this;
  }


  public DialogBuilder<T> onVisibiltyChanged(Consumer<Boolean> action) {
    visibilityChangedHandler = action;
    return this;
  }
  
  
  public DialogBuilder<T> withButtonActionOnEnterKey(boolean value) {
    enterKeyAction = value;
    return this;
  }


  public BasicDialog<T> build(Window parent) {
	DialogActions actions = new DialogActions()
		.onDispose((Consumer<Object>) disposeHandler)
        .onPack((Consumer<Object>) packHandler)
        .onVisibilityWillChange(visibilityWillChangeHandler)
        .onVisibilityChanged(visibilityChangedHandler);
	
    BasicDialog<T> dialog = componentFactory.createBasicDialog(modernUi, parent, modality, fontManager, actions);
    // The button focus check is active only in the modern look.
    dialog.enableButtonFocusCheck(modernUi);
    
    dialog.setTitle(title);
    dialog.enableLocationRestore(locationRestore);

    
    // collect and layout buttons
    ButtonType[] types = collectButtonTypes();
    Map<ButtonType,JButton> buttons = createButtons(types);
    int layout = modernUi? buttonLayout : FlowLayout.CENTER;
    // The legacy look always centers the buttons. It also swaps only the untouched MODERN_ORDER
    // default for DEFAULT_ORDER. The check compares identity, so an order set through
    // buttonOrder() is kept even when its content equals MODERN_ORDER.
    List<ButtonType> order = modernUi? buttonOrder : (buttonOrder == MappedButtonPanel.MODERN_ORDER? MappedButtonPanel.DEFAULT_ORDER : buttonOrder);
    MappedButtonPanel buttonPanel = new SizedButtonPanel(this, layout, baseFont, MappedButtonPanel.orderButtons(buttons, order), harmonizedButtons );

    // The panel returns null for types that were never collected, and the helper skips them. A
    // null text keeps whatever text createButtons gave the button.
    setButtonTextAndAction(buttonPanel.getOKButton(),    okText,    okListener);
    setButtonTextAndAction(buttonPanel.getCancelButton(),cancelText,cancelListener);
    setButtonTextAndAction(buttonPanel.getApplyButton(), applyText, applyListener);
    setButtonTextAndAction(buttonPanel.getOtherButton(), otherText, otherListener);
    
    buttonPanel.setDividerColor(dividerColor);

    // install content and buttons
    T content = contentSupplier.get();
    dialog.setContentPanel(content);
    dialog.setButtonPanel(buttonPanel);


    // add description
    if( description != null ) {
      // Modern look shows the description as a label in a separate panel. Legacy look shows it as
      // the title of a border around the content.
      if( modernUi ) {
        NFontTypePanel descPanel = BasicDialog.createDefaultDescriptionWrapper(baseFont);
        descPanel.add( new JLabel( description ) );
        dialog.setDescriptionPanel( descPanel );
      } else {
        CompoundBorder border = new CompoundBorder(
                new TitledBorder( description ),
                new EmptyBorder(5, 5, 5, 5));

        dialog.getContentWrapperPanel().setBorder(border);
        //reserve space around title border
        dialog.getContentWrapperPanel().setBorder( new CompoundBorder( new EmptyBorder(3, 3, 0, 3), border ) );
      }
    }


    JButton cancelBtn = buttons.get( ButtonType.CANCEL );
    if( cancelBtn != null ) {
      // set default cancel behavior
      if( cancelDisposesDialog ) {
        // The dispose listener is added after the user's cancel listener from
        // setButtonTextAndAction. It only exists when the flag survived the cancel(listener)
        // reset.
        cancelBtn.addActionListener(e -> dialog.dispose());
      }

      // This is ignored when no Cancel button was created. Closing the window then runs the cancel
      // listeners, including disposal if it is enabled.
      if( windowClosedCancels == true ) {
        dialog.addWindowListener( new WindowAdapter() {
          @Override
          public void windowClosing(WindowEvent e) {
            cancelBtn.doClick();
          }
        });
      }
    }

    // attach the dialog to its content
    content.setDialog( dialog );
    dialog.setResizable(false);
    return dialog;
  }


  /**
   * @return button types for all set listeners, texts and the dispose flag
   */
  private ButtonType[] collectButtonTypes() {
    // Buttons appear when a listener or a text is set. The Cancel button also appears when the
    // dispose flag is set.
    List<ButtonType> types = new ArrayList<>();

    if( okListener != null || okText != null ) {
      types.add( ButtonType.OK );
    }
    // The dispose flag alone is enough to create a Cancel button, even without a listener or text.
    if( cancelListener != null || cancelText != null || cancelDisposesDialog ) {
      types.add( ButtonType.CANCEL );
    }
    if( applyListener != null || applyText != null ) {
      types.add( ButtonType.APPLY );
    }
    if( otherListener != null || otherText != null ) {
      types.add( ButtonType.OTHER );
    }

    return types.toArray( new ButtonType[types.size()] );
  }



  private void setButtonTextAndAction(JButton b, String text, ActionListener a) {
    if( b != null ) {
      if( text != null ) {
        b.setText( text );
      }
      if( a != null ) {
        b.addActionListener(a);
      }

      // This applies to every created button regardless of its listener, so Space and Enter click
      // it.
      if( enterKeyAction ) {
        b.addKeyListener( keyActivator );
      }
    }
  }
}
