/*
 * Plain data for one survey row. The strings start empty and position starts at 0.
 */
package app.survey.list;

public class SurveyItem {
    public int position = 0;
    public String surveyName = "";
    public String startDate = "";
    public String endDate = "";
}
