/*
 * Reads one test schedule row from the local SQLite test table and turns it into a TestSchedule,
 * then attaches related lists fetched through the importer's dbOperation. ScheduleFetcher keeps
 * the importer and reads its testScheduleId, scheduleUserId and database handle only when
 * loadSchedule runs, so those values must be set before that call. Each column of the row is
 * matched by name to a field of the schedule. The related lookups run only after the row's own
 * fields are filled. On the normal path the cursor is closed before the schedule, or null, goes
 * back to the caller.
 */
package app.test.importer;

import android.database.Cursor;

/**
 * Builds one TestSchedule from the local test table, using the database helper held by the
 * importer.
 */
public class ScheduleFetcher {

    /**
     * Holds a reference, not a snapshot, so later changes to the importer's ids or database handle
     * are seen by the next loadSchedule call.
     */
    public TestJsonImporter importer;

    /**
     * Only stores the reference and queries nothing. A null importer would surface later as an
     * exception in loadSchedule, thrown before its try block and so reaching the caller.
     */
    public ScheduleFetcher(TestJsonImporter importer) {
        this.importer = importer;
    }

    /**
     * Returns null when no row is found. With a schedule id, only the row matching both that id
     * and importer.scheduleUserId is read, and any exception also yields null. Without an id, the
     * first row of the whole table is read and exceptions reach the caller.
     */
    public TestSchedule loadSchedule() {
        // Stays null unless a row is read. The catch path resets it to null, so the filtered
        // branch never returns a half-built schedule.
        TestSchedule mTestSchedule = null;
        // An empty id is treated like a missing one, so a testScheduleId of "" falls through to
        // the unfiltered read of the whole table.
        if (importer.testScheduleId != null && !importer.testScheduleId.isEmpty()) {
            Cursor mTestSchedulesTable = null;
            try {
                // A null column list selects every column. The two values are bound to the ?
                // placeholders in order, so the first must be the schedule id and the second the
                // user id.
                mTestSchedulesTable = importer.dbOperation.testPlayerDb.query(importer.dbOperation.testTableName, null,
                        "testScheduleID" + "=? AND " + "scheduleUserID" + "=?", new String[]{importer.testScheduleId, importer.scheduleUserId}, null, null, null);
                // moveToFirst returns false on an empty result, which leaves the schedule null. If
                // several rows match, only the first is used.
                if (mTestSchedulesTable != null && mTestSchedulesTable.moveToFirst()) {
                    mTestSchedule = new TestSchedule();
                    // Columns are walked by index and dispatched by exact, case-sensitive name. A
                    // table column that matches no case is skipped, and a field whose column is
                    // absent keeps its default: null, or 0 for id.
                    for (int i = 0, len = mTestSchedulesTable.getColumnCount(); i < len; i++) {
                        switch (mTestSchedulesTable.getColumnName(i)) {
                            // Only id is read as an integer. Every other field is kept as text,
                            // even when it holds counts, marks or durations.
                            case "id":
                                mTestSchedule.id = mTestSchedulesTable.getInt(i);
                                break;
                            case "testID":
                                mTestSchedule.testId = mTestSchedulesTable.getString(i);
                                break;
                            case "testScheduleID":
                                mTestSchedule.scheduleId = mTestSchedulesTable.getString(i);
                                break;
                            case "testName":
                                mTestSchedule.testName = mTestSchedulesTable.getString(i);
                                break;
                            case "description":
                                mTestSchedule.description = mTestSchedulesTable.getString(i);
                                break;
                            case "scheduleUserID":
                                mTestSchedule.scheduleUserId = mTestSchedulesTable.getString(i);
                                break;
                            case "remainingDuration":
                                mTestSchedule.remainingDuration = mTestSchedulesTable.getString(i);
                                break;
                            case "numOfAttemptsAllowed":
                                mTestSchedule.allowedAttempts = mTestSchedulesTable.getString(i);
                                break;
                            case "attempts":
                                mTestSchedule.attempts = mTestSchedulesTable.getString(i);
                                break;
                            case "typeId":
                                mTestSchedule.typeId = mTestSchedulesTable.getString(i);
                                break;
                            case "numOfSubmitsAllowed":
                                mTestSchedule.allowedSubmits = mTestSchedulesTable.getString(i);
                                break;
                            case "startDate":
                                mTestSchedule.startDate = mTestSchedulesTable.getString(i);
                                break;
                            case "endDate":
                                mTestSchedule.endDate = mTestSchedulesTable.getString(i);
                                break;
                            case "submits":
                                mTestSchedule.submits = mTestSchedulesTable.getString(i);
                                break;
                            case "userID":
                                mTestSchedule.userId = mTestSchedulesTable.getString(i);
                                break;
                            case "testStatus":
                                mTestSchedule.testStatus = mTestSchedulesTable.getString(i);
                                break;
                            case "totalMarks":
                                mTestSchedule.totalMarks = mTestSchedulesTable.getString(i);
                                break;
                            // The column totalQuestion, in the singular, fills totalQuestions, so
                            // renaming either side breaks the match without any error.
                            case "totalQuestion":
                                mTestSchedule.totalQuestions = mTestSchedulesTable.getString(i);
                                break;
                            case "testAttemptedDuration":
                                mTestSchedule.attemptedDuration = mTestSchedulesTable.getString(i);
                                break;
                            case "maxDuration":
                                mTestSchedule.maxDuration = mTestSchedulesTable.getString(i);
                                break;
                        }
                    }
                    // These lookups run after the column loop because they key on scheduleUserId
                    // taken from the row, not from the importer. getQuestionsWithChoices receives
                    // the whole schedule filled so far.
                    mTestSchedule.sections = importer.dbOperation.getTestPreferences(mTestSchedule.scheduleUserId);
                    mTestSchedule.participants = importer.dbOperation.getSections(mTestSchedule.scheduleUserId);
                    mTestSchedule.groups = importer.dbOperation.getQuestionsWithChoices(mTestSchedule);
                }
                // Placed after the row check so that a cursor with no rows is closed as well. The
                // isClosed guard stops this line and the catch block from closing the same cursor
                // twice.
                if (mTestSchedulesTable != null && !mTestSchedulesTable.isClosed())
                    mTestSchedulesTable.close();
            } catch (Exception e) {
                // A failure in the query, a column read or any of the three lookups lands here.
                // The trace is printed and the partial schedule is discarded.
                e.printStackTrace();
                mTestSchedule = null;
                if (mTestSchedulesTable != null && !mTestSchedulesTable.isClosed())
                    mTestSchedulesTable.close();
            }
        } else {
            // There is no selection or ordering, so which row comes first depends on the query's
            // default order. importer.scheduleUserId plays no part in this branch.
            Cursor mTestSchedulesTable = importer.dbOperation.testPlayerDb.query(importer.dbOperation.testTableName, null,
                    null, null, null, null, null);
            // An empty table yields null.
            if (mTestSchedulesTable != null && mTestSchedulesTable.moveToFirst()) {
                mTestSchedule = new TestSchedule();
                // Same column-to-field mapping as the filtered branch; a change to one switch
                // needs the same change in the other.
                for (int i = 0, len = mTestSchedulesTable.getColumnCount(); i < len; i++) {
                    switch (mTestSchedulesTable.getColumnName(i)) {
                        case "id":
                            mTestSchedule.id = mTestSchedulesTable.getInt(i);
                            break;
                        case "testID":
                            mTestSchedule.testId = mTestSchedulesTable.getString(i);
                            break;
                        case "testScheduleID":
                            mTestSchedule.scheduleId = mTestSchedulesTable.getString(i);
                            break;
                        case "testName":
                            mTestSchedule.testName = mTestSchedulesTable.getString(i);
                            break;
                        case "description":
                            mTestSchedule.description = mTestSchedulesTable.getString(i);
                            break;
                        case "scheduleUserID":
                            mTestSchedule.scheduleUserId = mTestSchedulesTable.getString(i);
                            break;
                        case "remainingDuration":
                            mTestSchedule.remainingDuration = mTestSchedulesTable.getString(i);
                            break;
                        case "numOfAttemptsAllowed":
                            mTestSchedule.allowedAttempts = mTestSchedulesTable.getString(i);
                            break;
                        case "attempts":
                            mTestSchedule.attempts = mTestSchedulesTable.getString(i);
                            break;
                        case "typeId":
                            mTestSchedule.typeId = mTestSchedulesTable.getString(i);
                            break;
                        case "numOfSubmitsAllowed":
                            mTestSchedule.allowedSubmits = mTestSchedulesTable.getString(i);
                            break;
                        case "startDate":
                            mTestSchedule.startDate = mTestSchedulesTable.getString(i);
                            break;
                        case "endDate":
                            mTestSchedule.endDate = mTestSchedulesTable.getString(i);
                            break;
                        case "submits":
                            mTestSchedule.submits = mTestSchedulesTable.getString(i);
                            break;
                        case "userID":
                            mTestSchedule.userId = mTestSchedulesTable.getString(i);
                            break;
                        case "testStatus":
                            mTestSchedule.testStatus = mTestSchedulesTable.getString(i);
                            break;
                        case "totalMarks":
                            mTestSchedule.totalMarks = mTestSchedulesTable.getString(i);
                            break;
                        case "totalQuestion":
                            mTestSchedule.totalQuestions = mTestSchedulesTable.getString(i);
                            break;
                        case "testAttemptedDuration":
                            mTestSchedule.attemptedDuration = mTestSchedulesTable.getString(i);
                            break;
                        case "maxDuration":
                            mTestSchedule.maxDuration = mTestSchedulesTable.getString(i);
                            break;
                    }
                }
                // Unlike the filtered branch, participants is not looked up here, so it stays null
                // and is later parceled with a 0x00 flag.
                mTestSchedule.sections = importer.dbOperation.getTestPreferences(mTestSchedule.scheduleUserId);
                mTestSchedule.groups = importer.dbOperation.getQuestionsWithChoices(mTestSchedule);
            }
            // Closed only on this normal path, after both lookups have run.
            if (mTestSchedulesTable != null && !mTestSchedulesTable.isClosed())
                mTestSchedulesTable.close();
        }
        // Null when no row was found, or in the filtered branch when any step failed.
        return mTestSchedule;
    }
}
