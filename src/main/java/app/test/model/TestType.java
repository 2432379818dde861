package app.test.model;

/**
 * Kinds of test. The constant order fixes each ordinal().
 */
public enum TestType {
  DIRECT_TEST, PROGRAM_TEST, FEEDBACK, SURVEY
}
