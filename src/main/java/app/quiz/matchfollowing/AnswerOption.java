/*
 * Holds one answer choice as public fields that the question classes read and write directly. The
 * copy constructor gives a question a working copy to edit while the source option stays as
 * loaded, and toJson writes a few fields out. Equality and hashing rest on optionId alone, so a
 * list can find a stored option from a new one that carries only the same id.
 */
package app.quiz.matchfollowing;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerOption {
	public String optionId;
	public String optionText;
	public boolean hidden;
	public boolean selected;
	public boolean correct;
	public int displayOrder;
	public String label;
	public String extraInfo;
	public String userEnteredText;
	public String imageUrl;
	public String hint;
	public String explanation;
	public String matchText;
	public List<String> tags;
	public List<String> altTexts;
	public String sequenceNumber;
	public String groupName;
	public String answerOrder;
	public List<String> keywords;
	public List<OptionTag> tagItems;
	public List<MatchOption> matchOptions;

	/**
	 * Writes only optionID, optionText, displayOrder, userEnteredText and answerOrder. org.json
	 * drops any key whose value is null. A JSONException is printed and the object built so far is
	 * returned.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("optionID", optionId);
			json.put("optionText", optionText);
			json.put("displayOrder", displayOrder);
			json.put("userEnteredText", userEnteredText);
			json.put("answerOrder", answerOrder);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * A new option has a displayOrder of -100, and every other field keeps its Java default.
	 */
	public AnswerOption() {
		this.displayOrder = -100;
	}

	/**
	 * Copies every field, but the lists are shared by reference, so changing a list's contents
	 * through the copy also changes it for the source.
	 */
	public AnswerOption(final AnswerOption answerOption) {
		this.displayOrder = -100;
		this.optionId = answerOption.optionId;
		this.optionText = answerOption.optionText;
		this.selected = answerOption.selected;
		this.correct = answerOption.correct;
        this.hidden = answerOption.hidden;
        this.displayOrder = answerOption.displayOrder;
		this.imageUrl = answerOption.imageUrl;
		this.hint = answerOption.hint;
		this.explanation = answerOption.explanation;
		this.label = answerOption.label;
		this.matchText = answerOption.matchText;
		this.sequenceNumber = answerOption.sequenceNumber;
		this.groupName = answerOption.groupName;
		this.answerOrder = answerOption.answerOrder;
		this.userEnteredText = answerOption.userEnteredText;
		this.tags = answerOption.tags;
		this.tagItems = answerOption.tagItems;
		this.matchOptions = answerOption.matchOptions;
        this.altTexts = answerOption.altTexts;
        this.keywords = answerOption.keywords;
        this.extraInfo = answerOption.extraInfo;
    }

	@Override
	public boolean equals(final Object o) {
		if (o == null) {
			return false;
		}
		if (o == this) {
			return true;
		}
		final AnswerOption answerOption = (AnswerOption) o;
		// Options are equal when their optionId values match ignoring case, so "A1" equals "a1";
		// both ids must be non-null.
		return this.optionId.equalsIgnoreCase(answerOption.optionId);
	}

	@Override
	public int hashCode() {
		int hash = 0;
		// (hash << 5) - hash is hash * 31, so the loop yields the same value as
		// optionId.hashCode().
		for (int i = 0; i < this.optionId.length(); ++i) {
			hash = this.optionId.charAt(i) + ((hash << 5) - hash);
		}
		return hash;
	}
}
