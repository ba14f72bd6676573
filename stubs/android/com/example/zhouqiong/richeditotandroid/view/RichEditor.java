/*
 * Stand-in for the rich editor module's RichEditor (a local module of the app, not served by any
 * registry): a WebView that holds the HTML being edited. Text (inserted by the app or typed on the
 * keyboard) and images are appended to that HTML, which is shown again after each change; the style
 * setters switch a style on or off for the text inserted after them (inline tags, lists, quote,
 * alignment, indent, colour).
 */
package com.example.zhouqiong.richeditotandroid.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class RichEditor extends WebView {

    /** Null until something is inserted. */
    private String html;
    private String placeholder = "";
    private int fontSize = 16;
    private int fontColor = Color.BLACK;
    private int backgroundColor = Color.WHITE;
    /** Open tags of the styles switched on, each followed by its closing tags. */
    private final List<String[]> styles = new ArrayList<>();
    private Integer textColor;
    private String align;
    private int indent;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        render();
    }

    public String getHtml() {
        return html;
    }

    public void focusEditor() {
        requestFocus();
    }

    /** Appends text; newLine starts it on a new line. */
    public void insertText(String text, boolean newLine) {
        StringBuilder out = new StringBuilder(html == null ? "" : html);
        if (newLine) out.append("<br>");
        StringBuilder close = new StringBuilder();
        if (align != null) { out.append("<div style=\"text-align:").append(align).append("\">"); close.insert(0, "</div>"); }
        if (indent > 0) { out.append("<div style=\"margin-left:").append(indent * 40).append("px\">"); close.insert(0, "</div>"); }
        for (String[] style : styles) { out.append(style[0]); close.insert(0, style[1]); }
        if (textColor != null) { out.append("<font color=\"").append(hex(textColor)).append("\">"); close.insert(0, "</font>"); }
        html = out.append(text).append(close).toString();
        render();
    }

    /** The keyboard's input: what it commits is typed at the end of the text. */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new BaseInputConnection(this, false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                insertText(text.toString(), false);
                return true;
            }
        };
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    public void insertImage(String url, String alt) {
        html = (html == null ? "" : html) + "<img src=\"" + url + "\" alt=\"" + alt + "\" width=\"100%\" height=\"auto\">";
        render();
    }

    public void setEditorFontSize(int px) { fontSize = px; render(); }

    public void setEditorFontColor(int color) { fontColor = color; render(); }

    public void setEditorBackgroundColor(int color) { backgroundColor = color; render(); }

    public void setPlaceholder(String placeholder) { this.placeholder = placeholder; render(); }

    public void setTextColor(int color) { textColor = color; }

    public void setBold() { toggle("<b>", "</b>"); }

    public void setItalic() { toggle("<i>", "</i>"); }

    public void setUnderline() { toggle("<u>", "</u>"); }

    public void setStrikeThrough() { toggle("<strike>", "</strike>"); }

    public void setSuperscript() { toggle("<sup>", "</sup>"); }

    public void setSubscript() { toggle("<sub>", "</sub>"); }

    public void setNumbers() { toggle("<ol><li>", "</li></ol>"); }

    public void setBullets() { toggle("<ul><li>", "</li></ul>"); }

    public void setBlockquote() { toggle("<blockquote>", "</blockquote>"); }

    public void setAlignLeft() { align = "left"; }

    public void setAlignRight() { align = "right"; }

    public void setAlignCenter() { align = "center"; }

    public void setIndent() { indent++; }

    public void setOutdent() { if (indent > 0) indent--; }

    private void toggle(String open, String close) {
        for (int i = 0; i < styles.size(); i++) {
            if (styles.get(i)[0].equals(open)) { styles.remove(i); return; }
        }
        styles.add(new String[]{open, close});
    }

    private void render() {
        String body = html == null || html.isEmpty() ? "<span style=\"color:#999999\">" + placeholder + "</span>" : html;
        loadDataWithBaseURL(null, "<html><body style=\"font-size:" + fontSize + "px;color:" + hex(fontColor)
                + ";background-color:" + hex(backgroundColor) + "\">" + body + "</body></html>", "text/html", "UTF-8", null);
    }

    private static String hex(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }
}
