package app.quiz.matchfollowing;

public class QuestionSettings {
    public boolean showHints = false;
    public boolean allowReview = true;
    public boolean autoSave = true;
    public boolean timerEnabled = false;
    public boolean showProgress = true;
    public boolean allowEdit = true;
    public boolean lockOnSubmit = false;
    public boolean showSolution = false;

    public static QuestionSettings instance;

    public QuestionSettings() {
    }

    /**
     * Builds the shared instance on the first call and returns that same one afterwards. instance
     * is public and may also be set directly.
     */
    public static QuestionSettings getInstance() {
        if (instance == null) {
            instance = new QuestionSettings();
        }
        return instance;
    }
}
