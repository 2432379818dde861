package app.discussion.ui;

import app.synoto.Post;

/**
 * One row of the local posts table (Posts.db) as the forum stores and reads it: a post, with its
 * nested "posts" value in string form ("" when absent).
 */
public class PostEntry extends Post {
    public String posts;
}
