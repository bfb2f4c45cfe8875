/*
 * Holds a process-wide table of named Swing attribute sets, built once in the static initialiser
 * and read by name through getAttributes. The keys cover font families, point sizes, HTML sizes 1
 * to 7, and each text style with a "non" counterpart that switches it off. They also cover a set
 * of named colours and four paragraph alignments. The getAttributesNameOf* methods map a font,
 * size, colour or alignment read from a document back to its key, or to an "other..." name when
 * nothing matches. typeOfAttributes tells callers whether a key must be applied as character or
 * paragraph attributes. The class itself writes to the map only during initialisation.
 */
package jp.privira.framework.text;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.StyleSheet;

public class OKAttributesRepository {
    /**
     * Maps each key to the SimpleAttributeSet built for it; values are typed Object and cast back
     * to AttributeSet in getAttributes.
     */
    static HashMap<String,Object> repository = new HashMap<>();
    /**
     * Returned by typeOfAttributes for every key except the four alignments; callers compare
     * against it to choose between setCharacterAttributes and setParagraphAttributes.
     */
    public static final int CHARACTER_ATTRIBUTE = 0;
    /**
     * Package-private, so code in other packages can only recognise a paragraph key as "not
     * CHARACTER_ATTRIBUTE".
     */
    final static int        PARAGRAPH_ATTRIBUTE = 1;

    static {
        // Keys are the lower-cased logical font names, e.g. Font.SANS_SERIF ("SansSerif") is
        // stored as "sansserif", which is exactly what getAttributesNameOfFont returns for it.
        String[] fontFamilyArray = {
                       Font.DIALOG, Font.DIALOG_INPUT,
                       Font.MONOSPACED, Font.SERIF, Font.SANS_SERIF
        };
        for (int i = 0; i < fontFamilyArray.length; i++) {
            SimpleAttributeSet s = new SimpleAttributeSet();
            // Each set is stored before it is filled in. This works because the map keeps a
            // reference to the same object, so the setter calls that follow still change the
            // stored entry; the same store-then-fill order is used throughout the block.
            putAttributes(
                    fontFamilyArray[i].toLowerCase(), s);
            StyleConstants.setFontFamily(s, fontFamilyArray[i]);
        }
        // These ten sizes must stay in step with the cases in getAttributesNameOfSize, e.g. 12
        // becomes key "size12"; a size added here but not there would be reported as "othersize".
        int[] sizeArray = {8, 9, 10, 12, 14, 18, 24, 36, 48, 72};
        for (int i = 0; i < sizeArray.length; i++) {
            SimpleAttributeSet s = new SimpleAttributeSet();
            putAttributes("size" + sizeArray[i], s);
            StyleConstants.setFontSize(s, sizeArray[i]);
        }
        // A fresh StyleSheet supplies its point size for each HTML size 1 to 7, truncated to int,
        // so "htmlsizeN" sets the font size that HTML size N maps to.
        StyleSheet ss = new StyleSheet();
        for (int i = 1; i <= 7; i++) {
            SimpleAttributeSet s = new SimpleAttributeSet();
            putAttributes("htmlsize" + i, s);
            StyleConstants.setFontSize(s, (int)ss.getPointSize(i));
        }
        SimpleAttributeSet s = new SimpleAttributeSet();
        // "normal" turns all six styles off at once, which is how reverseSelectedTextStyle clears
        // formatting; it leaves family, size and colour untouched.
        putAttributes("normal", s);
        StyleConstants.setBold(s, false);
        StyleConstants.setItalic(s, false);
        StyleConstants.setStrikeThrough(s, false);
        StyleConstants.setSubscript(s, false);
        StyleConstants.setSuperscript(s, false);
        StyleConstants.setUnderline(s, false);
        s = new SimpleAttributeSet();
        putAttributes("bold", s);
        StyleConstants.setBold(s, true);
        s = new SimpleAttributeSet();
        putAttributes("italic", s);
        StyleConstants.setItalic(s, true);
        s = new SimpleAttributeSet();
        putAttributes("strikethrough", s);
        StyleConstants.setStrikeThrough(s, true);
        s = new SimpleAttributeSet();
        putAttributes("subscript", s);
        StyleConstants.setSubscript(s, true);
        s = new SimpleAttributeSet();
        putAttributes("superscript", s);
        StyleConstants.setSuperscript(s, true);
        s = new SimpleAttributeSet();
        putAttributes("underline", s);
        StyleConstants.setUnderline(s, true);
        s = new SimpleAttributeSet();
        // Each "non" set clears a single style, so one style can be removed without disturbing the
        // others; every such key is "non" plus the style's own key.
        putAttributes("nonbold", s);
        StyleConstants.setBold(s, false);
        s = new SimpleAttributeSet();
        putAttributes("nonitalic", s);
        StyleConstants.setItalic(s, false);
        s = new SimpleAttributeSet();
        putAttributes("nonstrikethrough", s);
        StyleConstants.setStrikeThrough(s, false);
        s = new SimpleAttributeSet();
        putAttributes("nonsubscript", s);
        StyleConstants.setSubscript(s, false);
        s = new SimpleAttributeSet();
        putAttributes("nonsuperscript", s);
        StyleConstants.setSuperscript(s, false);
        s = new SimpleAttributeSet();
        putAttributes("nonunderline", s);
        StyleConstants.setUnderline(s, false);
        s = new SimpleAttributeSet();
        // These colour keys and Color constants must match the ones tested in
        // getAttributesNameOfColor.
        putAttributes("black", s);
        StyleConstants.setForeground(s, Color.black);
        s = new SimpleAttributeSet();
        putAttributes("blue", s);
        StyleConstants.setForeground(s, Color.blue);
        s = new SimpleAttributeSet();
        putAttributes("cyan",s);
        StyleConstants.setForeground(s, Color.cyan);
        s = new SimpleAttributeSet();
        putAttributes("darkgray", s);
        StyleConstants.setForeground(s, Color.darkGray);
        s = new SimpleAttributeSet();
        putAttributes("gray", s);
        StyleConstants.setForeground(s, Color.gray);
        s = new SimpleAttributeSet();
        putAttributes("green", s);
        StyleConstants.setForeground(s, Color.green);
        s= new SimpleAttributeSet();
        putAttributes("lightgray", s);
        StyleConstants.setForeground(s, Color.lightGray);
        s = new SimpleAttributeSet();
        putAttributes("magenta", s);
        StyleConstants.setForeground(s, Color.magenta);
        s = new SimpleAttributeSet();
        putAttributes("orange", s);
        StyleConstants.setForeground(s, Color.orange);
        s = new SimpleAttributeSet();
        putAttributes("pink", s);
        StyleConstants.setForeground(s, Color.pink);
        s = new SimpleAttributeSet();
        putAttributes("red", s);
        StyleConstants.setForeground(s, Color.red);
        s = new SimpleAttributeSet();
        putAttributes("white", s);
        StyleConstants.setForeground(s, Color.white);
        s = new SimpleAttributeSet();
        putAttributes("yellow", s);
        StyleConstants.setForeground(s, Color.yellow);
        s = new SimpleAttributeSet();
        // The four alignment keys are the only ones typeOfAttributes reports as paragraph
        // attributes.
        putAttributes("alignleft", s);
        StyleConstants.setAlignment(
                                s, StyleConstants.ALIGN_LEFT);
        s = new SimpleAttributeSet();
        putAttributes("aligncenter", s);
        StyleConstants.setAlignment(
                                s, StyleConstants.ALIGN_CENTER);
        s = new SimpleAttributeSet();
        putAttributes("alignright", s);
        StyleConstants.setAlignment(
                                s, StyleConstants.ALIGN_RIGHT);
        s = new SimpleAttributeSet();
        putAttributes("alignjustified", s);
        StyleConstants.setAlignment(
                                s, StyleConstants.ALIGN_JUSTIFIED);
    }

    /**
     * Classifies by name only: the four alignment keys are paragraph attributes, and every other
     * string, including ones not in the map, counts as character attributes. A null name throws
     * NullPointerException.
     */
    public static int typeOfAttributes(String name) {
        if (name.equals("alignleft") ||
                name.equals("aligncenter") ||
                name.equals("alignright") ||
                name.equals("alignjustified")) {
            return PARAGRAPH_ATTRIBUTE;
        } else {
            return CHARACTER_ATTRIBUTE;
        }
    }

    /**
     * Reverse lookup from a family name to its key. Any family outside the five logical fonts, or
     * one in a different case such as "serif", gives "otherfont", which has no entry in the map.
     */
    public static String getAttributesNameOfFont(String font) {
        if (font.equals(Font.DIALOG)) {
            return "dialog";
        } else if (font.equals(Font.DIALOG_INPUT)) {
            return "dialoginput";
        } else if (font.equals(Font.MONOSPACED)) {
            return "monospaced";
        } else if (font.equals(Font.SERIF)) {
            return "serif";
        } else if (font.equals(Font.SANS_SERIF)) {
            return "sansserif";
        } else {
            return "otherfont";
        }
    }

    /**
     * Exact matches only: 11 gives "othersize", not the nearest key.
     */
    public static String getAttributesNameOfSize(int size) {
        switch (size) {
            case 8:
                return "size8";
            case 9:
                return "size9";
            case 10:
                return "size10";
            case 12:
                return "size12";
            case 14:
                return "size14";
            case 18:
                return "size18";
            case 24:
                return "size24";
            case 36:
                return "size36";
            case 48:
                return "size48";
            case 72:
                return "size72";
            default:
                return "othersize";
        }
    }

    /**
     * Maps an HTML size index to its key; values outside 1 to 7 give "otherhtmlsize".
     */
    public static String getAttributesNameOfHTMLSize(int htmlSize) {
        switch (htmlSize) {
            case 1:
                return "htmlsize1";
            case 2:
                return "htmlsize2";
            case 3:
                return "htmlsize3";
            case 4:
                return "htmlsize4";
            case 5:
                return "htmlsize5";
            case 6:
                return "htmlsize6";
            case 7:
                return "htmlsize7";
            default:
                return "otherhtmlsize";
        }
    }

    /**
     * Compares with Color.equals, which checks the RGB and alpha value, so any instance with the
     * same value as a constant matches it. A null color throws NullPointerException.
     */
    public static String getAttributesNameOfColor(Color color) {
        if (color.equals(Color.black)) {
            return "black";
        } else if (color.equals(Color.blue)) {
            return "blue";
        } else if (color.equals(Color.cyan)) {
            return "cyan";
        } else if (color.equals(Color.darkGray)) {
            return "darkgray";
        } else if (color.equals(Color.gray)) {
            return "gray";
        } else if (color.equals(Color.green)) {
            return "green";
        } else if (color.equals(Color.lightGray)) {
            return "lightgray";
        } else if (color.equals(Color.magenta)) {
            return "magenta";
        } else if (color.equals(Color.orange)) {
            return "orange";
        } else if (color.equals(Color.pink)) {
            return "pink";
        } else if (color.equals(Color.red)) {
            return "red";
        } else if (color.equals(Color.white)) {
            return "white";
        } else if (color.equals(Color.yellow)) {
            return "yellow";
        } else {
            return "othercolor";
        }
    }

    /**
     * Maps a StyleConstants alignment value to its key, with "otheralign" for anything else, such
     * as the -1 that getSelectedTextAlignment returns on mixed input.
     */
    public static String getAttributesNameOfAlignment(int align) {
        switch (align) {
            case StyleConstants.ALIGN_LEFT:
                return "alignleft";
            case StyleConstants.ALIGN_CENTER:
                return "aligncenter";
            case StyleConstants.ALIGN_RIGHT:
                return "alignright";
            case StyleConstants.ALIGN_JUSTIFIED:
                return "alignjustified";
            default:
                return "otheralign";
        }
    }

    /**
     * Only the static initialiser calls this.
     */
    private static void putAttributes(String name, Object o) {
        repository.put(name, o);
    }

    /**
     * Returns the stored set itself, shared by every caller. Unknown keys, including every
     * "other..." name, give null.
     */
    public static AttributeSet getAttributes(String name) {
        return (AttributeSet)repository.get(name);
    }

}
