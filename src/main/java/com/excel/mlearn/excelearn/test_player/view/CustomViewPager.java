package com.excel.mlearn.excelearn.test_player.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import app.common.util.AppUtils;
import app.quiz.matchfollowing.QuestionSettings;

/**
 * Custom implementation for ViewPager.
 */
public class CustomViewPager extends ViewPager {

	//handler for app events.
	public Handler handler;

	/**
	 * current question is attempted
	 */
	public boolean currentQuestionAttempted = false;

	/**
	 * touch msg is enabled
	 */
	public boolean touchMessageEnabled;

	/**
	 * question drag is going on
	 */
	public boolean customQuesElementMoving;

	/**
	 * question is not a match-the-following question
	 */
	public boolean notMtf;

	/**
	 * warning of question is shown
	 */
	public boolean questionWarningShown;

	public QuestionSettings questionManager = null;

	public boolean interceptBlocked = false;

	public boolean touchDisabled = false;

	public boolean pagingEnabled = true;
	/** Whether the soft keyboard is up, as the player last reported it. */
	public boolean keyboardVisible;

    /**
     * Constructor.
     *
     * @param context          context
     * @param attrs            attributes
     */
    public CustomViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        questionManager = (QuestionSettings.getInstance());
        touchMessageEnabled = false;
        questionWarningShown = false;
        currentQuestionAttempted = false;
        customQuesElementMoving = false;
        notMtf = true;
    }

    /**
     * set question status
     * @param value whether the current question is attempted
     */
    public void setCurrentQuestionAttempted(final boolean value) {
        currentQuestionAttempted = value;
    }

    /**
     * set whether question element moving
     * @param value whether a question element is being moved
     */
    public void setCustomQuesElementMoving(final boolean value) {
		customQuesElementMoving = value;
	}

    /**
     * set msg handler
     * @param myHandler handler receiving the touch messages
     */
	public void setHandler(final Handler myHandler) {
		handler = myHandler;
	}

    /**
     * set whether paging enabled
     * @param value whether paging is enabled
     */
	public void setPagingEnabled(final boolean value) {
		pagingEnabled = value;
	}

    /**
     * set whether it is not mtf
     * @param value whether the question is not a match-the-following question
     */
	public void setisNotMTF(final boolean value) {
		notMtf = value;
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent event) {
		if (pagingEnabled) {
			if (touchDisabled) {
				return false;
			} else if (customQuesElementMoving) {
				return false;
			} else if (interceptBlocked) {
				return false;
			} else if (touchMessageEnabled) {
				Message.obtain(handler, 9,
						new Object()).sendToTarget();
				return false;
			} else if (!questionManager.current.showProgress && notMtf && !currentQuestionAttempted) {
				questionWarningShown = true;
					AppUtils.showSnackbar(this, "Please answer the question");
				return false;
			} else {
				return super.onInterceptTouchEvent(event);
			}
		} else {
			return false;
		}
    }

	@SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean onTouchEvent(final MotionEvent event) {
		if (pagingEnabled) {
			if (touchDisabled) {
				return false;
			} else if (questionManager.current.showProgress || (currentQuestionAttempted)) {
				if (touchMessageEnabled) {
					Message.obtain(handler, 9,
							new Object()).sendToTarget();
					return false;
				} else if (customQuesElementMoving) {
					return false;
				} else {
					return super.onTouchEvent(event);
				}
			} else {
				if (!questionWarningShown) {
					//custom error message
					AppUtils.showSnackbar(this, "Please answer the question");
					questionWarningShown = true;
				}
				return false;
			}
		} else {
			return false;
		}
    }
}
