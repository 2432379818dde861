/*
 * Shows an essay question as a scrollable column holding the question area, one multi-line text
 * box capped at 250 characters, and a hidden solution view. Typed text flows through
 * EssayTextWatcher into the first entry of optionCopies, which marks the question answered and
 * notifies observers. getJsonForTime and getExtraJson read the text back from the box itself, so
 * addContent must have run before them and before onRefresh, since all of them use answerEditText.
 * suppressTextChange is shared with the watcher and makes it ignore the first text change after
 * the view is built.
 */
package app.quiz.matchfollowing;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.common.util.AppUtils;
import app.media.dialog.QuestionType;

import com.excel.saksham.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EssayQuestion extends QuestionBase {
	public LinearLayout contentLayout = null;
	public RelativeLayout questionLayout = null;
	public LinearLayout optionLayout = null;
	public ScrollView scrollView = null;
	public EditText answerEditText;
	/**
	 * Set by addContent and cleared by the watcher's next afterTextChanged call, which then stores
	 * nothing.
	 */
	public boolean suppressTextChange = true;

	@Override
	public JSONObject getExtraJson() {
		JSONObject extra = new JSONObject();
		try {
			extra.put("questionGUID", subtitle);
			extra.put("sectionID", section);
			extra.put("questionType", questionType.code);

			JSONArray userResponse = new JSONArray();
			if (answered) {
				JSONObject option = new JSONObject();
				option.put("key", subtitle);
				// The break ends the loop after one pass, so value and text are added only when
				// optionCopies has at least one entry; with none, the object keeps only its key.
				for (AnswerOption opt : optionCopies) {
					option.put("value", "");
					option.put("text", answerEditText.getText().toString());
					break;
				}
				userResponse.put(option);
			}

			extra.put("userResponse", userResponse);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return extra;
	}
	
	@Override
	public JSONObject getJsonForTime(long elapsedTime) {
		JSONObject json = new JSONObject();
		try {
			json.put("sectionID", section);
			json.put("questionGUID", subtitle);
			json.put("SectionCode", tag);
			json.put("attempted", answered ? "1" : "0");
			json.put("validated", subject);
			json.put("bookmarked", bookmarked ? "1" : "0");
			json.put("timeSpent", elapsedTime - this.elapsedTime);
			json.put("questionType", questionType.code);

			JSONArray userResponse = new JSONArray();
			if (answered) {
				JSONObject option = new JSONObject();
				option.put("key", subtitle);

				// This is the same single pass as in getExtraJson.
				for (AnswerOption answer : optionCopies) {
					option.put("value", "");
					option.put("text", answerEditText.getText().toString());
					break;
				}
				userResponse.put(option);
			}
			json.put("userResponse", userResponse);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	public EssayQuestion(Context context) {
		this.context = context;
		this.questionType = QuestionType.ESSAY;
	}
	
	@Override
	public void addContent(ViewGroup groupLayout) {
		// Raised before any text is put in the box, so the watcher skips the restoring setText
		// further down.
		suppressTextChange = true;
		// Clearing groupLayout first means a repeated call replaces the view tree instead of
		// stacking a second one.
		groupLayout.removeAllViews();
		scrollView = new ScrollView(context);
		scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		scrollView.setTag(questionId + "_scroll");
		groupLayout.addView(scrollView);

		contentLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		contentLayout.setLayoutParams(params);
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		questionLayout = new RelativeLayout(context);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		questionLayout.setLayoutParams(params);

		populate(questionLayout, null, null);
		contentLayout.addView(questionLayout);

		optionLayout = new LinearLayout(context);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 5, 5, 5);
		optionLayout.setLayoutParams(params);
		optionLayout.setTag(questionId + "_optionLayout");
		optionLayout.setOrientation(LinearLayout.VERTICAL);
		optionLayout.setPadding(3, 10, 3, 3);

		String optionId = questionId;
		answerEditText = new EditText(context);

		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		answerEditText.setBackground(context.getResources().getDrawable(
				R.drawable.essay_edittext_background));
		answerEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE);
		answerEditText.setTextColor(context.getResources().getColor(R.color.blackColor));
		answerEditText.setSingleLine(false);
		params.setMargins(5, 5, 5, 5);

		answerEditText.setPadding(3, 10, 3, 3);
		answerEditText.setLines(6);
		answerEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(250)});

		answerEditText.setTag(optionId + "-" + "editText");
		// A read-only question gets no watcher, so its text never reaches optionCopies or
		// answered.
		if (!readOnly) {
			answerEditText.addTextChangedListener(new EssayTextWatcher(answerEditText));
		}
		// setFilters replaces the whole array, so this call supersedes the one above. It keeps the
		// 250-character limit and adds AppUtils.allowedCharactersFilter.
		answerEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(250), AppUtils.allowedCharactersFilter });

		answerEditText.setLayoutParams(params);
		answerEditText.setGravity(Gravity.TOP);
		// The box is right-to-left only when the LANG_NAME preference DefalutLanguage is "ar"; any
		// other or missing value keeps the default direction.
		String checkLang = context.getSharedPreferences("LANG_NAME", Context.MODE_PRIVATE).getString("DefalutLanguage", "");
		if (checkLang != null && checkLang.equals("ar"))
			answerEditText.setTextDirection(View.TEXT_DIRECTION_RTL);
		optionLayout.addView(answerEditText);
		answerEditText.setLongClickable(false);
		answerEditText.setTextIsSelectable(false);
		answerEditText.setCustomSelectionActionModeCallback(new QuestionRecord(this));
		contentLayout.addView(optionLayout);
		// The lookup on the next line needs addSolution to have added an OptionTextView tagged
		// questionId_solutionLayout to contentLayout. That view starts hidden.
		addSolution(contentLayout);
		((OptionTextView)contentLayout.findViewWithTag(questionId + "_solutionLayout")).setVisibility(View.GONE);
		scrollView.addView(contentLayout);
	
		if (this.optionCopies !=null){
			EditText editText = (EditText)scrollView.findViewWithTag(questionId + "-" + "editText");
			String savedText = "";
			// the last option's entered text wins
			for (AnswerOption opt : this.optionCopies) {
				savedText = opt.userEnteredText;
			}
			// When a watcher is attached, this setText fires it, and it only clears
			// suppressTextChange. Restoring saved text therefore neither marks the question
			// answered nor notifies observers.
			editText.setText(savedText);
			String checkLang1 = context.getSharedPreferences("LANG_NAME", Context.MODE_PRIVATE).getString("DefalutLanguage", "");
			if (checkLang1 != null && checkLang1.equals("ar"))
				editText.setTextDirection(View.TEXT_DIRECTION_RTL);
			// A read-only box cannot take focus from touch, so the restored text cannot be edited.
			if (readOnly) {
				editText.setFocusableInTouchMode(false);
				editText.clearFocus();
			}
			editText.setLongClickable(false);
			editText.setTextIsSelectable(false);
			editText.setCustomSelectionActionModeCallback(new QuestionRecord(this));
		}
	}
	
	/**
	 * Static wrapper that the inner watcher uses to call setChanged on the question just before
	 * notifyObservers.
	 */
	public static void notifyChanged(EssayQuestion editText) {
		editText.setChanged();
	}
	
	@Override
	public void refreshView() {
		releaseViews(answerEditText);
		clearGroups(optionLayout);
		clearGroups(questionLayout);
		clearGroups(contentLayout);
		super.refreshView();
	}
	
	@Override
	public List<AnswerOption> getOptions() {
		return optionCopies;
	}
	
	@Override
	public void onRefresh() {
		// This setText can run the watcher, which writes "" into the old copies and sets answered.
		// answered is reset after it, and the copies are then rebuilt from options, which discards
		// any entered text.
		answerEditText.setText("");
		answered = false;
        optionCopies = new ArrayList<AnswerOption> ();
        for (AnswerOption answerOption : options) {
            optionCopies.add(new AnswerOption(answerOption));
        }
		setChanged();
		notifyObservers();
	}
	
	@Override
	public void setOptions(List<AnswerOption>[] answers) {
		try {
			if (answers.length == 0) {
				options = new ArrayList<AnswerOption>();
				options.add(new AnswerOption());
			}
			// Only the first list of the array is used.
			options = answers[0];
			optionCopies = new ArrayList<AnswerOption>();
			// Each copy is a new AnswerOption, so edits on optionCopies leave options untouched
			// and onRefresh can rebuild from them.
			for (AnswerOption answerOption : options) {
                optionCopies.add(new AnswerOption(answerOption));
            }
		} catch (Exception e) {
			e.printStackTrace();
			options = new ArrayList<AnswerOption>();
			optionCopies = new ArrayList<AnswerOption>();
			options.add(new AnswerOption());
			optionCopies.add(new AnswerOption());
		}
	}
	
	@Override
	public void addPart(ViewGroup container, int visibility) {
		updateActionButtons();
	}
	
	/**
	 * After each edit, copies the box's text into optionCopies and tells observers that the answer
	 * changed.
	 */
	public class EssayTextWatcher implements TextWatcher {
		public EditText editText;
		
		public EssayTextWatcher(EditText editText) {
			this.editText = editText;
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void onTextChanged(CharSequence sequence, int start, int before, int count) {
		}
		
		@Override
		public void afterTextChanged(Editable editable) {
			// the first change comes from filling the view, not from the user
			if (suppressTextChange) {
				suppressTextChange = false;
				return;
			}
			// With no copies, an edit is not stored, and answered and the observers are left
			// alone. Otherwise only the first copy holds the essay text.
			if (optionCopies.size() > 0) {
				(optionCopies.get(0)).userEnteredText = editText.getText().toString();
				List<AnswerOption> options = optionCopies;
				// answered is set inside the loop, so any stored edit, even one that empties the
				// box, leaves the question answered.
				for (int i = 0; i < options.size(); i++) {
					optionCopies.get(i).userEnteredText = options.get(i).userEnteredText;
					answered = true;
				}
				updateRefreshButton();
				EssayQuestion.notifyChanged(EssayQuestion.this);
				EssayQuestion.this.notifyObservers();
			}
		}
	}
}
