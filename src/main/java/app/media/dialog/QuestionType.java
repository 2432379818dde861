/*
 * Lists question kinds, each paired with a code string given in its constant and kept in the
 * public code field.
 */
package app.media.dialog;

public enum QuestionType {

    MULTIPLE_CHOICE("AS009"),
    MULTIPLE_RESPONSE("AS010"),
    TRUE_FALSE("AS021"),
    MATCH_THE_FOLLOWING("AS0051"),
    FILL_IN_THE_BLANKS("AS018"),
    SCRAMBLED_WORDS("40"),
    TAP_AND_DRAG("50"),
    ESSAY("AS008"),
    UN_SUPPORTED_QUESTION("UN_SUPPORTED");

    public String code;

    QuestionType(String code) {
        this.code = code;
    }
}
