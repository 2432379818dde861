/*
 * Moves one given certificate, together with its tagged HTML template text and ids, between
 * components through a Parcel. The Parcel constructor and writeToParcel handle all 8 String fields
 * in one shared order, and CREATOR calls the constructor when the framework rebuilds an item.
 */
package app.ui.certificates;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One certificate the user was given, with the tagged certificate template (HTML) it is shown
 * with. The parcel layout follows the field order below; writeToParcel and the Parcel constructor
 * must keep the same order.
 */
public class CertificateItem implements Parcelable {

    public String certificateName;
    public String certificateCode;
    public String certificateCriteriaTemplateId;
    public String programCertificateTemplateId;
    public String certificateGivenDate;
    public String taggedCertificateName;
    public String taggedCertificateTemplateXml;
    public String taggedTemplateId;

    public CertificateItem() {
    }

    /**
     * Reads the 8 fields in the order writeToParcel wrote them. A null that was written comes back
     * as null; reading in a different order would swap values silently.
     */
    public CertificateItem(Parcel in) {
        certificateName = in.readString();
        certificateCode = in.readString();
        certificateCriteriaTemplateId = in.readString();
        programCertificateTemplateId = in.readString();
        certificateGivenDate = in.readString();
        taggedCertificateName = in.readString();
        taggedCertificateTemplateXml = in.readString();
        taggedTemplateId = in.readString();
    }

    public static final Parcelable.Creator<CertificateItem> CREATOR = new Parcelable.Creator<CertificateItem>() {
        public CertificateItem createFromParcel(Parcel in) {
            return new CertificateItem(in);
        }

        public CertificateItem[] newArray(int size) {
            return new CertificateItem[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the 8 fields in the same order the Parcel constructor reads them. flags is
        // ignored.
        dest.writeString(certificateName);
        dest.writeString(certificateCode);
        dest.writeString(certificateCriteriaTemplateId);
        dest.writeString(programCertificateTemplateId);
        dest.writeString(certificateGivenDate);
        dest.writeString(taggedCertificateName);
        dest.writeString(taggedCertificateTemplateXml);
        dest.writeString(taggedTemplateId);
    }
}
