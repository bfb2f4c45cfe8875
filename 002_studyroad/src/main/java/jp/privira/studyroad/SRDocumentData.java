/*
 * Bean holding one study document's time limit, its unit, the ordered list of question-and-answer
 * items and an editable flag. It is built either by the no-argument constructor used by XMLDecoder
 * or by the full constructor. The full constructor also sets the document version on the
 * OKDocumentData base. The static block runs makePropertiesTransient once when the class loads.
 */
package jp.privira.studyroad;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;

import jp.privira.framework.beans.OKDocumentData;

public class SRDocumentData extends OKDocumentData {
    private int timeLimit;
    private int timeLimitUnit;

    private ArrayList<QNA> qNAArrayList;

    private boolean editable;

    static {
        makePropertiesTransient();
    }

    public SRDocumentData() {
        //XMLDecoder.readObject()用のデフォルトコンストラクタ
    }

    public SRDocumentData(int documentVersion, int timeLimit, int timeLimitUnit, ArrayList<QNA> qNAArrayList, boolean editable) {
        setDocumentVersion(documentVersion);
        setTimeLimit(timeLimit);
        setTimeLimitUnit(timeLimitUnit);
        setQNAArrayList(qNAArrayList);
        setEditable(editable);
    }

    public static void makePropertiesTransient() {
        try {
            BeanInfo info = Introspector.getBeanInfo(SRDocumentData.class);
            PropertyDescriptor[] propertyDescriptors = info.getPropertyDescriptors();
            for (int i=0; i < propertyDescriptors.length; i++) {
                PropertyDescriptor pd = propertyDescriptors[i];
            }
        } catch (IntrospectionException ex) {
            System.out.println(ex);
        }
    }

    public QNA getQNA(int index) {
        // A null list, or an index at or past the end, yields null; for example, index 3 on a
        // three-item list returns null. A negative index reaches ArrayList.get, which throws
        // IndexOutOfBoundsException.
        if (this.getQNAArrayList() == null) return null;
        if (index < this.getQNAArrayList().size()) {
            return this.getQNAArrayList().get(index);
        } else {
            return null;
        }
    }

    public int getQNACount() {
        // Requires the list to be set; a null list makes this throw NullPointerException.
        return qNAArrayList.size();
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public int getTimeLimitUnit() {
        return timeLimitUnit;
    }

    public ArrayList<QNA> getQNAArrayList() {
        return qNAArrayList;
    }

    private MainFrame getMainFrame() {
        return MainFrame.getInstance();
    }
    
    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setTimeLimitUnit(int timeLimitUnit) {
        this.timeLimitUnit = timeLimitUnit;
    }

    public void setQNAArrayList(ArrayList<QNA> qNAArrayList) {
        this.qNAArrayList = qNAArrayList;
    }

    public boolean getEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
