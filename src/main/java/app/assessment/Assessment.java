/*
 * Carries one assessment between components as a Parcelable. writeToParcel writes the eleven
 * strings, then the eight ints, then a presence byte and the coin range list. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package app.assessment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One assessment of the learner, as the assessment list, the dashboard and notifications show it:
 * its test and node, schedule dates, attempt and submission counts, result and coin ranges.
 */
public class Assessment implements Parcelable {
    public String title;
    public String description;
    public String id;
    public String code;
    public String startDate;
    public String endDate;
    public String scheduleUserId;
    public String scheduleDetailId;
    public String assetId;
    public String referenceId;
    public String uniqueTestInstanceId;
    public int status;
    public int resultStatus;
    public int totalQuestions;
    public int correctAnswers;
    public int incorrectAnswers;
    public int attemptsLeft;
    public int submissionCount;
    public int submittedCount;
    public List<CoinRange> coinRanges;

    /**
     * Leaves every string and coinRanges null and every count 0 until the public fields are set
     * directly.
     */
    public Assessment() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, because a Parcel has no
     * keys. Reordering, adding or removing a field on one side only would shift every later value.
     */
    public Assessment(Parcel in) {
        this.title = in.readString();
        this.description = in.readString();
        this.id = in.readString();
        this.code = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.scheduleUserId = in.readString();
        this.scheduleDetailId = in.readString();
        this.assetId = in.readString();
        this.referenceId = in.readString();
        this.uniqueTestInstanceId = in.readString();
        this.status = in.readInt();
        this.resultStatus = in.readInt();
        this.totalQuestions = in.readInt();
        this.correctAnswers = in.readInt();
        this.incorrectAnswers = in.readInt();
        this.attemptsLeft = in.readInt();
        this.submissionCount = in.readInt();
        this.submittedCount = in.readInt();
        // A leading byte 0x01 means a list follows, and any other byte gives a null list. A null
        // list and an empty list therefore come back as different values.
        if (in.readByte() == 0x01) {
            coinRanges = new ArrayList<>();
            // The CoinRange class loader lets readList rebuild each element as a CoinRange.
            in.readList(coinRanges, CoinRange.class.getClassLoader());
        } else {
            coinRanges = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.id);
        dest.writeString(this.code);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeString(this.scheduleUserId);
        dest.writeString(this.scheduleDetailId);
        dest.writeString(this.assetId);
        dest.writeString(this.referenceId);
        dest.writeString(this.uniqueTestInstanceId);
        dest.writeInt(this.status);
        dest.writeInt(this.resultStatus);
        dest.writeInt(this.totalQuestions);
        dest.writeInt(this.correctAnswers);
        dest.writeInt(this.incorrectAnswers);
        dest.writeInt(this.attemptsLeft);
        dest.writeInt(this.submissionCount);
        dest.writeInt(this.submittedCount);
        // The presence byte tells the constructor whether to build a list or leave coinRanges
        // null. It must stay in step with the check there.
        if (coinRanges == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(coinRanges);
        }
    }

    /**
     * Android looks this field up by name to rebuild an Assessment from a Parcel. newArray
     * supplies the typed array used for parcelled arrays of them.
     */
    public static final Parcelable.Creator<Assessment> CREATOR = new Parcelable.Creator<Assessment>() {
        @Override
        public Assessment createFromParcel(Parcel in) {
            return new Assessment(in);
        }

        @Override
        public Assessment[] newArray(int size) {
            return new Assessment[size];
        }
    };
}
