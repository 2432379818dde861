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
    // Test preferences copied in by name from the schedule (TestPlayerLoader.applySettings).
    public boolean displayMaxMarksForAll = false;
    public boolean displayCorrectAnswerForAll = false;
    public boolean enableHints = false;
    // When set, a test with no remaining time is not opened.
    public boolean checkRemainingDuration = false;

    public static QuestionSettings instance;

    /**
     * The shared instance under the names the player and the question views read.
     */
    public static final QuestionSettings current = getInstance(), flags = current;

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
