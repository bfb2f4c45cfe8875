/*
 * Wraps a list of true-or-false choices for drag-and-drop or paste under a single custom
 * DataFlavor. For that flavor, getTransferData returns the object itself, so the receiver reads
 * the choices through getChoiceArrayList; any other flavor raises UnsupportedFlavorException.
 */
package jp.privira.studyroad.trueorfalse;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;

/**
 * trueorfalseのdummy transferable implementation
 * 
 */
public class CorrectAnswerTransferableChoices_TrueOrFalse implements Transferable {

  /** dnd後のpasteで使用。 */
  ArrayList<CorrectAnswerChoice_TrueOrFalse> choiceArrayList;

  /**
   * choiceArrayListを返す。
   */
  public ArrayList<CorrectAnswerChoice_TrueOrFalse> getChoiceArrayList() {
    return choiceArrayList;
  }

  /**
   * dnd後paste時に使用するためchoiceArrayListをsetする。
   */
  public void setChoiceArrayList(ArrayList<CorrectAnswerChoice_TrueOrFalse> choiceArrayList) {
    // Keeps the given list reference as it is, without copying it.
    this.choiceArrayList = choiceArrayList;
  }

  /** このTransferableのflavor。 */
  public static DataFlavor transferableChoicesFlavor = new DataFlavor(
      CorrectAnswerTransferableChoices_TrueOrFalse.class,
      "CorrectAnswerTransferableChoices_TrueOrFalse");

  /** C&Pのtransferable flavors */
  public static DataFlavor supportedFlavors[] = { transferableChoicesFlavor };

  /** サポートするFlavorを返す。 */
  public DataFlavor[] getTransferDataFlavors() {
    // the usual technique for cloning arrays. Prevents the caller from
    // corrupting our data (don't remove this!).
    return supportedFlavors.clone();
  }

  /**
   * flavorがサポートされているか否かを返す。
   */
  public boolean isDataFlavorSupported(DataFlavor flavor) {
    // Only the custom flavor built from this class is accepted.
    return flavor.equals(transferableChoicesFlavor);
  }

  // 転送データを返す。サポートされていないflavorなら例外を送出する。
  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
    if (flavor.equals(transferableChoicesFlavor)) {
      // Returns the wrapper rather than the list, so callers must cast it and call
      // getChoiceArrayList.
      return this;
    } else {
      throw new UnsupportedFlavorException(flavor);
    }
  }

}
