/*
 * Wraps one TestSchedule so it can travel in a Parcel: writeToParcel stores it with writeValue,
 * and the Parcel constructor reads it back with the TestSchedule class loader and casts it.
 */
package app.test.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.test.importer.TestSchedule;

public class ResultWrapper implements Parcelable {
  public TestSchedule value;

  public ResultWrapper() {
  }

  public ResultWrapper(Parcel parcel) {
    // A null value written by writeValue reads back as null, so value may be null after
    // unparcelling.
    this.value = (TestSchedule) parcel.readValue(TestSchedule.class.getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel arg0, int arg1) {
    arg0.writeValue(value);
  }

  public static final Parcelable.Creator<ResultWrapper> CREATOR = new Parcelable.Creator() {
    public ResultWrapper createFromParcel(Parcel in) {
      return new ResultWrapper(in);
    }

    public ResultWrapper[] newArray(int size) {
      return new ResultWrapper[size];
    }
  };
}
