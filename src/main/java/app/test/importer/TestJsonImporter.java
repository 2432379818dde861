/*
 * Turns a test JSON container into schedule, preference, section, question and option rows and
 * writes them into the test player database as formatted SQL strings. The constructor does all the
 * work. It reads the "tests" object, parses preferences, the section list, and questions with
 * their options, then deletes the old rows for the schedule user id and inserts the new ones. The
 * scheduleUserId and testScheduleId fields are set during that read, before any section or
 * question is parsed, because the parse methods read them. Text values have their single quotes
 * doubled before they go into SQL.
 */
package app.test.importer;

import android.content.Context;

import app.common.util.AppUtils;
import app.common.view.ViewUtils;
import app.html.convert.HtmlConverter;
import com.excel.mlearn.excelearn.test_player.db_operations.PerformDbOperation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestJsonImporter
{
	/**
	 * Passed to every HtmlConverter built while parsing questions and options.
	 */
	public Context context;
	public PerformDbOperation dbOperation;
	/**
	 * Taken from "testScheduleID" and passed to each HtmlConverter as its schedule argument.
	 */
	public String testScheduleId = "";
	public JSONObject testJson;
	/**
	 * Taken from "scheduleUserID". It is stamped on each section, stored in each question's limit,
	 * and used as each option's duration.
	 */
	public String scheduleUserId = "";


	public TestJsonImporter(Context context, JSONObject container)
	{
		this.context = context;
		dbOperation = PerformDbOperation.getInstance(context);
		testJson = container;

		TestSchedule schedule = null;

		try
		{
			// optJSONObject returns null when "tests" is absent or not an object.
			JSONObject detObj = testJson.optJSONObject("tests");
			if (detObj != null)
			{
				schedule = new TestSchedule();

				schedule.testId = detObj.optString("testID");
				schedule.testName = detObj.optString("testName");
				schedule.scheduleUserId = detObj
						.optString("scheduleUserID");
				// Copied into the field here because parseSectionList and parseQuestion read the
				// field, not the schedule object.
				scheduleUserId = schedule.scheduleUserId;
				schedule.scheduleId = detObj
						.optString("testScheduleID");
				testScheduleId = schedule.scheduleId;
				schedule.description = detObj.optString("description");
				schedule.totalMarks = detObj.optString("totalMarks");
				schedule.startDate = detObj.optString("startDate");
				schedule.endDate = detObj.optString("endDate");
				schedule.totalQuestions = detObj
						.optString("totalQuestions");
				schedule.maxDuration = detObj
						.optString("maxDuration");
				schedule.remainingDuration = detObj
						.optString("remainingDuration");
				schedule.allowedAttempts = detObj
						.optString("numOfAttemptsAllowed");
				schedule.attempts = detObj.optString("attempts");
				schedule.allowedSubmits = detObj
						.optString("numOfSubmitsAllowed");
				schedule.submits = detObj.optString("submits");
				schedule.typeId = detObj.optString("typeId");
				JSONArray preference = detObj.optJSONArray("preferences");
				// A missing "preferences" array still yields an empty list, because
				// parsePreferences catches the failure on the null array.
				schedule.sections = parsePreferences(preference);
				// Existing content for this schedule user is removed before the sections and
				// questions are parsed.
				dbOperation.deleteTestContent(scheduleUserId);
				JSONArray sectionArray = detObj
						.optJSONArray("sections");
				// The section list is parsed first because parseSections uses its section orders
				// and question counts to offset question display orders.
				schedule.participants = parseSectionList(sectionArray);
				schedule.groups = parseSections(sectionArray,
						schedule.participants);
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
			// Any parse failure is rethrown unchecked, so no delete or insert below runs.
			throw new RuntimeException(ex);
		}
		// All five tables are cleared for this schedule user before the inserts, so importing the
		// same test again replaces its rows instead of adding copies.
		clearTestRecords(schedule.scheduleUserId);
		
		// Arguments must follow the placeholder order of insertTestSql. The last three values are
		// passed without quote escaping.
		dbOperation.testPlayerDb.execute(String.format(PerformDbOperation.insertTestSql,
				escapeSql(schedule.testId),escapeSql(schedule.testName),escapeSql(schedule.scheduleUserId),escapeSql(schedule.scheduleId),escapeSql(schedule.description),escapeSql(schedule.totalMarks),escapeSql(schedule.startDate),
				escapeSql(schedule.endDate),escapeSql(schedule.totalQuestions),escapeSql(schedule.maxDuration),escapeSql(schedule.remainingDuration),escapeSql(schedule.allowedAttempts),escapeSql(schedule.attempts),escapeSql(schedule.allowedSubmits),
				escapeSql(schedule.submits),escapeSql(schedule.typeId),schedule.userId,schedule.testStatus,schedule.attemptedDuration));
		

		for (int i = 0; i < schedule.sections.size(); i++)
		{
			ScheduleItem si = schedule.sections.get(i);
			dbOperation.testPlayerDb.execute(String.format(PerformDbOperation.insertTestPreferenceSql,escapeSql(schedule.scheduleUserId),escapeSql(si.name),escapeSql(si.value),escapeSql(si.paramId)));
		}

		// participants is null when the sections array is absent or empty, hence the null guard.
		for (int i = 0; schedule.participants != null && i < schedule.participants.size(); i++)
		{
            TestDetailsResponse testSection = schedule.participants.get(i);
			dbOperation.testPlayerDb.execute(String.format(PerformDbOperation.insertSectionsSql, escapeSql(testSection.scheduleUserId),escapeSql(testSection.sectionId),escapeSql(testSection.sectionName),testSection.sectionOrder,testSection.questionCount));
		}

		for (int i = 0; i < schedule.groups.size(); i++)
		{
			TestGroup tq = schedule.groups.get(i);
			// Each question row is inserted before its option rows. Its description is
			// quote-escaped inline, in the same way as escapeSql.
			dbOperation.testPlayerDb.execute(String.format(PerformDbOperation.insertTestQuestionSql,escapeSql(tq.code),escapeSql(tq.name),escapeSql(tq.ownerId),escapeSql(tq.parentId),
					(tq.description != null) ? tq.description.replaceAll("'", "''") : tq.description,escapeSql(tq.weight),escapeSql(tq.startDate),escapeSql(tq.endDate),escapeSql(tq.count),escapeSql(tq.duration),escapeSql(tq.timeLimit),escapeSql(tq.limit),
					escapeSql(tq.status),escapeSql(tq.score),escapeSql(tq.remarks),escapeSql(tq.notes)));


			// sections is null when the question had no "options" array.
			for (int j = 0; tq.sections != null && j < tq.sections.size(); j++)
			{
				TestSection ts = tq.sections.get(j);
				dbOperation.testPlayerDb.execute(String.format(PerformDbOperation.insertTestQuestionChoicesSql, escapeSql(ts.code),escapeSql(ts.name),escapeSql(ts.ownerId),
						(ts.parentId != null) ? ts.parentId.replaceAll("'", "''") : ts.parentId,escapeSql(ts.description),escapeSql(ts.weight),escapeSql(ts.startDate),
						escapeSql(ts.endDate),escapeSql(ts.count),escapeSql(ts.title),escapeSql(ts.duration),escapeSql(ts.limit),escapeSql(ts.status)));
			}
		}

	}

	/**
	 * Doubles each single quote for SQL string literals, e.g. O'Neil becomes O''Neil. A null
	 * passes through, and String.format then writes it as "null".
	 */
	private static String escapeSql(String value)
	{
		return (value != null) ? value.replace("'", "''") : value;
	}

	public void clearTestRecords(String schId){
		// A null id skips all five deletes. The first three table names come from
		// PerformDbOperation; the last two are passed as literals.
		if(schId != null) {
			schId = escapeSql(schId);
			dbOperation.testPlayerDb.execute(String.format(PerformDbOperation.deleteTestSql, PerformDbOperation.testTableName, schId));
			dbOperation.testPlayerDb.execute(String.format(PerformDbOperation.deleteAllTestQuestionSql, PerformDbOperation.testQuestionsTableName, schId));
			dbOperation.testPlayerDb.execute(String.format(PerformDbOperation.deleteAllTestOptionSql, PerformDbOperation.testOptionsTableName, schId));
			dbOperation.testPlayerDb.execute(String.format(PerformDbOperation.deleteAllSectionsSql, "testSections", schId));
			dbOperation.testPlayerDb.execute(String.format(PerformDbOperation.deleteTestPreferenceSql, "testPreference", schId));
		}
	}

	// Fixed display order for up to nine choices; beyond that the order is reversed
	public final String permutedChoiceOrder(String choiceNo, int count)
	{
		// The tables below map a 1-based choice position to a display position for counts from one
		// to nine.
		String order[] = null;
		switch (count)
		{
			case 1:
				String ent = new String("1");
				order = new String[] { ent };
				break;
			case 2:
				String ent1 = new String("2");
				String ent2 = new String("1");
				order = new String[] { ent1, ent2 };
				break;
			case 3:
				ent = new String("2");
				ent1 = new String("3");
				ent2 = new String("1");
				order = new String[] { ent, ent1, ent2 };
				break;
			case 4:
				ent = new String("4");
				ent1 = new String("3");
				ent2 = new String("1");
				String ent3 = new String("2");

				order = new String[] { ent, ent1, ent2, ent3 };
				break;
			case 5:
				ent = new String("4");
				ent1 = new String("5");
				ent2 = new String("2");
				ent3 = new String("3");
				String ent4 = new String("1");

				order = new String[] { ent, ent1, ent2, ent3, ent4 };
				break;
			case 6:
				ent = new String("4");
				ent1 = new String("6");
				ent2 = new String("2");
				ent3 = new String("5");
				ent4 = new String("3");
				String ent5 = new String("1");
				order = new String[] { ent, ent1, ent2, ent3, ent4, ent5 };
				break;
			case 7:
				ent = new String("6");
				ent1 = new String("5");
				ent2 = new String("4");
				ent3 = new String("7");
				ent4 = new String("2");
				ent5 = new String("3");
				String ent6 = new String("1");
				order = new String[] { ent, ent1, ent2, ent3, ent4, ent5, ent6 };
				break;
			case 8:
				ent = new String("7");
				ent1 = new String("4");
				ent2 = new String("2");
				ent3 = new String("3");
				ent4 = new String("8");
				ent5 = new String("5");
				ent6 = new String("1");
				String ent7 = new String("6");
				order = new String[] { ent, ent1, ent2, ent3, ent4, ent5, ent6,
						ent7 };
				break;
			case 9:
				ent = new String("8");
				ent1 = new String("5");
				ent2 = new String("4");
				ent3 = new String("6");
				ent4 = new String("2");
				ent5 = new String("7");
				ent6 = new String("9");
				ent7 = new String("3");
				String ent8 = new String("1");
				order = new String[] { ent, ent1, ent2, ent3, ent4, ent5, ent6,
						ent7, ent8 };
				break;
			default:
				order = new String[count];
				int i = 0;
				// i rises while count falls, so slot 0 holds the formatted highest number and the
				// last slot holds the formatted 1.
				while (count > 0)
				{
					order[i++] = ViewUtils.formatIndex("", count);
					count--;
				}
				break;
		}
		// choiceNo is 1-based. For example, count 3 with choiceNo "2" returns "3". A non-numeric
		// choiceNo or a position past count throws.
		return order[Integer.valueOf(choiceNo) - 1];
	}

	/**
	 * Builds two entries for each option: an original whose endDate is "-1", and a copy whose
	 * endDate holds the original's optionDisplayOrder. The entries alternate, so the list is twice
	 * the option count.
	 */
	public final ArrayList<TestSection> parseOrderedChoices(JSONArray array,
			TestGroup parentTQ,String schId) 
	{
		ArrayList<TestSection> mainList = null;
		ArrayList<String> orderedList = new ArrayList<String>();
		
		if (array != null)
		{
			TestSection ts = null;
			TestSection ts1 = null;
			JSONObject obj = null;
			
			String key = "";

			try
			{
				mainList = new ArrayList<TestSection>();
				int count = array.length();

				for (int i = 0; i < count; i++)
				{
					obj = array.getJSONObject(i);
					ts = new TestSection();
					ts.title = obj.optString("choiceID").toString();
					ts.status = obj.optString("choice");
					// Options keep the schedule user id in duration, as plain choices do.
					ts.duration = schId;
					ts.ownerId = AppUtils.decrypt(obj.optString("optionHintText"));
					ts.code = parentTQ.code;

					ts.description = obj.optString("negativeMarks");
					ts.weight = obj.optString("maxChars");

					// With the default "false", neither branch matches and startDate stays unset.
					// The same holds for isSelected values other than "1" or "0".
					key = AppUtils.decrypt(obj.optString(
							"questionReferenceID", "false"));

					if ("1".equalsIgnoreCase(key))
					{
						ts.startDate = "true";
					} else if ("0".equalsIgnoreCase(key))
					{
						ts.startDate = "false";
					}

					key = obj.optString("isSelected", "false");

					if ("1".equalsIgnoreCase(key))
					{
						ts.count = "true";
					} else if ("0".equalsIgnoreCase(key))
					{
						ts.count = "false";
					}

					ts.endDate = obj.optString("answerOrder");
					// The answerOrder read is overwritten. "-1" marks this entry as an original,
					// and the remapping loop below depends on that mark.
					ts.endDate = "-1";
					
					ts.name = obj.optString("optionDisplayOrder");
					ts.limit = obj.optString("userEnteredText", "");

					// Collects each user-entered text so that duplicates can be detected after the
					// loop.
					orderedList.add(ts.limit);

					ts1 = ts.copy();
					ts1.name = obj.optString("choiceDisplayOrder");
					// A choiceDisplayOrder of "0" falls back to the fixed table. For example, with
					// four options and optionDisplayOrder "1", the copy's name becomes "4".
					if(ts1.name.equals("0"))
						ts1.name = permutedChoiceOrder(ts.name,count);
					// The copy records the original's display order here, so its endDate is never
					// "-1".
					ts1.endDate = ts.name;
					
					key = obj.optString("choiceReferenceID");
					// The original takes its text from the decrypted choiceReferenceID; the copy
					// takes its text from questionOptionText.
					String hint = new HtmlConverter(AppUtils.decrypt(key), context, testScheduleId, ts.code, schId,
							ts.title, parentTQ.ownerId).extractText("p");
					key = obj.optString("questionOptionText");
					String hint1 = new HtmlConverter(key, context, testScheduleId, ts.code, schId, ts.title, parentTQ.ownerId)
							.extractText("p");

					ts.parentId = hint;
					ts1.parentId = hint1;
					
					mainList.add(ts);
					mainList.add(ts1);
				}
				
			} catch (Exception ex)
			{
				// An exception stops the loop, but the entries already added are still returned.
				ex.printStackTrace();
			}
		}
		if(mainList != null && mainList.size()>0){
			if(orderedList.size()>0)
			{
				// Any two equal user entries turn off the remapping. That includes two options
				// that both lack userEnteredText and so default to "".
				boolean samePos = false;
				for(int i=0;i<orderedList.size()-1;i++){
					for(int j=i+1;j<orderedList.size();j++){
						if(orderedList.get(i).equals(orderedList.get(j))){
							samePos = true;
						}
					}
				}
				// With unique user entries, give each matching copy the display order of its original
				if(!samePos)
				{
					for (TestSection ts : mainList) 
					{
						if(ts.endDate.equals("-1"))
						{
							for (TestSection ts1 : mainList) 
							{
								if(!ts1.endDate.equals("-1"))
								{
									// Matches the original's user-entered text against the copy's
									// choice. The first matching copy takes the original's display
									// order. For example, an original with limit "B" and name "2"
									// gives name "2" to the copy whose status is "B".
									if(ts.limit.equals(ts1.status))
									{
										ts1.name = ts.name;
										break;
									}
								}
							}
							
						}
						
					}
				}
			}
		}
		
		return mainList;
	}
	
	
	

	/**
	 * array must be non-null, because its length is read outside any try. Sections that fail to
	 * parse are logged and skipped.
	 */
	public final ArrayList<TestGroup> parseSections(JSONArray array,
                                               ArrayList<TestDetailsResponse> sectionList)
	{
		ArrayList<TestGroup> tempQuestions = null;

		int sectionCount = array.length();

		String sectionId;
		String sectionName;

		JSONObject sObj = null;
		JSONArray questions = null;
		JSONObject questionObj = null;
		
		tempQuestions = new ArrayList<TestGroup>();

		for (int sectionIndex = 0; sectionIndex < sectionCount; sectionIndex++)
		{
			try
			{
				sObj = array.getJSONObject(sectionIndex);
				sectionId = sObj.optString("sectionID");
				sectionName = sObj.optString("sectionName");
				int seOrder = sObj.optInt("sectionOrder");
				// Questions of all earlier sections offset this section's display order
				int quCount = 0;
				if(seOrder > 1)
				{
					if(sectionList != null && sectionList.size() != 0)
					{
						// Sums the question counts of sections ordered 1 to seOrder-1, using the
						// first list entry with each order. For example, seOrder 3 with earlier
						// sections of 5 and 4 questions gives quCount 9.
						for(int i = 1;i < seOrder;i++)
						{
							for(TestDetailsResponse tds : sectionList)
							{
								if(tds.sectionOrder == i)
								{
									quCount = quCount+tds.questionCount;
									break;
								}
							}
						}
						
					}
				}
				questions = sObj.optJSONArray("questions");

				// A section without a "questions" array throws here, and the outer catch skips it.
				int inCount = questions.length();

				for (int i = 0; i < inCount; i++)
				{
                    try
                    {
                        questionObj = questions.getJSONObject(i);
                        // A failing question is logged and skipped, and the later questions in the
                        // section are still parsed.
                        parseQuestion(tempQuestions, questionObj, sectionId, sectionName, quCount);

                    } catch (JSONException ex)
                    {
                        ex.printStackTrace();
                    } catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }

			} catch (JSONException ex)
			{
				ex.printStackTrace();
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		return tempQuestions;
	}

	public final void parseQuestion(ArrayList<TestGroup> tempQuestions,
			JSONObject questionObj, String sectionId, String sectionName,int quCount)
	{
		try
		{
			String str;
			TestGroup tQuestion = new TestGroup();

			// limit carries the schedule user id, which is also the schId given to the converter
			// and to the option parsers.
			tQuestion.limit = scheduleUserId;
			tQuestion.code = questionObj.optString("questionID");
			tQuestion.name = questionObj.optString("questionGUID");
			tQuestion.ownerId = questionObj.optString("questionType");
			str = questionObj.optString("displayOrder");
			// Shifts the display order by the earlier sections' questions, e.g. "2" with quCount 9
			// gives "11". A non-numeric value throws, and the question is dropped.
			tQuestion.parentId = (Integer.valueOf(str) + quCount)+"";

			// Entities are unescaped before the HTML is converted to text.
			str = unescapeHtml(questionObj.optString("questionText"));
				
			str = new HtmlConverter(str, context, testScheduleId, tQuestion.code, tQuestion.limit,"", tQuestion.ownerId).extractText(
					"q");
			
			if (("AS018".equalsIgnoreCase(tQuestion.ownerId) || "50"
					.equalsIgnoreCase(tQuestion.ownerId))
					&& str.contains("@^^"))
			{
				// Replace every @^^...^^@ blank marker with an edit placeholder
				String replaceStr = null;
				boolean hasBlank = true;
				while (hasBlank)
				{
					// Takes the span from the first "@^^" to the first "^^@" and replaces every
					// equal occurrence. For example, "a @^^x^^@ b" becomes "a  testBlankEdit  b".
					// The loop repeats until no opening marker remains.
					replaceStr = str.substring(str.indexOf("@^^"),
							str.indexOf("^^@") + 3);
					str = str.replace(replaceStr, " testBlankEdit ");
					hasBlank = str.contains("@^^");
				}
			}
			tQuestion.description = str;


			tQuestion.duration = sectionId;
			tQuestion.timeLimit = sectionName;
			tQuestion.weight = questionObj.optString("marks");

			tQuestion.startDate = questionObj.optString("attempted");
			tQuestion.endDate = questionObj.optString("bookMarked");

			tQuestion.count = questionObj.optString("validated");
			tQuestion.notes = questionObj
					.optString("maxUserInputAllowed");
			tQuestion.status = questionObj
					.optString("descriptiveSolution");
			tQuestion.score = questionObj.optString("hints");
			tQuestion.ownerId = questionObj.optString("questionType");

			String qType = tQuestion.ownerId;

			JSONArray array = questionObj.optJSONArray("options");

            // Only type AS0051 gets paired original and copy option entries; every other type gets
            // one entry per option.
            if("AS0051".equalsIgnoreCase(qType))
            {
                tQuestion.sections = parseOrderedChoices(array, tQuestion, scheduleUserId);
            }
            else
            {
                tQuestion.sections = parseChoices(array, tQuestion, scheduleUserId);
            }

			// Every imported question starts with remarks "0".
			tQuestion.remarks = "0";

			// The question is added only if every step above succeeded.
			tempQuestions.add(tQuestion);

		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public final String unescapeHtml(String str)
	{
        // Only these three entities are converted, e.g. "&lt;b&gt;" becomes "<b>". A null str
        // throws.
        return str.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&quot;", "\"");

	}

	/**
	 * Returns null when array is null. Otherwise it returns one entry per option parsed before any
	 * failure.
	 */
	public final ArrayList<TestSection> parseChoices(JSONArray array,
                                                TestGroup parentTQ,String schId)
	{

		ArrayList<TestSection> tempOps = null;
		if (array != null)
		{
			TestSection ts = null;
			JSONObject obj = null;
			String key = "";

			String hint = "";
			try
			{
				tempOps = new ArrayList<TestSection>();
				int count = array.length();

				for (int i = 0; i < count; i++)
				{
					obj = array.getJSONObject(i);
					ts = new TestSection();

					ts.title = obj.optString("choiceID").toString();
					ts.status = obj.optString("choice");
					ts.code = parentTQ.code;
					ts.name = obj.optString("choiceDisplayOrder");  
					if("AS009".equalsIgnoreCase(parentTQ.ownerId)
							|| "AS010".equalsIgnoreCase(parentTQ.ownerId)
							|| "AS021".equalsIgnoreCase(parentTQ.ownerId))
					{
						// For these types the id gets the display order appended, e.g. "12" and
						// "3" give "12_3". This id is also the one handed to HtmlConverter.
						ts.title = ts.title+"_"+ts.name;
					}
					ts.ownerId = AppUtils.decrypt(obj.optString("optionHintText"));
					ts.duration = schId;

					key = AppUtils.decrypt(obj.optString("choiceReferenceID"));
					key = unescapeHtml(key);
						hint = new HtmlConverter(key, context, testScheduleId, ts.code, schId, ts.title,parentTQ.ownerId).extractText("p");

						// When the decrypted reference text converts to nothing, the plain
						// questionChoiceText is used instead.
						if (hint.length() == 0)
						hint = obj.optString("questionChoiceText");
					
						ts.parentId = hint;

					ts.description = obj.optString("negativeMarks");
					ts.weight = obj.optString("maxChars");

					key = AppUtils.decrypt(obj.optString(
							"questionReferenceID", "false"));

					if ("1".equalsIgnoreCase(key))
					{
						ts.startDate = "true";
					} else if ("0".equalsIgnoreCase(key))
					{
						ts.startDate = "false";
					}


					// Unlike ordered choices, endDate keeps the answerOrder value.
					ts.endDate = obj.optString("answerOrder");

					key = obj.optString("isSelected", "false");

					if ("1".equalsIgnoreCase(key))
					{
						ts.count = "true";
					} else if ("0".equalsIgnoreCase(key))
					{
						ts.count = "false";
					}

					key = obj.optString("userEnteredText", "");
					// A literal "null" string, in any letter case, is stored as empty.
					if (key.toLowerCase().equals("null"))
						key = "";

					ts.limit = key;

					tempOps.add(ts);
				}
				
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return tempOps;
	}
	/**
	 * Returns null when the array is null or empty. Otherwise it returns one entry per section
	 * that parsed.
	 */
	public final ArrayList<TestDetailsResponse> parseSectionList(JSONArray array)
	{
		TestDetailsResponse sections = null;
		ArrayList<TestDetailsResponse> testSections = null;

		int sectionCount = 0;
		if (array != null)
		{
			sectionCount = array.length();
		}

		String sectionId;

		String sectionName;

		JSONObject sObj = null;

		if (sectionCount > 0)
		{
			testSections = new ArrayList<TestDetailsResponse>();

			for (int sectionIndex = 0; sectionIndex < sectionCount; sectionIndex++)
			{
				try
				{
					sections = new TestDetailsResponse();
					sObj = array.getJSONObject(sectionIndex);
					sectionId = sObj.optString("sectionID");
					sectionName = sObj.optString("sectionName");
					int seOrder = sObj.optInt("sectionOrder");
					sections.sectionId = sectionId;
					sections.sectionName = sectionName;
					sections.sectionOrder = seOrder;
					sections.scheduleUserId = scheduleUserId;
					JSONArray questions = sObj.optJSONArray("questions");
					// A section without "questions" throws before it is added, so it is left out
					// of the list.
					sections.questionCount = questions.length();

					testSections.add(sections);

				} catch (JSONException ex)
				{
					ex.printStackTrace();
				} catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}

		return testSections;
	}
			
		
	/**
	 * Always returns a list. A null array or a failure ends parsing, and the items read so far are
	 * kept.
	 */
	public final ArrayList<ScheduleItem> parsePreferences(JSONArray array)
	{
		ArrayList <ScheduleItem> settings= new ArrayList <ScheduleItem> ();
		try {
			int count = array.length(); 

			for(int i=0;i<count;i++){
				JSONObject obj = array.getJSONObject(i);
				ScheduleItem item=new ScheduleItem(); 
				item.name = obj.optString("pName").toString();
				item.value = obj.optString("pValue").toString();
				item.paramId = obj.optString("pId");
				settings.add(item);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	   return settings;
	}

}
