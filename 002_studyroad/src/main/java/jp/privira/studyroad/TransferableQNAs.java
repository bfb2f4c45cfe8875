/*
 * Clipboard and drag payload that carries a list of QNA objects for copy, cut and paste. It
 * supports exactly one flavor, which is built from this class itself. The receiver gets the whole
 * TransferableQNAs back from getTransferData and reads the list with getQNAArrayList.
 */
package jp.privira.studyroad;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;

/**
 * QNAのコピー、切り取り、貼り付けのために用意されたクラスです．
 * 
 */
public class TransferableQNAs implements Transferable {

    /**
     * The payload is package-private and may be null until setQNAArrayList is called.
     */
    ArrayList<QNA> qNAArrayList;

    public ArrayList<QNA> getQNAArrayList() {
        return qNAArrayList;
    }

    public void setQNAArrayList(ArrayList<QNA> qNAArrayList) {
        this.qNAArrayList = qNAArrayList;
    }

    /**
     * DataFlavor(Class, String) gives the serialized-object MIME type with this class as the
     * representation class. Equality checks against this shared instance decide support.
     */
    public static DataFlavor transferableQNAsFlavor = new DataFlavor(jp.privira.studyroad.TransferableQNAs.class,
            "TransferableQNAs");
    public static DataFlavor supportedFlavors[] = { transferableQNAsFlavor };

    public DataFlavor[] getTransferDataFlavors() {
        // Returns a copy, so callers cannot alter the shared static array.
        return supportedFlavors.clone();
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // A null flavor makes equals throw NullPointerException.
        return flavor.equals(transferableQNAsFlavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (flavor.equals(transferableQNAsFlavor)) {
            // The transferable itself is returned, not the list. Receivers cast it to
            // TransferableQNAs and call getQNAArrayList.
            return this;
        } else {
            // isDataFlavorSupported(flavor) == false
            throw new UnsupportedFlavorException(flavor);
        }
    }
}
