/*
 * native-lib: the app's JNI library (loaded with System.loadLibrary("native-lib")).
 * It supplies the cipher settings of the transport with the LMS server (shared with the server
 * stand-in in stubs/server) and of the offline media files, as the Java declarations ask for them.
 * JNI names escape "_" in a Java name as "_1".
 */
#include <jni.h>

#define SAIB(name) JNIEXPORT jstring JNICALL \
    Java_com_excel_mlearn_excelearn_root_SAIBBaseActivity_##name(JNIEnv *env, jobject thiz)
#define RETURN(value) return (*env)->NewStringUTF(env, value)

/* transport: AES key and IV (16 ASCII bytes each), SecretKeySpec algorithm, Cipher transformation; base64 */
SAIB(encryptedKey) { RETURN("RXhjZUxlYXJuS2V5MjAyNg=="); }          /* ExceLearnKey2026 */
SAIB(initVecator) { RETURN("RXhjZUxlYXJuSXYtMjAyNg=="); }          /* ExceLearnIv-2026 */
SAIB(algorithm) { RETURN("QUVT"); }                                 /* AES */
SAIB(transformation) { RETURN("QUVTL0NCQy9QS0NTNVBhZGRpbmc="); }    /* AES/CBC/PKCS5Padding */
SAIB(catalogKey) { RETURN("RXhjZUxlYXJuS2V5MjAyNg=="); }
SAIB(a1lg) { RETURN("QUVT"); }
SAIB(encrypted_1rsa_1key) { RETURN(""); }
SAIB(encrypt_1aes_1cbc_1pkcs5_1padding) { RETURN("QUVTL0NCQy9QS0NTNVBhZGRpbmc="); }
SAIB(encrypt_1aes_1key) { RETURN("RXhjZUxlYXJuS2V5MjAyNg=="); }

/* offline media (CryptoHelper): IV, PBKDF2 password and salt, key factory, key algorithm, transformation; plain */
SAIB(decryptAesIv) { RETURN("ExceLearnMediaIv"); }
SAIB(decryptedAesPassword) { RETURN("excelearn-media"); }
SAIB(decryptAesSalt) { RETURN("excelearn-salt"); }
SAIB(SecretKeyFactory) { RETURN("PBKDF2WithHmacSHA1"); }
SAIB(alogorithName) { RETURN("AES"); }
SAIB(cipherTransformation) { RETURN("AES/CBC/PKCS5Padding"); }

/*
 * test player (TestPlayerDb, PerformDbOperation): the schema of TestPlayer.db and the SQL templates the
 * Java code fills with String.format, in the argument order it passes them. Column names are the ones
 * the Java code reads back and selects by.
 */
#define TESTDB(name) JNIEXPORT jstring JNICALL \
    Java_com_excel_mlearn_excelearn_test_1player_db_1operations_TestPlayerDb_##name(JNIEnv *env, jclass clazz)
#define TESTOP(name) JNIEXPORT jstring JNICALL \
    Java_com_excel_mlearn_excelearn_test_1player_db_1operations_PerformDbOperation_##name(JNIEnv *env, jclass clazz)

TESTDB(CREATE_1TABLE_1TEST) {
    RETURN("CREATE TABLE IF NOT EXISTS test (id INTEGER PRIMARY KEY AUTOINCREMENT, testID TEXT, testName TEXT,"
           " scheduleUserID TEXT, testScheduleID TEXT, description TEXT, totalMarks TEXT, startDate TEXT, endDate TEXT,"
           " totalQuestion TEXT, maxDuration TEXT, remainingDuration TEXT, numOfAttemptsAllowed TEXT, attempts TEXT,"
           " numOfSubmitsAllowed TEXT, submits TEXT, typeId TEXT, userID TEXT, testStatus TEXT, testAttemptedDuration TEXT)");
}
TESTDB(CREATE_1TABLE_1TEST_1PREFERENCE) {
    RETURN("CREATE TABLE IF NOT EXISTS testPreference (id INTEGER PRIMARY KEY AUTOINCREMENT, testScheduleUserId TEXT,"
           " pName TEXT, pValue TEXT, pId TEXT)");
}
TESTDB(CREATE_1TABLE_1QUESTIONS) {
    RETURN("CREATE TABLE IF NOT EXISTS testquestions (id INTEGER PRIMARY KEY AUTOINCREMENT, questionID TEXT,"
           " questionGUID TEXT, questionType TEXT, displayOrder INTEGER, questionText TEXT, marks TEXT, attempted TEXT,"
           " bookmarked TEXT, validated TEXT, sectionID TEXT, sectionName TEXT, testScheduleUserId TEXT,"
           " descriptiveSolution TEXT, hints TEXT, timeSpent TEXT, maxUserInputAllowed TEXT)");
}
TESTDB(CREATE_1TABLE_1QUESTION_1CHOICES) {
    RETURN("CREATE TABLE IF NOT EXISTS testoptions (id INTEGER PRIMARY KEY AUTOINCREMENT, questionID TEXT,"
           " choiceDisplayOrder INTEGER, marks TEXT, questionChoiceText TEXT, negativeMarks TEXT, maxChars TEXT, isAns TEXT,"
           " answerOrder TEXT, isSelected TEXT, choiceID TEXT, testScheduleUserId TEXT, userEnteredText TEXT, choice TEXT)");
}
TESTDB(CREATE_1TABLE_1QUE_1TABLE_1DETAILS) {
    RETURN("CREATE TABLE IF NOT EXISTS testQueTable (id INTEGER PRIMARY KEY AUTOINCREMENT, testScheduleID TEXT,"
           " scheduleUserID TEXT, questionID TEXT, choiceID TEXT, type TEXT, tableCounter INTEGER, trContent TEXT,"
           " maxCharInTable TEXT)");
}
TESTDB(CREATE_1TABLE_1MEDIA_1DETAILS) {
    RETURN("CREATE TABLE IF NOT EXISTS testMedia (id INTEGER PRIMARY KEY AUTOINCREMENT, testScheduleID TEXT,"
           " scheduleUserID TEXT, questionID TEXT, choiceID TEXT, type TEXT, mediaName TEXT, scheduleID TEXT, mediaSrc TEXT,"
           " imageHeight TEXT, imageWidth TEXT, mediaBasedUniqueId TEXT, mediaCounter INTEGER, mediaType TEXT,"
           " mediaTypeName TEXT)");
}
TESTDB(CREATE_1TABLE_1TEST_1SUBMISSION) {
    RETURN("CREATE TABLE IF NOT EXISTS testSubmission (id INTEGER PRIMARY KEY AUTOINCREMENT, testScheduleUserId TEXT,"
           " questionID TEXT, response TEXT, status TEXT)");
}
TESTDB(CREATE_1TABLE_1SECTIONS) {
    RETURN("CREATE TABLE IF NOT EXISTS testSections (id INTEGER PRIMARY KEY AUTOINCREMENT, scheduleUserID TEXT,"
           " sectionID TEXT, sectionName TEXT, sectionOrder INTEGER, questionsCount INTEGER)");
}
TESTDB(CREATE_1TABLE_1SINGLE_1USER_1RESPONSE_1SUBMISSION) {
    RETURN("CREATE TABLE IF NOT EXISTS singleUserResponseSubmit (id INTEGER PRIMARY KEY AUTOINCREMENT,"
           " testScheduleUserId TEXT, questionID TEXT, response TEXT, status TEXT)");
}

/* INSERT templates; the values come already escaped ('' for ') from the Java side */
TESTOP(INSERT_1TEST) {
    RETURN("INSERT INTO test (testID, testName, scheduleUserID, testScheduleID, description, totalMarks, startDate, endDate,"
           " totalQuestion, maxDuration, remainingDuration, numOfAttemptsAllowed, attempts, numOfSubmitsAllowed, submits,"
           " typeId, userID, testStatus, testAttemptedDuration) VALUES ('%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s',"
           " '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s')");
}
TESTOP(INSERT_1TEST_1PREFERENCE) {
    RETURN("INSERT INTO testPreference (testScheduleUserId, pName, pValue, pId) VALUES ('%s', '%s', '%s', '%s')");
}
TESTOP(INSERT_1TEST_1QUESTION) {
    RETURN("INSERT INTO testquestions (questionID, questionGUID, questionType, displayOrder, questionText, marks, attempted,"
           " bookmarked, validated, sectionID, sectionName, testScheduleUserId, descriptiveSolution, hints, timeSpent,"
           " maxUserInputAllowed) VALUES ('%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s',"
           " '%s', '%s', '%s')");
}
TESTOP(INSERT_1TEST_1QUESTION_1CHOICES) {
    RETURN("INSERT INTO testoptions (questionID, choiceDisplayOrder, marks, questionChoiceText, negativeMarks, maxChars,"
           " isAns, answerOrder, isSelected, choiceID, testScheduleUserId, userEnteredText, choice) VALUES ('%s', '%s',"
           " '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s')");
}
TESTOP(INSERT_1TEST_1QUE_1TABLE_1CONTENT) {
    RETURN("INSERT INTO testQueTable (testScheduleID, scheduleUserID, questionID, choiceID, type, tableCounter, trContent,"
           " maxCharInTable) VALUES ('%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s')");
}
TESTOP(INSERT_1TEST_1IMAGE_1CONTENT) {
    RETURN("INSERT INTO testMedia (testScheduleID, scheduleUserID, questionID, choiceID, type, mediaName, scheduleID,"
           " mediaSrc, imageHeight, imageWidth, mediaBasedUniqueId, mediaCounter, mediaTypeName) VALUES ('%s', '%s', '%s',"
           " '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s')");
}
TESTOP(INSERT_1SECTIONS) {
    RETURN("INSERT INTO testSections (scheduleUserID, sectionID, sectionName, sectionOrder, questionsCount)"
           " VALUES ('%s', '%s', '%s', '%s', '%s')");
}
TESTOP(INSERT_1SINGLE_1USER_1RESPONSE_1STATUS) {
    RETURN("INSERT INTO singleUserResponseSubmit (testScheduleUserId, questionID, response, status)"
           " VALUES ('%s', '%s', '%s', '%s')");
}

/* DELETE templates: the table name, then the schedule-user id (or question id) */
TESTOP(DELETE_1OPTION) { RETURN("DELETE FROM %s WHERE testScheduleUserId = '%s' AND questionID = '%s'"); }
TESTOP(DELETE_1QUESTION) { RETURN("DELETE FROM %s WHERE testScheduleUserId = '%s' AND questionID = '%s'"); }
TESTOP(DELETE_1ALL_1TEST_1QUESTION) { RETURN("DELETE FROM %s WHERE testScheduleUserId = '%s'"); }
TESTOP(DELETE_1ALL_1TEST_1OPTION) { RETURN("DELETE FROM %s WHERE testScheduleUserId = '%s'"); }
TESTOP(DELETE_1ALL_1SECTIONS) { RETURN("DELETE FROM %s WHERE scheduleUserID = '%s'"); }
TESTOP(DELETE_1TEST) { RETURN("DELETE FROM %s WHERE scheduleUserID = '%s'"); }
TESTOP(DELETE_1TABLE_1CONTENT) { RETURN("DELETE FROM %s WHERE scheduleUserID = '%s'"); }
TESTOP(DELETE_1MEDIA_1CONTENT) { RETURN("DELETE FROM %s WHERE scheduleUserID = '%s'"); }
TESTOP(DELETE_1TEST_1PREFERENCE) { RETURN("DELETE FROM %s WHERE testScheduleUserId = '%s'"); }

/* course player (ScoPlayer): the developer key the YouTube player is initialised with; a placeholder of this project */
JNIEXPORT jstring JNICALL
Java_com_excel_mlearn_excelearn_native_1course_1player_view_ScoPlayer_youtudeAPIKey(JNIEnv *env, jobject thiz) {
    RETURN("local-youtube-key");
}
