/*
 * Shared integer constants for the edit and study modes and the right-or-wrong label width.
 */
package jp.privira.studyroad;

public interface SRConstants {
    //編集モード/学習モード
    public final static int EDIT_MODE = 0, STUDY_MODE = 1;

    //正解/不正解ラベルの幅
    public final static int RIGHT_OR_WRONG_LABEL_WIDTH = 24;
}
