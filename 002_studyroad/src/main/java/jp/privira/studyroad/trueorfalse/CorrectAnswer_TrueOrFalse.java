/*
 * Holds the correct answer of a true-or-false question as two lists of the same choice objects.
 * The editor marks choices in originalChoiceArrayList, which the QNA constructor fills with a true
 * choice at index 0 and a false choice at index 1, neither of them correct. initBeforeAnswering
 * copies that list into actualChoiceArrayList and shuffles the copy when shouldBeShuffled is set,
 * while initOnStudyMode copies it unshuffled. The answer panel then reads positions in the actual
 * list. isAnswerSet checks the correct flags in the original list.
 */
package jp.privira.studyroad.trueorfalse;

import java.util.ArrayList;

import jp.privira.framework.util.OKMathUtil;
import jp.privira.studyroad.QNA;
import jp.privira.studyroad.answer.CorrectAnswer;

/**
 * TrueOrFalse型QNAの正解クラス。
 * 
 */
public class CorrectAnswer_TrueOrFalse extends CorrectAnswer {

  /** QNAEditCorrectAnswerPanelで設定されるArrayList 本当のQNAの回答選択はactualChoiceに記録される。 */
  protected ArrayList<CorrectAnswerChoice_TrueOrFalse> originalChoiceArrayList;

  /** QNAAnswerPanelで設定されるArrayList。 originalChoiceと別にする必要性があるのは、selection material となる出題する側の選択肢ArrayListが別に必要なため。 */
  protected ArrayList<CorrectAnswerChoice_TrueOrFalse> actualChoiceArrayList;

  /**
   * このCorrectAnswerに設定されている正解登録された各選択肢の順番がシャッフルされているべきか否か。 これが真の場合、actualChoiceArrayListが回答時に生成されるとき、originalChoiceArrayList
   * のcloneを生成した後にシャッフルを行うようにする。
   */
  protected boolean shouldBeShuffled;

  /** デフォルトコンストラクタ */
  public CorrectAnswer_TrueOrFalse() {
  }

  /**
   * コンストラクタ
   * 
   * @param owner この正解オブジェクトのowner QNAオブジェクト
   */
  public CorrectAnswer_TrueOrFalse(QNA owner) {
    super(owner);

    // originalChoiceArrayListを生成
    setOriginalChoiceArrayList(new ArrayList<CorrectAnswerChoice_TrueOrFalse>());

    // originalChoiceArrayList初期化
    getOriginalChoiceArrayList().add(0, new CorrectAnswerChoice_TrueOrFalse(true, false));
    // The default constructor leaves originalChoiceArrayList null, so only this constructor
    // produces a usable two-choice answer.
    getOriginalChoiceArrayList().add(1, new CorrectAnswerChoice_TrueOrFalse(false, false));
  }

  /**
   * actualChoiceをシャッフルする。
   */
  private void shuffle() {
    // The copy is needed because the list is cleared before refilling. Each index returned by
    // OKMathUtil.randomIndexes picks the next element from the copy.
    ArrayList<CorrectAnswerChoice_TrueOrFalse> temporaryList = (ArrayList) this.actualChoiceArrayList.clone();
    this.actualChoiceArrayList.clear();
    int[] indexes = OKMathUtil.randomIndexes(temporaryList.size());
    for (int i = 0; i < indexes.length; i++) {
      this.actualChoiceArrayList.add(temporaryList.get(indexes[i]));
    }
  }

  /**
   * 回答パネルにおいて表示している指定された選択項目が正解か否かを返す
   * 
   * @param choiceIndex 選択項目のindex
   */
  public boolean isActualChoiceCorrect(int choiceIndex) {
    // choiceIndex is a position in the actual, possibly shuffled list, not in the original one.
    // After a shuffle, index 0 may be the false choice.
    return this.actualChoiceArrayList.get(choiceIndex).isCorrect();
  }

  /**
   * setter<br>
   * originalChoiceArrayListの指定された項番のcorrectFlagをセットする。
   * 
   * @param choiceNum 設定する正解選択肢
   * @param correctFlag<br>
   *                    正解ならtrue、不正解ならfalse
   */
  public void setOriginalChoiceCorrect(int choiceNum, boolean correctFlag) {
    // choiceNum indexes the original list, where 0 is the true choice and 1 the false choice as
    // built by the QNA constructor.
    this.originalChoiceArrayList.get(choiceNum).setCorrect(correctFlag);
  }

  /**
   * originalChoiceArrayListのindex番目の選択肢を返す。
   */
  public CorrectAnswerChoice_TrueOrFalse getOriginalChoice(int index) {
    return this.originalChoiceArrayList.get(index);
  }

  /**
   * originalChoiceArrayListを返す。
   */
  public ArrayList<CorrectAnswerChoice_TrueOrFalse> getOriginalChoiceArrayList() {
    return originalChoiceArrayList;
  }

  /**
   * originalChoiceArrayListをセットする。
   */
  public void setOriginalChoiceArrayList(ArrayList<CorrectAnswerChoice_TrueOrFalse> originalChoiceArrayList) {
    this.originalChoiceArrayList = originalChoiceArrayList;
  }

  /**
   * actualChoiceArrayListのindex番目の選択肢を返す。
   */
  public CorrectAnswerChoice_TrueOrFalse getActualChoice(int index) {
    return this.actualChoiceArrayList.get(index);
  }

  /**
   * actualChoiceArrayListを返す。
   */
  public ArrayList<CorrectAnswerChoice_TrueOrFalse> getActualChoiceArrayList() {
    return actualChoiceArrayList;
  }

  /**
   * shouldBeShuffled<br>
   * getter
   */
  public boolean getShouldBeShuffled() {
    return shouldBeShuffled;
  }

  /**
   * shouldBeShuffled<br>
   * setter
   */
  public void setShouldBeShuffled(boolean shouldBeShuffled) {
    this.shouldBeShuffled = shouldBeShuffled;
  }

  /*--------- methods implemented from CorrectAnswer --------*/

  /** 回答前の初期設定。 originalChoiceArrayListをcloneして、actualChoiceArrayListに保存する。その後shuffleの指示フラッグを見て、shuffleを行う。 */
  public void initBeforeAnswering() {

    //
    // actualChoiceArrayListをoriginalChoiceArrayListのclone + shuffleに設定
    //

    // originalChoiceArrayListのcloneをactualChoiceArrayListに保存
    this.actualChoiceArrayList = (ArrayList<CorrectAnswerChoice_TrueOrFalse>) this.originalChoiceArrayList.clone();

    // 必要ならshuffleを実行
    if (this.shouldBeShuffled) {
      // Only the copy is reordered; the original list keeps its order for the editor.
      shuffle();
    }
  }

  /**
   * Copies the original list without shuffling, whatever shouldBeShuffled says. As with the clone
   * in initBeforeAnswering, the copy shares the choice objects, so correct flags set later on the
   * originals also show in the actual list.
   */
  public void initOnStudyMode() {
    // originalChoiceArrayList の copy を actualChoiceArrayList に設定する。
    this.actualChoiceArrayList = new ArrayList<CorrectAnswerChoice_TrueOrFalse>(
        this.originalChoiceArrayList);
  }

  /** CorrectAnswerにはinner class typeのlistenerはないのでなにもしない。 */
  public void removeListeners() {

  }

  /** このQNAに解答が設定されているかどうかを判断するメソッド */
  public boolean isAnswerSet() {

    // 正解の数をカウント
    int correctCount = 0;
    // An answer counts as set only when exactly one choice is correct. If true is correct and
    // false is not, the count is 1 and the result is true. If neither or both are correct, the
    // count is 0 or 2 and the result is false.
    for (int i = 0; i < this.originalChoiceArrayList.size(); i++) {
      if (getOriginalChoice(i).isCorrect()) {
        correctCount++;
      }
    }
    // 正解が1つのときのみtrueを返す。
    if (correctCount == 1) {
      return true;
    } else {
      return false;
    }
  }
}
