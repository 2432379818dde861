package app.test.model;

/**
 * Kinds of test. The constant order fixes each ordinal().
 */
public enum TestType {
  DIRECT_TEST, PROGRAM_TEST, FEEDBACK, SURVEY,
  // The pre/post test kinds of a catalog node (its "type" 1, 2 and 3).
  KNOWLEDGE_TEST, PRACTICE_TEST, HIGH_STAKE_TEST
}
