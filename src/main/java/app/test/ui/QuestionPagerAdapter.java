package app.test.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.excel.saksham.R;

import app.media.dialog.MediaViewFactory;
import app.quiz.matchfollowing.QuestionBase;
import app.test.model.QuestionState;

import java.util.List;

/**
 * Supplies one page per QuestionBase to a ViewPager: each page inflates a question_container
 * layout, hands it to the question to fill, and strips listeners from read-only questions.
 * selectPage tracks the current and previous page and posts a QuestionState with both question ids
 * to the handler as message 5. The firstLoad flag makes the first instantiateItem call run
 * selectPage(0) once, so the handler hears of the starting page.
 */
public class QuestionPagerAdapter extends PagerAdapter {
  public Context context;
  public boolean firstLoad;
  public List<QuestionBase> items;
  public Handler handler;

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // Pages are the RelativeLayouts returned by instantiateItem, and isViewFromObject compares
    // against that same object.
    container.removeView((RelativeLayout) object);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    if (firstLoad) {
      selectPage(0);
      firstLoad = false;
    }

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    RelativeLayout itemView = (RelativeLayout) inflater.inflate(R.layout.question_container, container, false);
    itemView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    // measure(0, 0) passes unspecified specs, so the layout is measured at its own wanted size
    // before the question adds content.
    itemView.measure(0, 0);

    // The question object doubles as the page's model: its container, media factory, background,
    // scale and hints are set again each time the page is instantiated, before addContent builds
    // views inside itemView.
    QuestionBase question = items.get(position);
    question.container = itemView;
    question.mediaBuilder = new MediaViewFactory(question.context);
    question.container.setBackgroundColor(question.context.getResources().getColor(R.color.list_bg));
    question.scale = question.context.getResources().getDisplayMetrics().density;
    // The same five fixed hint strings are given to every question.
    question.hintTexts = new String[5];
    question.hintTexts[0] = "Android is a mobile operating system developed by Google, based on the Linux kernel and designed primarily for touchscreen mobile devices such as smartphones and tablets.";
    question.hintTexts[1] = "Android has the largest installed base of all operating systems of any kind. Android has been the best selling OS on tablets since 2013, and on smartphones it is dominant by any metric";
    question.hintTexts[2] = "Android's source code is released by Google under open source licenses, although most Android devices ultimately ship with a combination of open source and proprietary software, including proprietary software required for accessing Google services.";
    question.hintTexts[3] = "Android is popular with technology companies that require a ready-made, low-cost and customizable operating system for high-tech devices.";
    question.hintTexts[4] = " The success of Android has made it a target for patent (and copyright) litigation as part of the so-called smartphone wars between technology companies.";
    question.addContent(itemView);
    // Listeners are cleared after addContent, because the views they sit on exist only once
    // content is added.
    if (question.readOnly) {
      question.clearListeners(itemView);
    }

    container.addView(itemView);
    return itemView;
  }

  /**
   * Keeps the list by reference, so the adapter and its caller share the same QuestionBase
   * objects.
   */
  public QuestionPagerAdapter(List<QuestionBase> questionBases, Context context, Handler handler, int width, int height) {
    this.items = questionBases;
    this.context = context;
    this.handler = handler;
    this.firstLoad = true;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  public boolean isViewFromObject(View view, Object object) {
    return view == (RelativeLayout) object;
  }

  public int previousPage = 0;
  public int currentPage = 0;

  /**
   * Example: from page 2, selectPage(5) gives previous 2 and current 5; from page 0, selectPage(1)
   * gives previous 0 and current 1, and selectPage(0) keeps both at 0.
   */
  public void selectPage(int page) {
    if (page == 0 && currentPage == 0) {
      previousPage = currentPage = 0;
    } else if (page == 1 && currentPage == 0) {
      previousPage = 0;
      currentPage = 1;
    } else {
      previousPage = currentPage;
      currentPage = page;
    }

    // Both indices must be valid in items, or get throws; the state travels as the message's obj
    // under code 5.
    QuestionState state = new QuestionState();
    state.name = items.get(currentPage).questionId;
    state.previousName = items.get(previousPage).questionId;
    state.page = currentPage;
    state.previousPage = previousPage;
    Message.obtain(handler, 5, state).sendToTarget();
  }
}
