/*
 * Swing card that shows one journal entry in a note list and switches among three layouts. The
 * short card has a time row with a full-note button, a contract panel, a title wrapped to at most
 * three lines and an optional flag icon. The full view shows the whole text and a flag badge, and
 * the edit view hosts a NoteEditor. Each show method clears the children, sets the view mode,
 * rebuilds the rows and queues a revalidate and repaint. Search text is shown in bold inside the
 * summary and full text.
 */
package feature.journal.ui;

import feature.journal.JournalComponents;
import feature.journal.JournalEntry;
import feature.journal.JournalTable;
import feature.journal.NoteFlag;
import feature.journal.shared.messages.SharedMessages;
import feature.marketdata.client.FontFallback;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

import jclient.Contract2;

import pelbetec.selection.Context;
import pelbetec.selection.DefaultHotkeySelection;
import pelbetec.selection.HotkeySelection;

import veldaren.plaf.buttons.SizedIconButton;

import jutils.StringJoiner2;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.ContextKey;
import trader.common.hotkey.HotkeyPolicy;
import trader.common.tag.Tags;

/**
 * 短信息面板
 */
public class ShortNotePanel extends JPanel {
    private static final Logger logger = LogManager.getLogger(ShortNotePanel.class);

    /** 基准字体名义上的首选宽度 */
    private static final int PREFERRED_WIDTH = 96;
    /** 图标尺寸相对字体大小的倍数 */
    private static final int ICON_SCALE = 6;
    /** 边框留白 */
    private static final float BORDER_PADDING = 0.2f;
    /** 最多三行 */
    private static final int MAX_LINES = 3;

    /** 标签文字保留宽度 */
    private static final int RESERVED_WIDTH = 25;

    /** 快捷键选择 */
    private final HotkeySelection hotkeyHandler = new DefaultHotkeySelection(new HotkeyPolicy(), Context.UNKNOWN);


    /** 显示模式 */
    private enum ViewMode {
        SHORT,  // 短模板显示
        FULL,   // 全部展开模式显示
        EDIT    // 编辑状态下
    }

    /** 显示的数据项 */
    private JournalEntry entry;
    /** 显示区域 */
    private JPanel bodyPanel = new JPanel();
    /** 所在列表 */
    private NoteListView listView;
    /** 文本标签 */
    private JLabel textLabel;
    /** 时间标签 */
    private JLabel timeLabel;
    /** 条目序号 */
    private final int index;   // 第几条
    /** 上次布局时列表的宽度 */
    private int lastWidth;

    /** 搜索时高亮 */
    private String searchText;
    /** 默认边框 */
    private final Border border;

    //查看状态
    private ViewMode viewMode = ViewMode.SHORT;

    //编辑状态下的编辑器
    private NoteEditor editor;

    /** 展开全文按钮 */
    private SizedIconButton fullNoteButton;

    public SharedMessages getSharedMessages() {
        return entry.sharedMessages();
    }

    public JournalEntry getEntry(){
        return entry;
    }

    public Font getNoteFont(){
        return getContext().appearance().font();
    }

    private ViewContext getContext(){
        return listView.context();
    }


    public int getIndex(){
        return index;
    }

    private int scaleForFont(int value){
        return ComponentUtils.scale(getNoteFont(), value);
    }

    private ViewContext getViewContext(){
        return listView.context();
    }

    /**
     * Editing needs both a live editor and EDIT mode; closeEditor drops the editor before
     * showShort resets the mode.
     */
    private boolean isEditing(){
        if (editor == null) {
            return false;
        }
        return viewMode == ViewMode.EDIT;
    }

    public ShortNotePanel(JournalEntry entry, NoteListView listView, String searchText ) {
        this.entry=entry;
        this.listView=listView;
        this.searchText=searchText;
        // The card takes the last position in the list model at construction time, clamped to 0
        // when the model is empty.
        index=Math.max( 0, this.listView.model().getSize()-1);
        // The show methods reuse this border, and createTitleLabel reads its insets when it sizes
        // the title.
        this.border= JournalComponents.createBorder(getContext());
        //绑定鼠标监听器
        installClickListener();
        //默认展示短信息
        showShort();
    }

    private void installClickListener(){
        addMouseListener(new NoteClickListener(this));
    }

    private Color getBackgroundColor(){
        // A selected card uses the selection color except while editing, when it keeps the plain
        // card background.
        if( listView.isSelected(this) ){
            return isEditing() ? UIManager.getColor("BASE.card.background") : UIManager.getColor("BASE.select.background");
        }
        return UIManager.getColor("BASE.card.background");
    }
    //编辑状态
    private void showEditor() {
        removeAll();
        viewMode = ViewMode.EDIT;

        // The editor gets closeEditor as its callback, which destroys the editor and returns to
        // the short card.
        editor = new NoteEditor(entry, getViewContext(), this::closeEditor);

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBackground( getBackgroundColor() );
        setBorder(border);

        //在编辑状态下也写入时间
        timeLabel = JournalComponents.createLabel(entry.time(), getNoteFont(), false);
        JPanel timePanel = ComponentUtils.rowPanel(timeLabel);
        timePanel.setBorder( ComponentUtils.paddingBorder(getNoteFont(), BORDER_PADDING) );

        Contract2 contract = entry.contract();
        Contract2 underlying = contract.underlying();
        // When the contract has a non-null underlying, the underlying is shown instead; showShort
        // does the same, while showFull shows the entry's own contract.
        contract = !Contract2.isNull(underlying) ? contract.underlying() : contract;
        bodyPanel = JournalComponents.createContractPanel(contract, entry.description(), getNoteFont(), false);

        add(timePanel);
        add(bodyPanel);
        add(editor);

        // Layout is queued so that it runs after all three rows have been added.
        StringUtils.invokeLater( this::repaintEdit );
    }

    //展示全部信息
    private void showFull() {
        removeAll();
        viewMode = ViewMode.FULL;

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBackground( getBackgroundColor() );
        setBorder(border);

        timeLabel = JournalComponents.createLabel(entry.time(), getNoteFont(), false);
        JPanel timePanel = ComponentUtils.rowPanel(timeLabel);
        timePanel.setBorder( ComponentUtils.paddingBorder(getNoteFont(), BORDER_PADDING) );

        bodyPanel = JournalComponents.createContractPanel(entry.contract(), entry.description(), getNoteFont(), false);

        add(timePanel);
        add(bodyPanel);

        String fullText = StringUtils.nullToEmpty(entry.fullText());
        boolean hasSearch = StringUtils.isNotEmpty(searchText);

        // Only a non-empty search is highlighted, which keeps highlightMatches from getting an
        // empty keyword.
        if( hasSearch ){
            fullText = highlightMatches(searchText, fullText);
        }

        textLabel = JournalComponents.createLabel(StringJoiner2.toHtml(fullText), getNoteFont(), false);

        add(ComponentUtils.rowPanel(textLabel, Box.createHorizontalGlue()));

        //显示标记
        if( entry.isFlagged() ){
            NoteFlagBadge noteFlag= new NoteFlagBadge(this);
            add(noteFlag);
        }

        // Revalidation is queued after all children, including any flag badge, are in place.
        StringUtils.invokeLater(this::repaintFull);
    }

    //展示短信息
    private void showShort(){
        removeAll();
        viewMode = ViewMode.SHORT;

        Font font = getNoteFont();
        setLayout( new BoxLayout(this, BoxLayout.Y_AXIS) );
        setBackground(  getBackgroundColor() );
        setBorder( this.border );

        String summaryText = entry.summaryText();

        if( StringUtils.isNotEmpty(searchText) ){
            summaryText=highlightMatches(searchText, summaryText);
        }

        //包含了 图标
        JPanel leftIconPanel=null;
        NoteFlag flag = entry.flag();
        if( flag != null ) {
            // Icon size uses the panel's own font, not the note font: a 12-point font gives 6 × 12
            // = 72.
            int size = ICON_SCALE * getFont().getSize();
            JLabel iconLabel = new JLabel();
            ImageIcon normal = new ImageIcon(JournalComponents.iconImage(flag.image(size, true), size, false));

            // flagCount maps to status -1 for none, 0 for one and 1 for several; only status 1
            // swaps the icon and adds the multiple-flags tooltip.
            long flagCount= entry.flagCount();
            int status=-1;
            if( flagCount<1){
                status = -1;
            }else if( flagCount==1 ){
                status=0;
            }else{
                status=1;
            }

            //多个标记时换用另一种图标
            if( status > 0){
                normal = new ImageIcon( JournalComponents.iconImage(flag.image(size, true), size, true ) );
                iconLabel.setToolTipText( StringJoiner2.toHtml( Tags.MULTIPLE_FLAGS.text() ) );
            }

            iconLabel.setIcon(normal);
            //整个的布局panel
            leftIconPanel = ComponentUtils.boxPanel(1, iconLabel, Box.createVerticalGlue());
            leftIconPanel.setBorder( ComponentUtils.paddingBorder(font, BORDER_PADDING));
        }

        //包含了 标题
        textLabel=createTitleLabel(summaryText, FontFallback.fontFor(summaryText, font),leftIconPanel ,MAX_LINES);
        JPanel textPanel = ComponentUtils.boxPanel(0, textLabel);

        timeLabel=JournalComponents.createLabel(entry.time(),font,false);
        fullNoteButton = new FullNoteButton(this, (ContextKey)UIManager.get("BASE.image.fullNote") , (ContextKey)UIManager.get("BASE.image.fullNote.rollover") );
        fullNoteButton.setToolTipText(Tags.FULL_NOTE.text());
        fullNoteButton.addActionListener(this::onFullButtonClicked);
        // The glue pushes the full-note button to the far end of the time row.
        JPanel timePanel = ComponentUtils.boxPanel(0, timeLabel, Box.createHorizontalGlue(), fullNoteButton);
        timePanel.setBorder(ComponentUtils.paddingBorder(font , BORDER_PADDING));

        Contract2 contract=entry.contract();
        Contract2 underlying = contract.underlying();
        contract = !Contract2.isNull(underlying) ? contract.underlying() : contract;
        bodyPanel = JournalComponents.createContractPanel( contract , entry.description(), font, false);

        JPanel fullPanel = ComponentUtils.boxPanel(BoxLayout.Y_AXIS, bodyPanel, textPanel, Box.createVerticalGlue());

        add(timePanel);
        // With a flag, the icon panel is placed in one box panel after the body-and-title column.
        if( leftIconPanel != null ){
            add(ComponentUtils.boxPanel(0, fullPanel, leftIconPanel));
        }else{
            add(fullPanel);
        }
        StringUtils.invokeLater(this::repaintLater);
    }

    //设置查找匹配的高亮
    private String highlightMatches(String keyword, String text ){
        //不区分大小写匹配关键字
        Pattern pattern = Pattern.compile( "(?i)"+ Pattern.quote(keyword) );
        Matcher matcher = pattern.matcher(text);

        StringBuilder sb = new StringBuilder();
        int lastEnd = 0;

        // Each match is wrapped in <b> tags and keeps its own case: keyword "ab" in "xAbyab" gives
        // "x<b>Ab</b>y<b>ab</b>".
        while( matcher.find() ){
            //追加匹配前的文本
            sb.append( text.substring(lastEnd, matcher.start()) );
            sb.append( "<b>" ).append( matcher.group() ).append( "</b>");
            lastEnd = matcher.end();
        }
        sb.append( text.substring(lastEnd) );
        return sb.toString();
    }

    /**
     * 更新其边框和状态
     */
    public void updateSelection( boolean selected ){
        //不只选择的时候改变颜色，点击其余框框的时候也要改变颜色
        if( selected ){
            // A selected card that is not editing only refreshes its background. In every other
            // case any editor is closed, the border is rebuilt and the plain card background is
            // set.
            if( !isEditing() ){
                setBackground( getBackgroundColor() );
                return;
            }
        }
        closeEditor(null);
        setBorder( JournalComponents.createBorder(getViewContext()) );
        setBackground( UIManager.getColor("BASE.card.background") );
    }

    //展示全部
    void expand() {
        // Ignored while editing or when the entry has no details.
        if (isEditing()) return;
        if( entry.details() == null ) { return; }
        showFull();
    }


    void beginEdit() {
        showEditor();
    }

    void closeEditor(Void event){
        //结束编辑
        if (editor == null) return;
        editor.destroy();
        editor = null;
        //显示卡片面
        showShort();
    }


    void onResize(){
        int width = listView.getSize().width;
        // A width change always rebuilds the short card and records the width. At the same width,
        // the rebuild is skipped while the editor container's view is visible.
        if( lastWidth != width ){
            showShort();
            lastWidth = width;
        }else{
            if( getContext().editorContainer().view().isVisible() ){
                return;
            }
            showShort();
        }
    }

    void setFullButtonVisible(boolean visible){
        fullNoteButton.setVisible(visible);
    }

    public void updateEntry(JournalEntry entry, JournalTable table ){
        this.entry = entry;
        // While editing, only the entry reference changes; closeEditor later rebuilds the short
        // card from it.
        if( isEditing() ){
            return;
        }
        removeAll();
        // The search text is re-read from the table's filter, so highlighting follows the current
        // filter.
        this.searchText = table.filterText();
        showShort();
    }

    public void applyFont(Font newFont) {
        if(timeLabel!=null){
            ComponentUtils.applyFont(newFont, timeLabel);
        }
        if (bodyPanel != null) {
            ComponentUtils.applyFont(newFont, bodyPanel);
        }
        textLabel.setFont(newFont);
        revalidate();
        repaint();
    }


    //调整行宽
    @Override
    public Dimension getPreferredSize(){
        Dimension preferredSize = super.getPreferredSize();
        // Width is PREFERRED_WIDTH scaled for the note font; height comes from the BoxLayout's
        // preferred height.
        return new Dimension(scaleForFont(PREFERRED_WIDTH), preferredSize.height);
    }


    private JLabel createTitleLabel(String text, Font font, JComponent leftIconPanel, int maxLines){
        Insets insets = border.getBorderInsets(this);
        // Example: list width 400 with left and right insets of 5, and a reserved 25 that scaling
        // leaves unchanged, gives 400 - 5 - 5 - 25 = 365.
        int availableWidth = listView.getSize().width - insets.left - insets.right - ComponentUtils.scale(font, RESERVED_WIDTH);
        JLabel label=new JLabel();
        label.setFont(ComponentUtils.labelFont(font) );
        FontMetrics metrics = label.getFontMetrics(font);
        //空间足够时直接用普通标签
        if( metrics.stringWidth(text)<availableWidth ){
            return JournalComponents.createLabel(text,font,false);
        }
        // Past this point the text needs wrapping, and the label's text becomes HTML with <br>
        // breaks built by wrapText.
        label.setForeground( StringUtils.isEqual(text, StringUtils.EMPTY)
                ? UIManager.getColor("BASE.textSecondary.foreground")
                : UIManager.getColor("BASE.textPrimary.foreground")
        );

        //宽度
        int availableWidthForText = -1;
        boolean leftIcon = false;

        if( leftIconPanel!=null ){
            // The icon width is subtracted only on this wrapping path; the fit check above uses
            // the full width.
            availableWidthForText=availableWidth-leftIconPanel.getPreferredSize().width;
            leftIcon = true;
        }else{
            availableWidthForText = availableWidth;
            leftIcon=false;
        }

        //设置文本
        label.setText( wrapText(text , availableWidthForText, maxLines, metrics, leftIcon) );

        return label;
    }

    private String wrapText(String text, int availableWidth, int maxLines, FontMetrics metrics, boolean hasLeftIcon){
        String ret = StringUtils.EMPTY;
        //过窄设置为空
        if( availableWidth<=0 ){
            return ret;
        }

        int currentLines=0;
        int currentPosition=0;
        //去除换行符
        String  rawText= text.replaceAll("\n", StringUtils.EMPTY);
        int length = rawText.length();
        char[] chars = rawText.toCharArray();

        // Stops after maxLines lines or once every character has been placed.
        while( currentLines< maxLines && currentPosition<length){
            //获取当前行能够处理的字符数量
            int lineLength = measureLineLength(metrics, chars, currentPosition, availableWidth, length, hasLeftIcon);
            //实例化当前行文本
            String line = rawText.substring( currentPosition, currentPosition + lineLength);

            //在单词中间断行时直接换行
            if( currentLines!=0 && currentPosition>0 && rawText.charAt(currentPosition-1)!=' ' && rawText.charAt(currentPosition)!=' ' ){
                ret = ret + "<br>" + line;
            }else if( currentLines==0 || currentLines==maxLines-1 ){
                ret+=line;
            }else{
                ret+="<br>"+line;
            }

            //更新字符串的游标
            currentPosition+=lineLength;
            currentLines++;
        }
        //未显示完则加省略号
        if( currentPosition<length ) {
            ret=ellipsize(ret);
            ret = StringJoiner2.toHtml(ret);
        }else{
            ret= StringJoiner2.toHtml(ret);
        }

        return ret;
    }

    /**
     * Example: "abcdef" becomes "abc...".
     */
    private String ellipsize(String str){
        str = StringUtils.nullToEmpty(str);
        str=str.substring(0, str.length()-"...".length() );
        str+="...";
        return str;
    }

    private int measureLineLength(FontMetrics fontMetrics, char[] chars, int start, int maxWidth, int length, boolean hasLeftIcon){
        int width=0;
        int exactLength=0;
        // Counts characters while the measured width stays within maxWidth. The count also stops at
        // the end of the text.
        while( width<maxWidth ){
            if( start + exactLength >= length ){
                break;
            }
            int nextWidth=fontMetrics.charsWidth(chars, start, exactLength+1);
            // The exactLength > 0 test lets a lone character wider than maxWidth still be counted
            // in the line.
            if( nextWidth>maxWidth && exactLength>0 ){
                break;
            }
            width=nextWidth;
            exactLength++;
        }
        if( start + exactLength >= length ){
            return exactLength;
        }

        // When more text follows, the break moves back to the last space inside the measured run,
        // and that space starts the next line. For example, the run "ab cd" gives 2, so the line
        // is "ab" and the next one starts at " cd".
        int lastIndex= new String( chars, start, exactLength).lastIndexOf(' ');
        boolean ret;
        //当前行内有空格
        if( lastIndex>0 ){
            //不是空格结尾
            if( chars[start+exactLength-1]!=' '  ){
                return lastIndex;
            }else{
                //以空格结尾
                ret=hasLeftIcon;
            }
        }else{
            ret=hasLeftIcon;
        }

        // With no space past the start, or when the run ends in a space, one character is dropped
        // from the line if a left icon is shown.
        if( ret ){
            lastIndex=exactLength-1;
        }else{
            lastIndex=exactLength;
        }

        return lastIndex;
    }


    private void repaintLater() {
        revalidate();
        repaint();
    }

    private void onFullButtonClicked(ActionEvent actionEvent){
        // The card is selected first, then the context's noteOpener opens its entry.
        listView.select(this);
        getContext().noteOpener().open( getEntry() );
    }

    private void repaintFull(){
        revalidate();
        repaint();
    }

    private void repaintEdit () {
        revalidate();
        repaint();
    }
}
