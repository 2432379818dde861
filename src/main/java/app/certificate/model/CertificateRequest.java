package app.certificate.model;

import java.io.Serializable;

/**
 * What a certificate is shown for: the course (or classroom training event) the user completed,
 * who completed it and the result. The callers pass a list of these to CertificateActivity as the
 * "nodeIntenObject" extra.
 */
public class CertificateRequest implements Serializable {

    /** "0" for a course certificate. */
    public String type;
    public String certificateType;
    public String certificateId;
    public String certificateNumber;
    public String appCode;
    public String organizationId;
    public String userName;
    public String learnerName;
    public String enrollmentId;
    public String nodeId;
    public String productId;
    public String courseId;
    public String courseName;
    public String programName;
    public String trainingName;
    public String instructorName;
    public String completionDate;
    public String grade;
    public String score;
    public String trainingEventId;
    public int trainingProgramId;
    public int eventEnrollmentId;
}
