/*
 * Holds the on/off switches for app features plus two URL strings, and lets them travel between
 * Android components as a Parcel. FeatureManager fills one instance from stored JSON and
 * serialises it back. The Parcel constructor and writeToParcel must handle the same fields in the
 * same order: thirty booleans as single bytes, then the two strings. If the order differs, every
 * value after the first mismatch is read into the wrong field.
 */
package app.features;

import android.os.Parcel;
import android.os.Parcelable;

public class AppFeatures implements Parcelable {
    public boolean askAnExpert;
    public boolean discussionForum;
    public boolean generalDiscussionForum;
    public boolean supplementary;
    public boolean courseCertificate;
    public boolean courseFeedback;
    public boolean programFeedback;
    public boolean programCertificate;
    public boolean usageReport;
    public boolean myPeer;
    public boolean recentKR;
    public boolean knowledgeRepository;
    public boolean leaderboard;
    public boolean peerChat;
    public boolean multiLanguageContent;
    public boolean chatbot;
    public boolean theme;
    public boolean language;
    public boolean survey;
    public boolean reportError;
    public boolean myJourney;
    public boolean changePassword;
    public boolean myJourneyBadge;
    public boolean myJourneyCompetency;
    public boolean unenrollment;
    public boolean catalog;
    public boolean notification;
    public boolean profile;
    public boolean myAssessment;
    public boolean myPeerChat;
    /**
     * Filled from the JSON key saafalyaURL by FeatureManager, which also copies it into the
     * properties store; it is an empty string when that key is absent.
     */
    public String saafalyaUrl;
    /**
     * Filled from the JSON key myPeerChatURL; it is an empty string when the key is absent.
     */
    public String myPeerChatUrl;

    /**
     * Leaves every flag false and both URLs null; FeatureManager keeps exactly this state when
     * nothing has been stored yet.
     */
    public AppFeatures() {

    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel, where any non-zero byte counts
     * as true. To add a field, insert its read here at the same position as its write below.
     */
    public AppFeatures(Parcel in) {
        askAnExpert = in.readByte() != 0;
        discussionForum = in.readByte() != 0;
        generalDiscussionForum = in.readByte() != 0;
        supplementary = in.readByte() != 0;
        courseCertificate = in.readByte() != 0;
        courseFeedback = in.readByte() != 0;
        programFeedback = in.readByte() != 0;
        programCertificate = in.readByte() != 0 ;
        usageReport = in.readByte() != 0 ;
        myPeer = in.readByte() != 0 ;
        recentKR = in.readByte() != 0 ;
        knowledgeRepository = in.readByte() != 0 ;
        leaderboard = in.readByte() != 0 ;
        peerChat = in.readByte() != 0 ;
        multiLanguageContent = in.readByte() != 0 ;
        chatbot = in.readByte() != 0 ;
        theme = in.readByte() != 0 ;
        language = in.readByte() != 0 ;
        survey = in.readByte() != 0 ;
        reportError = in.readByte() != 0 ;
        myJourney = in.readByte() != 0 ;
        changePassword = in.readByte() != 0 ;
        myJourneyBadge = in.readByte() != 0 ;
        myJourneyCompetency = in.readByte() != 0 ;
        unenrollment = in.readByte() != 0 ;
        catalog = in.readByte() != 0 ;
        notification = in.readByte() != 0 ;
        profile = in.readByte() != 0 ;
        myAssessment = in.readByte() != 0 ;
        myPeerChat = in.readByte() != 0 ;
        // A null written by writeString comes back as null here.
        saafalyaUrl = in.readString();
        myPeerChatUrl = in.readString();
    }
    @Override
    public int describeContents() {
        // Zero because the object carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean becomes one byte, 1 for true and 0 for false, in the same order the
        // constructor reads them.
        dest.writeByte((byte) (askAnExpert ? 1 : 0));
        dest.writeByte((byte) (discussionForum ? 1 : 0));
        dest.writeByte((byte) (generalDiscussionForum ? 1 : 0));
        dest.writeByte((byte) (supplementary ? 1 : 0));
        dest.writeByte((byte) (courseCertificate ? 1 : 0));
        dest.writeByte((byte) (courseFeedback ? 1 : 0));
        dest.writeByte((byte) (programFeedback ? 1 : 0));
        dest.writeByte((byte) (programCertificate ? 1 : 0));
        dest.writeByte((byte) (usageReport ? 1 : 0));
        dest.writeByte((byte) (myPeer ? 1 : 0));
        dest.writeByte((byte) (recentKR ? 1 : 0));
        dest.writeByte((byte) (knowledgeRepository ? 1 : 0));
        dest.writeByte((byte) (leaderboard ? 1 : 0));
        dest.writeByte((byte) (peerChat ? 1 : 0));
        dest.writeByte((byte) (multiLanguageContent ? 1 : 0));
        dest.writeByte((byte) (chatbot ? 1 : 0));
        dest.writeByte((byte) (theme ? 1 : 0));
        dest.writeByte((byte) (language ? 1 : 0));
        dest.writeByte((byte) (survey ? 1 : 0));
        dest.writeByte((byte) (reportError ? 1 : 0));
        dest.writeByte((byte) (myJourney ? 1 : 0));
        dest.writeByte((byte) (changePassword ? 1 : 0));
        dest.writeByte((byte) (myJourneyBadge ? 1 : 0));
        dest.writeByte((byte) (myJourneyCompetency ? 1 : 0));
        dest.writeByte((byte) (unenrollment ? 1 : 0));
        dest.writeByte((byte) (catalog ? 1 : 0));
        dest.writeByte((byte) (notification ? 1 : 0));
        dest.writeByte((byte) (profile ? 1 : 0));
        dest.writeByte((byte) (myAssessment ? 1 : 0));
        dest.writeByte((byte) (myPeerChat ? 1 : 0));
        // The strings go after all the flag bytes; a null URL survives the round trip as null.
        dest.writeString(saafalyaUrl);
        dest.writeString(myPeerChatUrl);
    }

    /**
     * Android uses this factory to recreate instances from a Parcel; newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Creator<AppFeatures> CREATOR = new Creator<AppFeatures>() {
        @Override
        public AppFeatures createFromParcel(Parcel in) {
            return new AppFeatures(in);
        }

        @Override
        public AppFeatures[] newArray(int size) {
            return new AppFeatures[size];
        }
    };
}
