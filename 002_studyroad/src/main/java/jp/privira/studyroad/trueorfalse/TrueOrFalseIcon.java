/*
 * Loads the four true-or-false icons once, when the class is initialised, and hands out the same
 * shared ImageIcon instances from its static getters. Each file name comes from the
 * TrueOrFalseResources bundle and is resolved with Class.getResource against this class. A missing
 * key makes getString throw during class initialisation. The correct-answer panel uses the red
 * variants for the correct choice.
 */
package jp.privira.studyroad.trueorfalse;

import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * TrueOrFalse問題に使用するIconをstaticに保持しておくクラス。
 */
public class TrueOrFalseIcon {

  /** TrueOrFalseResourcesバンドル */
  static ResourceBundle resBundle = ResourceBundle.getBundle("jp.privira.studyroad.trueorfalse.resources.TrueOrFalseResources");

  // true
  static String trueIconFileName = resBundle.getString("icon.true");

  /**
   * A name without a leading slash is resolved relative to this class's package.
   */
  static URL trueIconURL = TrueOrFalseIcon.class.getResource(trueIconFileName);

  static ImageIcon trueIcon = new ImageIcon(trueIconURL);

  public static ImageIcon getTrueIcon() {
    return TrueOrFalseIcon.trueIcon;
  }

  // false
  static String falseIconFileName = resBundle.getString("icon.false");

  static URL falseIconURL = TrueOrFalseIcon.class.getResource(falseIconFileName);

  static ImageIcon falseIcon = new ImageIcon(falseIconURL);

  public static ImageIcon getFalseIcon() {
    return TrueOrFalseIcon.falseIcon;
  }

  // true 正解用のred
  static String trueRedIconFileName = resBundle.getString("icon.truered");

  static URL trueRedIconURL = TrueOrFalseIcon.class.getResource(trueRedIconFileName);

  static ImageIcon trueRedIcon = new ImageIcon(trueRedIconURL);

  public static ImageIcon getTrueRedIcon() {
    return TrueOrFalseIcon.trueRedIcon;
  }

  // false 正解用のred
  static String falseRedIconFileName = resBundle.getString("icon.falsered");

  static URL falseRedIconURL = TrueOrFalseIcon.class.getResource(falseRedIconFileName);

  static ImageIcon falseRedIcon = new ImageIcon(falseRedIconURL);

  public static ImageIcon getFalseRedIcon() {
    return TrueOrFalseIcon.falseRedIcon;
  }

}
