/*
 * Plain holder pairing an answer option with its view, text, size, grid position and flags.
 */
package app.quiz.matchfollowing;

import android.view.View;

public class OptionHolder {
    public AnswerOption option;
    public View view;
    public String text;
    public int width, height, row, column;
    public int state = 0;
    public int flag = 0;
}
