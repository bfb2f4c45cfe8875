/*
 * Wraps a list of model-answer strings so they can travel through Swing data transfer. Exactly one
 * flavor, transferableModelAnswersFlavor, is supported. getTransferData hands back the object
 * itself rather than the list, so a receiver casts it to this class and calls
 * getModelAnswerArrayList. The setter stores the given list reference as is.
 */
package jp.privira.studyroad.descriptionsing;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;

public class CorrectAnswerTransferableModelAnswers_DescriptionSing
    implements Transferable {

    ArrayList<String> modelAnswerArrayList;

    public ArrayList<String> getModelAnswerArrayList() {
        return modelAnswerArrayList;
    }

    public void setModelAnswerArrayList(ArrayList<String> modelAnswerArrayList) {
        this.modelAnswerArrayList = modelAnswerArrayList;
    }

    /**
     * Built from this class and a display name. Two DataFlavor objects compare equal by MIME type,
     * so the name plays no part in isDataFlavorSupported or getTransferData.
     */
    public static DataFlavor transferableModelAnswersFlavor = new DataFlavor(
        CorrectAnswerTransferableModelAnswers_DescriptionSing.class,
        "CorrectAnswerTransferableModelAnswers" +
        "_DescriptionSing");

    public static DataFlavor[] supportedFlavors = {
        transferableModelAnswersFlavor
    };

    public DataFlavor[] getTransferDataFlavors() {
        // Returns a copy so callers cannot alter the shared public array through the result.
        return supportedFlavors.clone();
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return (flavor.equals(transferableModelAnswersFlavor));
    }

    /**
     * Any flavor other than transferableModelAnswersFlavor throws UnsupportedFlavorException
     * instead of returning null.
     */
    public Object getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException {
        if (flavor.equals(transferableModelAnswersFlavor)) {
            return this;
        } else {
            throw new UnsupportedFlavorException(flavor);
        }
    }
}
