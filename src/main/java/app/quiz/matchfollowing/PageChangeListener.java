/*
 * Forwards the index of each newly selected ViewPager page to updateHintDots on the question it
 * was built with. Scroll offsets and scroll-state changes are ignored.
 */
package app.quiz.matchfollowing;

import androidx.viewpager.widget.ViewPager;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final QuestionBase question;

    public PageChangeListener(QuestionBase question) {
        this.question = question;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        question.updateHintDots(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
