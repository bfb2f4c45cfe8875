/*
 * Reads and changes the formatting of the selected text, or of the text at the caret, in a
 * JEditorPane whose document is a StyledDocument (an HTMLDocument for links and no-break spaces).
 * The query methods walk each character element from selection start to end and report the value
 * all of them share, or a marker (-1, null, or an absent style name) when they disagree. With no
 * selection, the queries fall back to the element next to the caret that getElementContiguousTo
 * picks. The setters apply named attribute sets from OKAttributesRepository to the selection.
 * reverseSelectedTextStyle joins both sides by querying the current styles before choosing which
 * set to apply, and nothing is kept between calls.
 */
package jp.privira.framework.swing.text;

import java.awt.Color;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import jp.privira.framework.text.OKAttributesRepository;
import jp.privira.framework.util.OKStringUtil;

public class OKEditorPaneController {

    /**
     * Toggles one style on the selection. "normal" clears every style; any other name is switched
     * off with its "non" counterpart when every selected character already has it, and switched on
     * otherwise. For example, with five characters selected and three of them bold, "bold" is
     * absent from getSelectedTextStyles, so the "bold" set is applied to all five. styleName is
     * expected to have both a plain and a "non" entry in the repository.
     */
    public static void reverseSelectedTextStyle(JEditorPane editorPane,
            String styleName) {
        StyledDocument doc = (StyledDocument) editorPane.getDocument();
        int start = editorPane.getSelectionStart();
        int end = editorPane.getSelectionEnd();
        // A caret with no selection changes nothing.
        if (start == end) {
            return;
        }
        int length = end - start;
        if (styleName.equals("normal")) {
            // replace=false merges the set into the existing attributes, so only the listed style
            // keys change and font, size and colour stay as they were.
            doc.setCharacterAttributes(
                    start,
                    length,
                    OKAttributesRepository.getAttributes("normal"),
                    false);
        } else if (getSelectedTextStyles(editorPane).contains(styleName)) {
            doc.setCharacterAttributes(
                    start,
                    length,
                    OKAttributesRepository.getAttributes("non" + styleName),
                    false);
        } else {
            doc.setCharacterAttributes(
                    start,
                    length,
                    OKAttributesRepository.getAttributes(styleName),
                    false);
        }
    }

    /**
     * Returns the font size shared by every selected character, or -1 as soon as one differs; for
     * example, sizes 12, 12, 14 give -1. With an empty selection it reports the size of the
     * character the caret continues from, or -1 if that lookup failed.
     */
    public static int getSelectedTextSize(JEditorPane editorPane) {
        StyledDocument doc = (StyledDocument) editorPane.getDocument();
        int start = editorPane.getSelectionStart();
        int end = editorPane.getSelectionEnd();
        Element element = null;
        AttributeSet attributes = null;
        int firstTextSize;
        if (start < end) {
            // The first character sets the reference size; the loop then re-checks it along with
            // the rest and stops at the first mismatch.
            element = doc.getCharacterElement(start);
            attributes = element.getAttributes();
            firstTextSize = StyleConstants.getFontSize(attributes);
            for (int i = start; i < end; i++) {
                element = doc.getCharacterElement(i);
                attributes = element.getAttributes();
                if (StyleConstants.getFontSize(attributes) !=
                        firstTextSize) {
                    return -1;
                }
            }
            return firstTextSize;
        } else {
            element = getElementContiguousTo(editorPane, start);
            if (element == null) {
                return -1;
            }
            attributes = element.getAttributes();
            return StyleConstants.getFontSize(attributes);
        }
    }

    /**
     * Lists the style names that every selected character shares, in the fixed order normal, bold,
     * italic, strikethrough, subscript, superscript, underline. Each flag starts true and is
     * cleared by the first character lacking that style. "normal" is cleared by any character
     * carrying any style, so it appears only when no character has any of the six. If all
     * characters are bold and one is also italic, the result is just ["bold"]. The names are
     * repository keys, which is what reverseSelectedTextStyle relies on.
     */
    public static List getSelectedTextStyles(JEditorPane editorPane) {
        boolean normal = true;
        boolean bold = true;
        boolean italic = true;
        boolean strikethrough = true;
        boolean subscript = true;
        boolean superscript = true;
        boolean underline = true;
        StyledDocument doc = (StyledDocument) editorPane.getDocument();
        int start = editorPane.getSelectionStart();
        int end = editorPane.getSelectionEnd();
        List<String> list = new ArrayList<String>();
        Element element = null;
        AttributeSet attributes = null;
        if (start < end) {
            for (int i = start; i < end; i++) {
                element = doc.getCharacterElement(i);
                attributes = element.getAttributes();
                if (StyleConstants.isBold(attributes)) {
                    normal = false;
                } else {
                    bold = false;
                }
                if (StyleConstants.isItalic(attributes)) {
                    normal = false;
                } else {
                    italic = false;
                }
                if (StyleConstants.isStrikeThrough(attributes)) {
                    normal = false;
                } else {
                    strikethrough = false;
                }
                if (StyleConstants.isSubscript(attributes)) {
                    normal = false;
                } else {
                    subscript = false;
                }
                if (StyleConstants.isSuperscript(attributes)) {
                    normal = false;
                } else {
                    superscript = false;
                }
                if (StyleConstants.isUnderline(attributes)) {
                    normal = false;
                } else {
                    underline = false;
                }
            }
        } else {
            // With no selection, the one character the caret continues from decides every flag; if
            // it cannot be found, the list is returned empty, without even "normal".
            element = getElementContiguousTo(editorPane, start);
            if (element == null) {
                return list;
            }
            attributes = element.getAttributes();
            if (StyleConstants.isBold(attributes)) {
                normal = false;
            } else {
                bold = false;
            }
            if (StyleConstants.isItalic(attributes)) {
                normal = false;
            } else {
                italic = false;
            }
            if (StyleConstants.isStrikeThrough(attributes)) {
                normal = false;
            } else {
                strikethrough = false;
            }
            if (StyleConstants.isSubscript(attributes)) {
                normal = false;
            } else {
                subscript = false;
            }
            if (StyleConstants.isSuperscript(attributes)) {
                normal = false;
            } else {
                superscript = false;
            }
            if (StyleConstants.isUnderline(attributes)) {
                normal = false;
            } else {
                underline = false;
            }
        }
        if (normal) {
            list.add("normal");
        }
        if (bold) {
            list.add("bold");
        }
        if (italic) {
            list.add("italic");
        }
        if (strikethrough) {
            list.add("strikethrough");
        }
        if (subscript) {
            list.add("subscript");
        }
        if (superscript) {
            list.add("superscript");
        }
        if (underline) {
            list.add("underline");
        }
        return list;
    }

    /**
     * Returns the foreground colour shared by every selected character, or null when any differs.
     * With no selection it returns the colour of the character the caret continues from, or null
     * if that lookup failed. Characters without an explicit colour are compared using the default
     * that StyleConstants.getForeground gives them.
     */
    public static Color getSelectedTextForecolor(JEditorPane editorPane) {
        StyledDocument doc = (StyledDocument) editorPane.getDocument();
        int start = editorPane.getSelectionStart();
        int end = editorPane.getSelectionEnd();
        Element element = null;
        AttributeSet attributes = null;
        Color firstTextColor;
        if (start < end) {
            element = doc.getCharacterElement(
                    editorPane.getSelectionStart());
            attributes = element.getAttributes();
            firstTextColor = StyleConstants.getForeground(attributes);
            for (int i = start; i < end; i++) {
                element = doc.getCharacterElement(i);
                attributes = element.getAttributes();
                if (!StyleConstants.getForeground(attributes).equals(
                        firstTextColor)) {
                    return null;
                }
            }
            return firstTextColor;
        } else {
            element = getElementContiguousTo(editorPane, start);
            if (element == null) {
                return null;
            }
            attributes = element.getAttributes();
            return StyleConstants.getForeground(attributes);
        }
    }

    /**
     * Same scheme for alignment: returns the StyleConstants alignment value all selected
     * characters share, or -1 if they disagree or the caret lookup failed.
     */
    public static int getSelectedTextAlignment(JEditorPane editorPane) {
        StyledDocument doc = (StyledDocument) editorPane.getDocument();
        int start = editorPane.getSelectionStart();
        int end = editorPane.getSelectionEnd();
        Element element = null;
        AttributeSet attributes = null;
        int firstTextAlignment;
        if (start < end) {
            element = doc.getCharacterElement(
                    editorPane.getSelectionStart());
            attributes = element.getAttributes();
            firstTextAlignment = StyleConstants.getAlignment(attributes);
            for (int i = start; i < end; i++) {
                element = doc.getCharacterElement(i);
                attributes = element.getAttributes();
                if (StyleConstants.getAlignment(attributes) !=
                        firstTextAlignment) {
                    return -1;
                }
            }
            return firstTextAlignment;
        } else {
            element = getElementContiguousTo(editorPane, start);
            if (element == null) {
                return -1;
            }
            attributes = element.getAttributes();
            return StyleConstants.getAlignment(attributes);
        }
    }

    /**
     * Picks the character element the caret continues from: normally the character just before
     * index. At the document start, or right after a line break, it takes the character at index
     * instead, so a caret at a line start reports the style of what follows rather than the
     * previous line's end. For example, in "ab\ncd" with the caret at 3, the element holding "c"
     * is returned, not the one holding the newline. Returns null only when reading the preceding
     * character throws, after printing the exception.
     */
    private static Element getElementContiguousTo(
            JEditorPane editorPane,
            int index) {
        StyledDocument doc = (StyledDocument) editorPane.getDocument();
        Element element = null;
        if (index == 0) {
            element = doc.getCharacterElement(0);
        } else {
            try {
                String preStr = doc.getText(index - 1, 1);
                if (preStr.equals("\n")) {
                    element = doc.getCharacterElement(index);
                } else {
                    element = doc.getCharacterElement(index - 1);
                }
            } catch (BadLocationException ex) {
                System.out.println(ex);
            }
        }
        return element;
    }

    /**
     * Applies the named repository set to the selection. Character sets need a non-empty selection
     * and return silently otherwise. Paragraph sets (the four alignments) are applied even for a
     * bare caret, because setParagraphAttributes acts on each paragraph the range touches,
     * including the one holding start.
     */
    public static void setAttributes(JEditorPane ep, String name) {
        StyledDocument doc = (StyledDocument) ep.getDocument();
        int start = ep.getSelectionStart();
        int end = ep.getSelectionEnd();
        int length = end - start;
        if (OKAttributesRepository.typeOfAttributes(
                name) ==
                OKAttributesRepository.CHARACTER_ATTRIBUTE) {
            if (start == end) {
                return;
            }
            doc.setCharacterAttributes(start, length,
                    OKAttributesRepository.getAttributes(name), false);
        } else {
            doc.setParagraphAttributes(start, length,
                    OKAttributesRepository.getAttributes(name), false);
        }
    }

    /**
     * Applies any foreground colour, not only the repository's named ones, to the selected range;
     * a null colour leaves the document unchanged.
     */
    public static void setOtherColor(JEditorPane ep, Color newColor) {
        StyledDocument doc = (StyledDocument) ep.getDocument();
        int start = ep.getSelectionStart();
        int end = ep.getSelectionEnd();
        int length = end - start;
        if (newColor == null) {
            return;
        }
        SimpleAttributeSet s = new SimpleAttributeSet();
        StyleConstants.setForeground(s, newColor);
        doc.setCharacterAttributes(start, length, s, false);
    }

    /**
     * Turns the selected text into a hyperlink to url while keeping its formatting. The range is
     * written out as HTML, the wrapper tags the kit adds are trimmed, and the remainder is wrapped
     * in an anchor and inserted. Only then is the original text removed. The document must be an
     * HTMLDocument or the cast throws ClassCastException.
     */
    public static void link(JEditorPane ep, String url) {
        HTMLDocument doc = (HTMLDocument) ep.getDocument();
        int start = ep.getSelectionStart();
        int end = ep.getSelectionEnd();
        int length = end - start;
        HTMLEditorKit kit = new HTMLEditorKit();
        StringWriter w = new StringWriter();
        try {
            kit.write(w, ep.getDocument(), start, length);
            // The kit writes a paragraph's opening tag with attributes such as margin-top and
            // align, so each is made a plain <p> to be trimmed with the other wrapper tags.
            String t = w.toString().replaceAll("<p [^>]*>", "<p>");
            // Wrapper tags to strip, so that only the inline markup of the selection ends up
            // inside the anchor.
            String[] words = {
                "<html>", "<body>", "<p>", "</p>", "</body>", "</html>"
            };
            String linkText = OKStringUtil.trimLinesWithWords(t,
                    words);
            linkText = "<a href=" + url + ">" + linkText + "</a>";
            try {
                // The anchor goes in at the selection end before the old text is removed, so start
                // and length still address the original characters; removing first would shift the
                // text the insertion point refers to.
                kit.insertHTML(doc, start + length,
                        linkText, 0, 0, HTML.Tag.A);
                doc.remove(start, length);
                // After the removal, the inserted text begins at start, so reselecting start to
                // end covers it again from the same offset.
                ep.select(start, end);
            } catch (BadLocationException ex) {
                System.out.println(ex);
            } catch (IOException ex) {
                System.out.println(ex);
            }
        } catch (BadLocationException ex) {
            System.out.println(ex);
        } catch (IOException ex) {
            System.out.println(ex);
        }
    }

    /**
     * Replaces the selection, or inserts at the caret, a single no-break space wrapped in a font
     * tag sized like the neighbouring character. That character's point size is mapped to an HTML
     * size index with StyleSheet.getIndexOfSize; when no neighbour is found, 3 is passed as the
     * point size.
     */
    public static void insertNoBreakSpace(JEditorPane ep) {
        HTMLDocument doc = (HTMLDocument) ep.getDocument();
        int start = ep.getSelectionStart();
        int end = ep.getSelectionEnd();
        int length = end - start;
        HTMLEditorKit kit = new HTMLEditorKit();
        Element element = getElementContiguousTo(ep, start);
        int size;
        if (element == null) {
            size = 3;
        } else {
            AttributeSet attributes = element.getAttributes();
            size = StyleConstants.getFontSize(attributes);
        }
        int htmlSize = StyleSheet.getIndexOfSize(size);
        try {
            // As in link, the insertion happens at the selection end first and the selected text
            // is removed after, so the removal range stays valid. The caret then sits after the
            // one inserted character at start + 1.
            kit.insertHTML(doc,
                    start + length, "<font size=" + htmlSize + ">&nbsp</font>",
                    0, 0, HTML.Tag.FONT);
            doc.remove(start, length);
            ep.setSelectionStart(start + 1);
            ep.setSelectionEnd(start + 1);
        } catch (BadLocationException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

}
