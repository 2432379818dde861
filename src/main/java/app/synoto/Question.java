package app.synoto;

/**
 * One frequently asked question of the ask-an-expert screen (the FAQ tab), with its answer.
 */
public class Question {

    public String synoToId;
    public String questionBy;
    public String firstName;
    public String lastName;
    public String questionText;
    public String answerText;
    /** "dd/MM/yyyy hh:mm:ss a", as the list splits it. */
    public String postedDate;
    public String modifiedDate;
    public String isFaq;
    public String faqType;
}
