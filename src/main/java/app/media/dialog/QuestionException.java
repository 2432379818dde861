/*
 * Checked exception that holds only a message, passed to Exception's constructor.
 */
package app.media.dialog;

public class QuestionException extends Exception {

    public QuestionException(String msg) {
        super(msg);
    }
}
