/*
 * Wraps a list of multiple-choice correct-answer choices so it can be passed through AWT data
 * transfer under one custom flavor. getTransferData hands back the wrapper itself, and the
 * receiver reads the list through getChoiceArrayList. The list is held by reference, not copied.
 */
package jp.privira.studyroad.multiplechoice;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;

public class CorrectAnswerTransferableChoices_MultipleChoice implements Transferable {
    
    ArrayList<CorrectAnswerChoice_MultipleChoice> choiceArrayList;
    
    public ArrayList<CorrectAnswerChoice_MultipleChoice> getChoiceArrayList() {
        return choiceArrayList;
    }
    
    public void setChoiceArrayList(ArrayList<CorrectAnswerChoice_MultipleChoice> choiceArrayList) {
        this.choiceArrayList = choiceArrayList;
    }
    
    /**
     * The only flavor this wrapper offers; its representation class is this class.
     */
    public static DataFlavor transferableChoicesFlavor
            = new DataFlavor(CorrectAnswerTransferableChoices_MultipleChoice.class,
            "CorrectAnswerTransferableChoices_MultipleChoice");
    
    public static DataFlavor[] supportedFlavors = {
        transferableChoicesFlavor,
    };
    
    public DataFlavor[] getTransferDataFlavors() {
        // Returns a copy of the array, so a caller that changes the returned array leaves
        // supportedFlavors intact.
        return supportedFlavors.clone();
    }
    
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return flavor.equals(transferableChoicesFlavor);
    }
    
    /**
     * Any flavor other than transferableChoicesFlavor raises UnsupportedFlavorException.
     */
    public Object getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException {
            if (flavor.equals(transferableChoicesFlavor)) {
                return this;
            }
            throw new UnsupportedFlavorException(flavor);
    }
}
