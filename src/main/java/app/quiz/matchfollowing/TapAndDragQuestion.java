package app.quiz.matchfollowing;

import android.content.Context;

import app.media.dialog.QuestionType;

/**
 * This class handles a Tap and Drag Question
 */

public class TapAndDragQuestion extends FillBlanksQuestion {

    /**
     * Only questionType differs from FillBlanksQuestion here.
     */
    public TapAndDragQuestion(Context _c) {
        super(_c);
        questionType = QuestionType.TAP_AND_DRAG;
    }

}
