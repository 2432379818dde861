/*
 * Shows a fill-in-the-blanks question whose blanks are EditTexts tagged with the optionId of the
 * AnswerOption they belong to. addContent builds the view tree and lets populate fill the question
 * area. For any other questionType it also adds a pane of option chips wired to a DragDropManager.
 * BlankTextWatcher writes each blank's text into the matching entry of optionCopies, recomputes
 * answered and notifies observers. showResults goes the other way: it writes entered text or
 * expected answers back into the blanks and, when read-only, marks each with a right or wrong
 * icon. getJsonForTime reports the non-empty entries with their text HTML-escaped.
 */
package app.quiz.matchfollowing;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.dragdrop.ActionSpec;
import app.dragdrop.ActionType;
import app.dragdrop.DragDropManager;
import app.dragdrop.DragMode;
import app.media.dialog.QuestionType;
import app.util.AppUtils;

import com.excel.saksham.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FillBlanksQuestion extends QuestionBase {
	/**
	 * Set by addContent. The next BlankTextWatcher change that gets past its checks clears this
	 * flag instead of notifying observers.
	 */
	public boolean skipNextUpdate;

	public FillBlanksQuestion(Context context) {
		this.context = context;
		this.questionType = QuestionType.FILL_IN_THE_BLANKS;
	}

	@Override
	public JSONObject getJsonForTime(long elapsedTime) {
		// Returns null when the stored elapsedTime equals the argument, so callers must handle a
		// null record.
		if (this.elapsedTime == elapsedTime) {
			return null;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("questionGUID", subtitle);
			json.put("SectionCode", tag);
			json.put("attempted", answered ? "1" : "0");
			json.put("validated", subject);
			json.put("bookmarked", bookmarked ? "1" : "0");
			// timeSpent is the argument minus the stored elapsedTime, so 75 and 60 give 15.
			json.put("timeSpent", elapsedTime - this.elapsedTime);
			json.put("questionType", questionType.code);

			JSONArray userResponse = new JSONArray();
			if (answered) {
				// Adds one entry per copy with non-empty text, keyed by optionId; empty or null
				// entries are left out. For example, three blanks holding "", "4" and null yield a
				// single entry.
				for (AnswerOption answer : optionCopies) {
					if (answer.userEnteredText != null && !answer.userEnteredText.isEmpty()) {
						JSONObject option = new JSONObject();
						option.put("key", answer.optionId);
						option.put("value", this.escapeHtml(answer.userEnteredText));
						userResponse.put(option);
					}
				}
			}
			json.put("userResponse", userResponse);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	public static void notifyChanged(FillBlanksQuestion fillBlanks) {
		fillBlanks.setChanged();
	}

	@Override
	public void addContent(ViewGroup groupLayout) {
		// The local value is FILL_IN_THE_BLANKS, so every != check below compares the field
		// against it. With the value the constructor sets, those branches are skipped.
		QuestionType questionType = QuestionType.FILL_IN_THE_BLANKS;
		this.skipNextUpdate = true;
		final Context ctx = this.context;
		final LinearLayout linearLayout = new LinearLayout(ctx);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
		final RelativeLayout relativeLayout = new RelativeLayout(ctx);
		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		if (this.questionType != questionType) {
			relativeLayout.setBackgroundColor(Color.parseColor("#F0F0F0"));
		}
		relativeLayout.setLayoutParams(layoutParams);
		// For other types, a weight-2 pane is added before relativeLayout, whose weight becomes 7
		// and which gets the #F0F0F0 background. Child 0 is then the small pane and child 1 the
		// large one.
		if (this.questionType != questionType) {
			layoutParams.weight = 7.0f;
			final RelativeLayout relativeLayout2 = new RelativeLayout(ctx);
			final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParams2.weight = 2.0f;
			relativeLayout2.setLayoutParams(layoutParams2);
			linearLayout.addView(relativeLayout2);
		}
		linearLayout.addView(relativeLayout);
		linearLayout.setId(123);
		// The scroll view goes into child 0, which is relativeLayout for fill-in-the-blanks and
		// the weight-2 pane otherwise; both are RelativeLayouts, so the cast holds.
		ScrollView scrollView = new ScrollView(this.context);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.setTag("_scroll");
        ((RelativeLayout) linearLayout.getChildAt(0)).addView(scrollView);
        RelativeLayout contentLayout = new RelativeLayout(this.context);
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(contentLayout);
        RelativeLayout questionLayout = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams questionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        questionParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        questionLayout.setLayoutParams(questionParams);
        // questionLayout needs an id so that the BELOW rule for solutionLayout can refer to it.
        questionLayout.setId(5436);
        contentLayout.addView(questionLayout);
        RelativeLayout solutionLayout = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams solutionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        solutionParams.addRule(RelativeLayout.BELOW, questionLayout.getId());
        solutionLayout.setLayoutParams(solutionParams);
        contentLayout.addView(solutionLayout);
		this.populate(questionLayout, this, this.optionCopies);
		RelativeLayout answerLayout = null;
		// The option pane is built only when questionType is not fill-in-the-blanks. Each option's
		// text becomes a bordered chip inside an OptionTextView, which sits in a scroll view in
		// answerLayout.
		if (this.questionType != QuestionType.FILL_IN_THE_BLANKS) {
			answerLayout = (RelativeLayout) linearLayout.getChildAt(1);
			List<AnswerOption> optionList = this.optionCopies;
			float density = ctx.getResources().getDisplayMetrics().density;
			final ScrollView optionScrollView = new ScrollView(ctx);
            optionScrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            final RelativeLayout relativeLayout3 = AppUtils.createLayout(ctx, true);
            final OptionTextView optionTextView = new OptionTextView(ctx, null);
            relativeLayout3.addView(optionTextView);
            optionScrollView.addView(relativeLayout3);
            for (final AnswerOption answerOption : optionList) {
                final RelativeLayout optionItemLayout = AppUtils.createLayout(ctx, false);
                final TextView textView = new TextView(ctx);
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams3.setMargins(10, 6, 4, 2);
                textView.setLayoutParams(layoutParams3);
                textView.setPadding(10, 10, 10, 10);
                textView.setTextSize((int) (ctx.getResources().getDimension(R.dimen.SP_15) / density));
                textView.setText(answerOption.optionText);
                textView.setTextColor(Color.BLACK);
                textView.setBackgroundResource(R.drawable.border_textview);
                // These later calls replace the text size and color set above, so SP_7 and
                // subHeadingTextColor are what show.
                textView.setTextSize(ctx.getResources().getDimension(R.dimen.SP_7));
                textView.setTextColor(ctx.getResources().getColor(R.color.subHeadingTextColor));
                textView.setText(answerOption.optionText);
                textView.setGravity(Gravity.CENTER);
                optionItemLayout.addView(textView);
                optionTextView.addView(optionItemLayout);
            }
            answerLayout.addView(optionScrollView);
            // The manager joins contentLayout and answerLayout. Edit clicks are set on its
            // sourceLayout, and select and touch listeners on its targetLayout, and then the soft
            // keyboard is kept hidden.
            final DragDropManager dragDropManager = new DragDropManager(contentLayout, answerLayout, this.context, DragMode.DRAG_AND_TAP);
            contentLayout.setOnDragListener(dragDropManager.dragListener);
            final ActionSpec actionSpec = new ActionSpec();
            actionSpec.action = ActionType.INIT_EDIT_TEXT;
            actionSpec.clickListener = dragDropManager.editClickListener;
            dragDropManager.applyAction(dragDropManager.sourceLayout, actionSpec);
            final ActionSpec actionSpec2 = new ActionSpec();
            actionSpec2.action = ActionType.ADD_LISTENER;
            actionSpec2.clickListener = dragDropManager.selectListener;
            actionSpec2.touchListener = dragDropManager.touchListener;
            dragDropManager.applyAction(dragDropManager.targetLayout, actionSpec2);
            ((Activity) dragDropManager.context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        }
        OptionTextView optionTextView = null;
        // The solution goes under the question in solutionLayout for fill-in-the-blanks and into
        // answerLayout otherwise. In both cases it is then looked up by tag and hidden.
        if (this.questionType == QuestionType.FILL_IN_THE_BLANKS) {
            this.addSolution(solutionLayout);
            optionTextView = (OptionTextView) solutionLayout.findViewWithTag(this.questionId + "_solutionLayout");
        } else {
            this.addSolution(answerLayout);
            optionTextView = (OptionTextView) answerLayout.findViewWithTag(this.questionId + "_solutionLayout");
        }
        optionTextView.setVisibility(View.GONE);
        // INVISIBLE makes showResults put the user's entered text, not the expected answers, into
        // the blanks.
        this.showResults(linearLayout, this.optionCopies, View.INVISIBLE);
        groupLayout.addView(linearLayout);
	}

	@Override
	public List<AnswerOption> getOptions() {
		return this.optionCopies;
	}

	@Override
	public void onRefresh() {
        answered = false;
        List<AnswerOption> options = this.optionCopies;
        // With a null or empty optionCopies nothing is reset or redrawn and no observer is
        // notified; answered is still cleared.
        if (options != null) {
            if (options.size() > 0) {
                // Non-null entered text is reset to "", and null entries stay null.
                for (int i = 0; i < this.optionCopies.size(); ++i) {
                    if (this.optionCopies.get(i).userEnteredText != null) {
                        this.optionCopies.get(i).userEnteredText = "";
                    }
                }
                // Writes the now-empty entries back into the blanks held by container.
                this.showResults(this.container, this.optionCopies, View.INVISIBLE);
                // answered is cleared again because the setText calls in showResults can run
                // TextWatchers attached to the blanks, which recompute it.
                answered = false;
                setChanged();
                notifyObservers();
            }
        }
    }

    @Override
    public void addPart(ViewGroup container, int visibility) {
        OptionTextView optionTextView = (OptionTextView) this.container.findViewWithTag(this.questionId + "_solutionLayout");
        this.updateActionButtons();
        if (optionTextView != null) {
            // The solution shows with the given visibility only when solution text exists;
            // otherwise it is INVISIBLE whatever was asked.
            if (this.solution != null && !this.solution.isEmpty()) {
                optionTextView.setVisibility(visibility);
            } else {
                optionTextView.setVisibility(View.INVISIBLE);
            }
        }
        // The same visibility decides whether the blanks show expected answers (View.VISIBLE,
        // which is 0) or the user's text.
        this.showResults(this.container, this.optionCopies, visibility);
    }

    /**
     * "&" must be replaced first, or the "&" of every entity added later would be escaped again.
     * Example: a<b & 'c' becomes a&lt;b &amp; &apos;c&apos;. A null input is returned as null.
     */
    public final String escapeHtml(final String text) {
        String escaped = text;
        if (escaped != null) {
            if (escaped.contains("&")) {
                // replaceAll reads its first argument as a regex and treats $ and \ in the
                // replacement as special. None of these five characters or their entities involve
                // either, so each call acts as a plain replace.
                escaped = escaped.replaceAll("&", "&amp;");
            }
            if (escaped.contains("<")) {
                escaped = escaped.replaceAll("<", "&lt;");
            }
            if (escaped.contains(">")) {
                escaped = escaped.replaceAll(">", "&gt;");
            }
            if (escaped.contains("\"")) {
                escaped = escaped.replaceAll("\"", "&quot;");
            }
            if (escaped.contains("'")) {
                escaped = escaped.replaceAll("'", "&apos;");
            }
        }
        return escaped;
    }

    public void showResults(final ViewGroup viewGroup, final List<AnswerOption> list, final int visibility) {
        // getIdentifier finds the icons by name and returns 0 when a drawable is missing. Passing
        // 0 as a compound drawable shows no icon.
        final int wrongIconId = this.context.getResources().getIdentifier("ic_tp_wrong", "drawable", this.context.getPackageName());
        final int correctIconId = this.context.getResources().getIdentifier("ic_tp_correct", "drawable", this.context.getPackageName());
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); ++i) {
                AnswerOption answerOption = list.get(i);
                // A blank is the EditText whose tag equals optionId, and options with no such view
                // are skipped.
                final EditText editText = (EditText) viewGroup.findViewWithTag(answerOption.optionId);
                if (editText != null && this.readOnly) {
                    // A read-only blank starts with the wrong icon, which is replaced by the
                    // correct one only on an exact, case-sensitive match. With expected "Paris"
                    // and entered "paris", the wrong icon stays.
                    editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, wrongIconId, 0);
                    if (answerOption.optionText != null && answerOption.userEnteredText != null && answerOption.optionText.equals(answerOption.userEnteredText)) {
                        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, correctIconId, 0);
                    }
                }
                if (editText != null) {
                    if (this.readOnly) {
                        editText.setClickable(false);
                        editText.setFocusable(false);
                        editText.setFocusableInTouchMode(false);
                        editText.setBackgroundResource(R.drawable.edittext_style_narmal);
                    }
                    String shownText;
                    // 0 is View.VISIBLE. The blank then shows the expected optionText and, when
                    // read-only, the correct icon; any other value shows the entered text. A null
                    // text becomes "".
                    if (visibility == 0) {
                        shownText = answerOption.optionText;
                        if (this.readOnly) {
                            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, correctIconId, 0);
                        }
                    } else {
                        shownText = answerOption.userEnteredText;
                    }
                    String text = shownText;
                    if (shownText == null) {
                        text = "";
                    }
                    editText.setText(text);
                }
            }
        }
    }

	/**
	 * Keeps optionCopies in step with one blank, which is found through the blank's tag.
	 */
	public class BlankTextWatcher implements TextWatcher {

		public EditText editText;

		public BlankTextWatcher(final EditText editText, final boolean b) {
			this.editText = editText;
		}

		@Override
		public void afterTextChanged(final Editable editable) {
			// The blank's tag must be non-null and holds the optionId it answers.
			final String optionId = editText.getTag().toString();
			final String enteredText = editText.getText().toString();
			// This probe carries only the id. contains and indexOf match it through
			// AnswerOption.equals, which compares optionId ignoring case.
			final AnswerOption answerOption = new AnswerOption();
			answerOption.optionId = optionId;
			answerOption.optionText = enteredText;
			// A read-only question ignores every edit.
			if (!readOnly) {
				if (optionCopies.contains(answerOption)) {
					final int index = optionCopies.indexOf(answerOption);
					final AnswerOption storedOption = optionCopies.get(index);
					// An empty blank whose stored text is also empty changes nothing and returns
					// early. The stored text must be non-null at this point.
					if (enteredText.length() == 0 && storedOption.userEnteredText.length() == 0) {
						return;
					}
					storedOption.userEnteredText = (enteredText.equals(null) ? "" : enteredText);
				}
				// answered is recomputed over all copies. Blanks holding "" and "4" give true, and
				// clearing the "4" turns it back to false.
				answered = false;
				for (AnswerOption item : FillBlanksQuestion.this.optionCopies) {
					if (item.userEnteredText != null && !item.userEnteredText.isEmpty()) {
						FillBlanksQuestion.this.answered = true;
					}
				}
				updateRefreshButton();
				// The first qualifying change after addContent is absorbed here. Later changes
				// mark the question changed and notify observers.
				if (skipNextUpdate) {
					skipNextUpdate = false;
				} else {
					FillBlanksQuestion.notifyChanged(FillBlanksQuestion.this);
					FillBlanksQuestion.this.notifyObservers();
				}
			}
		}

		@Override
		public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
		}

		@Override
		public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		}
	}
}
