package app.synoto;

import com.excel.mlearn.excelearn.askan_expert.AskAnExpertActivity;

/**
 * Lets the ask-an-expert tabs hand pull-to-refresh back to their activity. Each tab casts it to
 * AskAnExpertActivity.PostsCallback and calls reloadPosts(), which runs onRetry().
 */
public abstract class ActivityCallback implements AskAnExpertActivity.PostsCallback {

    public abstract void onRetry();

    @Override
    public void reloadPosts() {
        onRetry();
    }
}
