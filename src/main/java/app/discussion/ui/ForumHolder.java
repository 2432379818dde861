/*
 * Holds one PostRepository reference, set through the constructor.
 */
package app.discussion.ui;

public class ForumHolder {
    public PostRepository forum;

    public ForumHolder(PostRepository p) {
        this.forum = p;
    }
}
