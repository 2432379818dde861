/*
 * Parcels one attempt's result. The counts and score travel as ints, totalScore, percentage and
 * status as strings, and the three flags as single bytes. writeToParcel and the Parcel constructor
 * share one fixed field order, and Parcel rebuilds the object through CREATOR.
 */
package app.test.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The result of one test attempt: question counts, score out of totalScore, percentage and pass
 * status, and whether the learner may take it again. Filled from the submit or report reply and
 * passed to TestSubmissionActivity as the "report" extra.
 */
public class TestSummary implements Parcelable {
    public String testType;
    public int totalQuestions;
    public int attemptedQuestions;
    public int correctAttempts;
    public int wrongAttempts;
    public int score;
    /**
     * totalScore and percentage are kept as strings and parcelled unchanged, while score is an
     * int.
     */
    public String totalScore;
    public String percentage;
    public String status;
    public boolean isPassed;
    public boolean isLastAttempt;
    public boolean canRetake;

    public TestSummary() {
    }

    /**
     * Reads in write order; the three flags come last, each one a byte where any non-zero value
     * means true.
     */
    public TestSummary(Parcel in) {
        this.testType = in.readString();
        this.totalQuestions = in.readInt();
        this.attemptedQuestions = in.readInt();
        this.correctAttempts = in.readInt();
        this.wrongAttempts = in.readInt();
        this.score = in.readInt();
        this.totalScore = in.readString();
        this.percentage = in.readString();
        this.status = in.readString();
        this.isPassed = in.readByte() != 0;
        this.isLastAttempt = in.readByte() != 0;
        this.canRetake = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each flag is written as 1 or 0 so the reader's non-zero test rebuilds it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.testType);
        dest.writeInt(this.totalQuestions);
        dest.writeInt(this.attemptedQuestions);
        dest.writeInt(this.correctAttempts);
        dest.writeInt(this.wrongAttempts);
        dest.writeInt(this.score);
        dest.writeString(this.totalScore);
        dest.writeString(this.percentage);
        dest.writeString(this.status);
        dest.writeByte((byte) (this.isPassed ? 1 : 0));
        dest.writeByte((byte) (this.isLastAttempt ? 1 : 0));
        dest.writeByte((byte) (this.canRetake ? 1 : 0));
    }

    /**
     * Parcel finds this through reflection by the name CREATOR.
     */
    public static final Parcelable.Creator<TestSummary> CREATOR = new Parcelable.Creator<TestSummary>() {
        @Override
        public TestSummary createFromParcel(Parcel in) {
            return new TestSummary(in);
        }

        @Override
        public TestSummary[] newArray(int size) {
            return new TestSummary[size];
        }
    };
}
