/*
 * Holds a question pager's current and previous question id and page index, and flattens them to
 * and from an Android Parcel. The Parcel constructor and writeToParcel must use the same field
 * order: name, previousName, page, previousPage.
 */
package app.test.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionState implements Parcelable {
  public QuestionState() {
  }

  public QuestionState(Parcel in) {
    this.name = in.readString();
    this.previousName = in.readString();
    this.page = in.readInt();
    this.previousPage = in.readInt();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
    dest.writeString(previousName);
    dest.writeInt(page);
    dest.writeInt(previousPage);
  }

  /**
   * Rebuilds each instance through the Parcel constructor, which reads the fields back in that
   * order.
   */
  public static final Parcelable.Creator<QuestionState> CREATOR = new Parcelable.Creator() {
    public QuestionState createFromParcel(Parcel in) {
      return new QuestionState(in);
    }

    public QuestionState[] newArray(int size) {
      return new QuestionState[size];
    }
  };
  public int page;
  public int previousPage;
  public String name;
  public String previousName;
}
