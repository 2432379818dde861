package com.excel.mlearn.excelearn.native_course_player.view;

/**
 * How the player presents its content. The player keeps one in a field.
 */
public class PlayerMode {
}
