/*
 * Plain holder of three start, finish and pause state flags.
 */
package app.quiz.matchfollowing;

public class QuestionFlags {
    public boolean started = false;
    public boolean finished = false;
    public boolean paused = false;
}
