/*
 * Reads and writes a test's stored content (questions, choices, sections, preferences, media and
 * table rows) in the local SQLite database that TestPlayerDb opens. Insert and delete statements
 * come from SQL templates that the native library returns once, when the class loads, and
 * String.format fills them with the caller's values. Reads use parameterised queries and copy each
 * row into a response object by column name. getInstance must run first, because it builds the
 * shared TestPlayerDb that every instance method reaches through a static field.
 * getQuestionsWithChoices drives the reads: for each question it loads the question's media and
 * table rows, then its choices, then each choice's own media and table rows.
 */
package com.excel.mlearn.excelearn.test_player.db_operations;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;

import app.test.importer.ChoiceResponse;
import app.test.importer.HintResponse;
import app.test.importer.ScheduleItem;
import app.test.importer.TestDetailsResponse;
import app.test.importer.TestGroup;
import app.test.importer.TestSchedule;
import app.test.importer.TestSection;

import java.util.ArrayList;
import java.util.List;

/**
 * String.format is called without a Locale throughout, so any locale-sensitive conversion in the
 * templates follows the device's default locale; the annotation only silences the lint check for
 * that.
 */
@SuppressLint("DefaultLocale")
public class PerformDbOperation {

    /**
     * Singleton built lazily by getInstance; null until the first call.
     */
    public static PerformDbOperation performDbOper;
    /**
     * Set on the first getInstance call, using that call's Context; every instance method goes
     * through it, so it is null until then.
     */
    public static TestPlayerDb testPlayerDb;


    // SQL templates are supplied by the native library
    public static final String insertTestSql;
    public static final String insertTestPreferenceSql;
    public static final String insertTestQuestionSql;
    public static final String insertTestQuestionChoicesSql;
    public static final String insertTestQueTableContentSql;
    public static final String insertTestImageContentSql;
    public static final String insertSectionsSql;

    /**
     * deleteMediaContentSql and deleteTableContentSql are used by deleteTestContent; the other
     * delete templates are used here only through the constants at the end of the class.
     */
    public static final String deleteAllTestQuestionSql;
    public static final String deleteAllTestOptionSql;
    public static final String deleteAllSectionsSql;
    public static final String deleteTestSql;
    public static final String deleteTableContentSql;
    public static final String deleteMediaContentSql;
    public static final String deleteTestPreferenceSql;

    /**
     * The same database, under the name the report task uses.
     */
    public static TestPlayerDb dbHelper;

    /**
     * Names of the question, option and test tables, assigned in the static block;
     * getQuestionsWithChoices and getQuestionChoices query the first two.
     */
    public static String testQuestionsTableName;
    public static String testOptionsTableName;
    public static String testTableName;

    /**
     * Each native method returns one SQL template string, and none can be called until the static
     * block has loaded native-lib.
     */
    public static native String INSERT_TEST();

    public static native String INSERT_TEST_PREFERENCE();

    public static native String INSERT_TEST_QUESTION();

    public static native String INSERT_TEST_QUESTION_CHOICES();

    public static native String INSERT_TEST_QUE_TABLE_CONTENT();

    public static native String INSERT_TEST_IMAGE_CONTENT();

    public static native String INSERT_SECTIONS();

    public static native String INSERT_SINGLE_USER_RESPONSE_STATUS();


    public static native String DELETE_OPTION();

    public static native String DELETE_QUESTION();

    public static native String DELETE_ALL_TEST_QUESTION();

    public static native String DELETE_ALL_TEST_OPTION();

    public static native String DELETE_ALL_SECTIONS();

    public static native String DELETE_TEST();

    public static native String DELETE_TABLE_CONTENT();

    public static native String DELETE_MEDIA_CONTENT();

    public static native String DELETE_TEST_PREFERENCE();

    static {
        // Must come before the first native call below, or that call fails with
        // UnsatisfiedLinkError. TestPlayerDb loads the same library, and System.loadLibrary
        // ignores a repeat call for a name already loaded.
        System.loadLibrary("native-lib");
        testQuestionsTableName = "testquestions";
        testOptionsTableName = "testoptions";
        testTableName = "test";
        insertTestSql = INSERT_TEST();
        insertTestPreferenceSql = INSERT_TEST_PREFERENCE();
        insertTestQuestionSql = INSERT_TEST_QUESTION();
        insertTestQuestionChoicesSql = INSERT_TEST_QUESTION_CHOICES();
        insertTestQueTableContentSql = INSERT_TEST_QUE_TABLE_CONTENT();
        insertTestImageContentSql = INSERT_TEST_IMAGE_CONTENT();
        insertSectionsSql = INSERT_SECTIONS();
        INSERT_SINGLE_USER_RESPONSE_STATUS();

        DELETE_OPTION();
        DELETE_QUESTION();
        deleteAllTestQuestionSql = DELETE_ALL_TEST_QUESTION();
        deleteAllTestOptionSql = DELETE_ALL_TEST_OPTION();
        deleteAllSectionsSql = DELETE_ALL_SECTIONS();
        deleteTestSql = DELETE_TEST();
        deleteTableContentSql = DELETE_TABLE_CONTENT();
        deleteMediaContentSql = DELETE_MEDIA_CONTENT();
        deleteTestPreferenceSql = DELETE_TEST_PREFERENCE();

    }

    /**
     * Only the first call creates the object and opens the database. Later calls ignore their
     * context and return the same instance, so the Context kept by TestPlayerDb is the first
     * caller's.
     */
    public static PerformDbOperation getInstance(Context context) {
        if (performDbOper == null) {
            performDbOper = new PerformDbOperation();
            // Opens the writable database right away, so the first call does disk work and may run
            // DatabaseHelper.onCreate.
            testPlayerDb = new TestPlayerDb(context);
            dbHelper = testPlayerDb;
        }
        return performDbOper;
    }

    /**
     * Removes the media and table rows stored for one schedule user and leaves questions, choices
     * and sections in place. Each template gets the table name as its first format argument and
     * the id as its second.
     */
    public void deleteTestContent(String testScheduleUserId) {
        testPlayerDb.execSql(String.format(deleteMediaContentSql, "testMedia", testScheduleUserId));
        testPlayerDb.execSql(String.format(deleteTableContentSql, "testQueTable", testScheduleUserId));
    }


    /**
     * Fills the insert template with thirteen values in this fixed order, and the template's
     * placeholders must match that order. Only mediaName and mediaSrc are quote-escaped; the other
     * strings go in as given.
     */
    public void insertImageContent(int scheduleId, String testScheduleUserId, String scheduleUserId,
                                   String questionId, String choiceId, String type, String mediaName,
                                   String mediaSrc, String imageHeight, String imageWidth,
                                   String mediaUniqueId, int mediaCounter, String mediaTypeName) {
        testPlayerDb.execSql(String.format(insertTestImageContentSql, testScheduleUserId, scheduleUserId, questionId, choiceId,
                type, escapeSqlText(mediaName), scheduleId, escapeSqlText(mediaSrc), imageHeight, imageWidth, mediaUniqueId, mediaCounter, mediaTypeName));
    }

    /**
     * Doubles each single quote so the text can sit inside a single-quoted SQL literal: it's
     * becomes it''s. A null stays null, and String.format then writes it as the word null.
     */
    private static String escapeSqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Eight values in a fixed order, matching the template's placeholders; only trContent is
     * quote-escaped.
     */
    public void insertQueTableContent(String testScheduleUserId, String scheduleUserId, String questionId,
                                      String choiceId, String type, int tableCounter, String trContent, String maxCharInTable) {
        testPlayerDb.execSql(String.format(insertTestQueTableContentSql, testScheduleUserId,
                scheduleUserId, questionId, choiceId, type, tableCounter, escapeSqlText(trContent), maxCharInTable));
    }

    /**
     * Returns the testMedia rows that match all five keys exactly. Callers pass an empty choiceId
     * with type "q" for a question's own media, and the choice's choiceID with "p" for a choice's
     * media. With no orderBy, rows come back in whatever order SQLite returns them. A null cursor,
     * from a failed query, gives an empty list.
     */
    public ArrayList<ChoiceResponse> getMediaDetails(String testScheduleId, String questionId, String scheduleUserId, String choiceId, String type) {
        ArrayList<ChoiceResponse> Media = new ArrayList<>();
        Cursor cursor = testPlayerDb.queryTable("testMedia", null,
                "testScheduleID=? AND scheduleUserID=? AND questionID=? AND choiceID=? AND type=?",
                new String[]{testScheduleId, scheduleUserId, questionId, choiceId, type}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                ChoiceResponse test = new ChoiceResponse();
                String columnName;
                int columnCount = cursor.getColumnCount();
                // Columns are matched by name, not position, so the table's column order does not
                // matter. A column missing from the switch is skipped, and a field whose column is
                // absent keeps its default.
                for (int i = 0; i < columnCount; i++) {
                    columnName = cursor.getColumnName(i);
                    switch (columnName) {
                        case "id":
                            test.id = cursor.getInt(i);
                            break;
                        case "testScheduleID":
                            test.testScheduleId = cursor.getString(i);
                            break;
                        case "mediaSrc":
                            test.mediaSrc = cursor.getString(i);
                            break;
                        case "questionID":
                            test.questionId = cursor.getString(i);
                            break;
                        case "scheduleUserID":
                            test.scheduleUserId = cursor.getString(i);
                            break;
                        case "type":
                            test.type = cursor.getString(i);
                            break;
                        case "choiceID":
                            test.choiceId = cursor.getString(i);
                            break;
                        case "mediaName":
                            test.mediaName = cursor.getString(i);
                            break;
                        case "imageHeight":
                            test.imageHeight = cursor.getString(i);
                            break;
                        case "imageWidth":
                            test.imageWidth = cursor.getString(i);
                            break;
                        case "mediaBasedUniqueId":
                            test.mediaUniqueId = cursor.getString(i);
                            break;
                        case "mediaCounter":
                            test.mediaCounter = cursor.getInt(i);
                            break;
                        case "mediaType":
                            test.mediaType = cursor.getString(i);
                            break;
                        case "mediaTypeName":
                            test.mediaTypeName = cursor.getString(i);
                            break;
                    }
                }
                Media.add(test);
            } while (cursor.moveToNext());
        }
        // Closed only after every row has been copied; a null cursor needs no closing.
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return Media;
    }

    /**
     * Sections of one schedule user, ordered by sectionOrder, with the questionsCount column
     * stored in count.
     */
    public ArrayList<TestDetailsResponse> getSections(String scheduleUserId) {
        ArrayList<TestDetailsResponse> testSections = new ArrayList<>();
        Cursor cursor = testPlayerDb.queryTable("testSections", null,
                "scheduleUserID=? ",
                new String[]{scheduleUserId}, null, null, "sectionOrder");

        if (cursor != null && cursor.moveToFirst()) {
            do {
                TestDetailsResponse testSection = new TestDetailsResponse();
                String columnName;
                int columnCount = cursor.getColumnCount();
                for (int i = 0; i < columnCount; i++) {
                    columnName = cursor.getColumnName(i);
                    switch (columnName) {
                        case "id":
                            testSection.id = cursor.getInt(i);
                            break;
                        case "sectionID":
                            testSection.sectionId = cursor.getString(i);
                            break;
                        case "scheduleUserID":
                            testSection.scheduleUserId = cursor.getString(i);
                            break;
                        case "sectionName":
                            testSection.sectionName = cursor.getString(i);
                            break;
                        case "questionsCount":
                            testSection.count = cursor.getInt(i);
                            break;
                        case "sectionOrder":
                            testSection.sectionOrder = cursor.getInt(i);
                            break;
                    }
                }
                testSections.add(testSection);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return testSections;
    }


    /**
     * Same five-key match as getMediaDetails, run against testQueTable and mapped into
     * HintResponse. No orderBy is given, so row order is whatever SQLite returns.
     */
    public ArrayList<HintResponse> getQueTableDetails(String testScheduleId, String questionId, String scheduleUserId, String choiceId, String type) {
        ArrayList<HintResponse> Media = new ArrayList<>();
        Cursor cursor = testPlayerDb.queryTable("testQueTable", null,
                "testScheduleID=? AND scheduleUserID=? AND questionID=? AND choiceID=? AND type=?",
                new String[]{testScheduleId, scheduleUserId, questionId, choiceId, type}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                HintResponse test = new HintResponse();
                String columnName;
                int columnCount = cursor.getColumnCount();
                for (int i = 0; i < columnCount; i++) {
                    columnName = cursor.getColumnName(i);
                    switch (columnName) {
                        case "id":
                            test.id = cursor.getInt(i);
                            break;
                        case "testScheduleID":
                            test.testScheduleId = cursor.getString(i);
                            break;
                        case "trContent":
                            test.trContent = cursor.getString(i);
                            break;
                        case "questionID":
                            test.questionId = cursor.getString(i);
                            break;
                        case "scheduleUserID":
                            test.scheduleUserId = cursor.getString(i);
                            break;
                        case "type":
                            test.type = cursor.getString(i);
                            break;
                        case "choiceID":
                            test.choiceId = cursor.getString(i);
                            break;
                        case "tableCounter":
                            test.tableCounter = cursor.getInt(i);
                            break;
                        case "maxCharInTable":
                            test.maxCharInTable = cursor.getString(i);
                            break;
                    }
                }
                Media.add(test);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return Media;
    }


    /**
     * Matches the argument against the testScheduleUserId column and stores each row's pId, pName
     * and pValue in paramId, name and value.
     */
    public List<ScheduleItem> getTestPreferences(String testScheduleId) {
        List<ScheduleItem> testPreferences = new ArrayList<>();
        Cursor cursor = testPlayerDb.queryTable("testPreference", null, "testScheduleUserId=?",
                new String[]{testScheduleId}, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                ScheduleItem testPreference = new ScheduleItem();
                String columnName;
                int columnCount = cursor.getColumnCount();
                for (int i = 0; i < columnCount; i++) {
                    columnName = cursor.getColumnName(i);
                    switch (columnName) {
                        case "id":
                            testPreference.id = cursor.getInt(i);
                            break;
                        case "scheduleUserID":
                            testPreference.scheduleUserId = cursor.getString(i);
                            break;
                        case "pId":
                            testPreference.paramId = cursor.getString(i);
                            break;
                        case "pName":
                            testPreference.name = cursor.getString(i);
                            break;
                        case "pValue":
                            testPreference.value = cursor.getString(i);
                            break;
                    }
                }
                testPreferences.add(testPreference);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return testPreferences;
    }

    /**
     * Builds the full question tree for one schedule user, ordered by displayOrder. Columns go
     * into TestGroup fields of other names (questionID into code, questionText into description
     * and so on). code is then the question key for the child lookups, so changing the mapping
     * means changing those calls too. Each question costs three more queries and each choice two,
     * so 10 questions of 4 choices make 1 + 30 + 80 = 111 queries.
     */
    public ArrayList<TestGroup> getQuestionsWithChoices(TestSchedule testSchedule) {
        ArrayList<TestGroup> questionsWithChoice = new ArrayList<>();
        Cursor cursor = testPlayerDb.queryTable(testQuestionsTableName, null, "testScheduleUserId=? ",
                new String[]{testSchedule.scheduleUserId},
                null, null, "displayOrder");

        if (cursor != null && cursor.moveToFirst()) {
            do {
                String columnName;
                TestGroup question = new TestGroup();
                int cc = cursor.getColumnCount();
                for (int i = 0; i < cc; i++) {
                    columnName = cursor.getColumnName(i);
                    switch (columnName) {
                        case "id":
                            question.id = cursor.getInt(i);
                            break;
                        case "testScheduleUserId":
                            question.limit = cursor.getString(i);
                            break;
                        case "questionID":
                            question.code = cursor.getString(i);
                            break;
                        case "sectionID":
                            question.duration = cursor.getString(i);
                            break;
                        case "sectionName":
                            question.timeLimit = cursor.getString(i);
                            break;
                        case "questionGUID":
                            question.name = cursor.getString(i);
                            break;
                        case "questionText":
                            question.description = cursor.getString(i);
                            break;
                        case "questionType":
                            question.ownerId = cursor.getString(i);
                            break;
                        case "displayOrder":
                            question.parentId = cursor.getString(i);
                            break;
                        case "marks":
                            question.weight = cursor.getString(i);
                            break;
                        case "hints":
                            question.score = cursor.getString(i);
                            break;
                        case "attempted":
                            question.startDate = cursor.getString(i);
                            break;
                        case "validated":
                            question.count = cursor.getString(i);
                            break;
                        case "bookmarked":
                            question.endDate = cursor.getString(i);
                            break;
                        case "timeSpent":
                            question.remarks = cursor.getString(i);
                            break;
                        case "descriptiveSolution":
                            question.status = cursor.getString(i);
                            break;
                        case "maxUserInputAllowed":
                            question.notes = cursor.getString(i);
                            break;
                    }
                }
                // Question-level rows are the ones stored with an empty choiceID and type "q".
                // question.code holds the questionID read in the loop above.
                question.attachments = getMediaDetails(testSchedule.scheduleId, question.code, testSchedule.scheduleUserId, "", "q");
                question.answers = getQueTableDetails(testSchedule.scheduleId, question.code, testSchedule.scheduleUserId, "", "q");
                // Choices are found by schedule user and question id; scheduleId is passed along
                // for their own media and table lookups.
                question.sections = getQuestionChoices(question.code, testSchedule.scheduleUserId, testSchedule.scheduleId);
                questionsWithChoice.add(question);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return questionsWithChoice;
    }

    /**
     * Choices of one question for one schedule user, ordered by choiceDisplayOrder. choiceID ends
     * up in title, and that value keys each choice's media and table rows, stored with type "p".
     */
    private ArrayList<TestSection> getQuestionChoices(String questionId, String testScheduleUserId, String testScheduleId) {
        ArrayList<TestSection> choices = new ArrayList<>();
        Cursor cursor = testPlayerDb.queryTable(testOptionsTableName, null, "testScheduleUserId=? AND questionID=?",
                new String[]{testScheduleUserId, questionId},
                null, null, "choiceDisplayOrder");

        if (cursor != null && cursor.moveToFirst()) {
            do {
                TestSection choice = new TestSection();
                String columnName;
                int cc = cursor.getColumnCount();
                for (int i = 0; i < cc; i++) {
                    columnName = cursor.getColumnName(i);
                    switch (columnName) {
                        case "id":
                            choice.id = cursor.getInt(i);
                            break;
                        case "testScheduleUserId":
                            choice.duration = cursor.getString(i);
                            break;
                        case "questionID":
                            choice.code = cursor.getString(i);
                            break;
                        case "choiceID":
                            choice.title = cursor.getString(i);
                            break;
                        case "choiceDisplayOrder":
                            choice.name = cursor.getString(i);
                            break;
                        case "questionChoiceText":
                            choice.parentId = cursor.getString(i);
                            break;
                        case "answerOrder":
                            choice.endDate = cursor.getString(i);
                            break;
                        case "choice":
                            choice.status = cursor.getString(i);
                            break;
                        case "isSelected":
                            choice.count = cursor.getString(i);
                            break;
                        case "isAns":
                            choice.startDate = cursor.getString(i);
                            break;
                        case "userEnteredText":
                            choice.limit = cursor.getString(i);
                            break;
                        case "negativeMarks":
                            choice.description = cursor.getString(i);
                            break;
                        case "marks":
                            choice.ownerId = cursor.getString(i);
                            break;
                        case "maxChars":
                            choice.weight = cursor.getString(i);
                            break;
                    }
                }

                // Runs after the column loop, so choice.title already holds this row's choiceID.
                choice.attachments = getMediaDetails(testScheduleId, questionId, testScheduleUserId, choice.title, "p");
                choice.questions = getQueTableDetails(testScheduleId, questionId, testScheduleUserId, choice.title, "p");
                choices.add(choice);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return choices;
    }

    // The names the report task reads for the same tables and templates. Declared after the static
    // block, so they take the values it has set.
    public static final String TEST_TABLE = testTableName;
    /**
     * TEST_TABLE, QUESTION_TABLE and OPTION_TABLE copy the non-final name fields once, so a later
     * assignment to testTableName or the others does not reach these constants.
     */
    public static final String QUESTION_TABLE = testQuestionsTableName;
    public static final String OPTION_TABLE = testOptionsTableName;
    public static final String DELETE_TEST_QUERY = deleteTestSql;
    public static final String DELETE_QUESTIONS_QUERY = deleteAllTestQuestionSql;
    public static final String DELETE_OPTIONS_QUERY = deleteAllTestOptionSql;
    public static final String DELETE_SECTIONS_QUERY = deleteAllSectionsSql;
    public static final String DELETE_PREFERENCE_QUERY = deleteTestPreferenceSql;
}
