/*
 * Plain holder for one remark's text, date and author, read by RemarksAdapter.
 */
package app.competency.ui;

public class Remark {
    public String text;
    public String date;
    public String by;
}
