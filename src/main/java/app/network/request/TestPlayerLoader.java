/*
 * Turns a test response into player state. The constructor copies schedule fields into a
 * TestSchedule, writes schedule options into the shared QuestionSettings instance and makes one
 * SectionItem per participant. It then builds one QuestionBase per group through
 * createQuestionByType, the convert methods and sortAndSetQuestions, and orders the questions by
 * their numeric description. This loader observes every question it builds. update forwards each
 * change to the Handler as a Message and saves answered state as JSON in SharedPreferences, so the
 * handler and context must be valid when the constructor runs.
 */
package app.network.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import app.media.dialog.QuestionException;
import app.media.dialog.QuestionType;
import app.quiz.matchfollowing.AnswerOption;
import app.quiz.matchfollowing.EssayQuestion;
import app.quiz.matchfollowing.FillBlanksQuestion;
import app.quiz.matchfollowing.MatchOption;
import app.quiz.matchfollowing.MatchTheFollowingQuestion;
import app.quiz.matchfollowing.MultipleChoiceQuestion;
import app.quiz.matchfollowing.MultipleResponseQuestion;
import app.quiz.matchfollowing.OptionTag;
import app.quiz.matchfollowing.QuestionBase;
import app.quiz.matchfollowing.QuestionFlags;
import app.quiz.matchfollowing.QuestionSettings;
import app.test.importer.TestSchedule;
import app.quiz.matchfollowing.TapAndDragQuestion;
import app.quiz.matchfollowing.TrueFalseQuestion;
import app.quiz.matchfollowing.UnsupportedQuestion;
import app.quiz.matchfollowing.WordScrambleView;
import app.test.importer.ChoiceResponse;
import app.test.importer.HintResponse;
import app.test.importer.ScheduleItem;
import app.test.importer.TestSection;
import app.test.model.ResultWrapper;
import app.test.model.SectionItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class TestPlayerLoader implements Observer {

    /**
     * One entry per response participant, kept in response order.
     */
    public ArrayList<SectionItem> sections;
    public TestSchedule settings;
    /**
     * Set true only when more than one section exists; each question's showSection copies it.
     */
    public boolean hasMultipleSections = false;
    /**
     * Ordered ascending by the integer parsed from each question's description.
     */
    public List<QuestionBase> questions;

    /**
     * Receives the messages sent from update, with what codes 2, 3, 6, 10 and 12.
     */
    public Handler handler;
    public Context context;

    /**
     * Group fields land on differently named question fields. parentId becomes description, which
     * quickSortByNumber parses as an int. limit becomes hint, which update uses as the storage key
     * for the question's section.
     */
    public TestPlayerLoader(Handler handler, Context context, ResultWrapper resultWrapper) {
        this.handler = handler;
        this.context = context;
        sections = new ArrayList<>();
        var response = resultWrapper.value;
        var questionsList = new ArrayList<QuestionBase>();
        settings = new TestSchedule();
        if (response != null) {
            try {
                settings = new TestSchedule();
                settings.testId = response.testId;
                settings.testName = response.testName;
                settings.scheduleUserId = response.scheduleUserId;
                settings.totalMarks = response.totalMarks;
                settings.maxDuration = response.maxDuration;
                settings.remainingDuration = response.remainingDuration;
                settings.allowedSubmits = response.allowedSubmits;
                settings.submits = response.submits;
                settings.allowedAttempts = response.allowedAttempts;
                settings.attempts = response.attempts;
                // Writes into the shared QuestionSettings instance. If this or any copy above
                // throws, settings becomes null.
                applySettings(response.sections);
            } catch (Exception ex) {
                settings = null;
                ex.printStackTrace();
            }
        } else {
            settings = null;
        }
        String testId = settings.testId;
        for (var i = 0; i < response.participants.size(); i++) {
            var section = response.participants.get(i);
            // Each section is created with its fourth argument fixed to true.
            var item = new SectionItem(section.name, section.checked, section.count, true, section.id);
            this.sections.add(item);
        }
		if (sections.size() > 1)
			hasMultipleSections = true;
        for (int si = 0; si < response.groups.size(); si++) {
            var group = response.groups.get(si);
            QuestionBase question = null;
            if (group != null) {
                try {
                    // The question subclass is chosen by the group's ownerId, and an unknown code
                    // yields an UnsupportedQuestion.
                    question = createQuestionByType(group.ownerId);
                    question.questionId = group.code;
                    question.subtitle = group.name;
                    question.hint = group.limit;
                    question.description = group.parentId;
                    question.questionText = group.description;
                    question.marks = group.weight;
                    // A value of "0" means not answered, or not bookmarked on the next line; any
                    // other string, even "", counts as true.
                    question.answered = !group.startDate.equals("0");
                    question.bookmarked = !group.endDate.equals("0");
                    question.subject = group.count;
                    question.solution = group.status;
                    question.tag = group.duration;
                    question.section = group.timeLimit;
                    // throws on a non-numeric value, skipping the remaining fields
                    Long.valueOf(group.remarks).longValue();
                    question.explanation = group.notes;

                    // Group answers become the question's tables, and group attachments become its
                    // mediaItems.
                    question.tables = convertHints(group.answers);
                    question.mediaItems = convertChoices(group.attachments);

                    // Nested sections become answer options, which are then sorted and attached in
                    // the way the type code requires.
                    var answers = convertQuestions(group.sections);
                    sortAndSetQuestions(answers, group.ownerId, question);
                } catch (QuestionException ex) {
                    ex.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The question timer starts with startTime and elapsedTime both equal to the test's
            // maxDuration.
            question.startTime = Long.valueOf(settings.maxDuration);
            question.elapsedTime = Long.valueOf(settings.maxDuration);
            question.showSection = hasMultipleSections;
            // Registers this loader so that changes to the question reach update.
            question.addObserver(this);
            questionsList.add(question);
        }
        // With zero or one question, right is not above left and the sort does nothing.
        questionsList = quickSortByNumber(questionsList, 0, questionsList.size() - 1);
        questions = questionsList;
    }

    /**
     * A null attachments list gives an empty result. A null entry is added as null, so positions
     * match the input. An exception ends the loop and returns what has been built so far.
     */
    public final ArrayList<OptionTag> convertChoices(ArrayList<ChoiceResponse> attachments) {
        var items = new ArrayList<OptionTag>();
        try {
            for (var i = 0; attachments != null && i < attachments.size(); i++) {
                var att = attachments.get(i);
                OptionTag item = null;
                if (att != null) {
                    item = new OptionTag();
                    item.name = att.mediaName;
                    item.text = att.mediaSrc;
                    // imageWidth goes into value and imageHeight into type.
                    item.value = att.imageWidth;
                    item.type = att.imageHeight;
                }
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Follows the same pattern as convertChoices: a null list gives an empty result, null entries
     * stay null in place, and an exception returns the partial list.
     */
    public final ArrayList<MatchOption> convertHints(ArrayList<HintResponse> hints) {
        var items = new ArrayList<MatchOption>();
        try {
            for (var i = 0; hints != null && i < hints.size(); i++) {
                var hint = hints.get(i);
                MatchOption item = null;
                if (hint != null) {
                    item = new MatchOption();
                    item.key = hint.key;
                    item.rank = hint.rank;
                    item.label = hint.label;
                    item.description = hint.description;
                }
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Unlike the two converters above, this one drops null entries and catches nothing. A null
     * list or an unparsable number throws to the constructor, whose catch leaves that question
     * partly filled.
     */
    public final ArrayList<AnswerOption> convertQuestions(ArrayList<TestSection> answers) {
        var items = new ArrayList<AnswerOption>();
        for (var i = 0; i < answers.size(); i++) {
            var ansItem = answers.get(i);
            AnswerOption item = null;
            if (ansItem != null) {
                item = new AnswerOption();
                item.optionId = ansItem.title;
                item.extraInfo = ansItem.status;
                item.optionText = ansItem.parentId;
                // parseBoolean returns true only for "true" in any case; null and every other
                // string give false.
                item.correct = Boolean.parseBoolean(ansItem.count);
                // Throws NumberFormatException for non-numeric text. displayOrder is the key
                // quickSortByPosition sorts on.
                item.displayOrder = Integer.parseInt(ansItem.name);
                // A value holding a pipe is split into keywords, for example "a|b" gives
                // ["a","b"]; otherwise the whole value becomes the image URL.
                if (ansItem.ownerId.contains("|"))
                    item.keywords = splitPipeList(ansItem.ownerId);
                else
                    item.imageUrl = ansItem.ownerId;
                if (ansItem.description.contains("|"))
                    item.altTexts = splitPipeList(ansItem.description);
                else
                    item.explanation = ansItem.description;
                item.selected = Boolean.parseBoolean(ansItem.startDate);
                item.label = ansItem.code;
                item.groupName = ansItem.duration;
                item.answerOrder = ansItem.endDate;
                item.userEnteredText = ansItem.limit;

                // Tags come from optionText split on pipes. For example "a|b|" gives ["a","b"],
                // because String.split drops trailing empty strings, and a lone "|" gives an empty
                // list.
                var keywords = new ArrayList<String>();
                var split = item.optionText.split("\\|");
                if (split.length > 0) {
                    for (var ki = 0; ki < split.length; ki++) {
                        keywords.add(split[ki]);
                    }
                }
                item.tags = keywords;
                item.matchOptions = convertHints(ansItem.questions);
                item.tagItems = convertChoices(ansItem.attachments);
            }
            if (item != null)
                items.add(item);
        }
        return items;
    }

    /**
     * questionType is the question type code. Match-the-following codes get two option lists; all
     * others get one list sorted by displayOrder.
     */
    public void sortAndSetQuestions(List<AnswerOption> list, String questionType, QuestionBase question) throws QuestionException {
        // Options with answerOrder null, empty or "-1" go into answers, and all others into words.
        // For example, answerOrder values "-1", "2" and "" put two options in answers and one in
        // words. Both lists are sorted by displayOrder before the two-list setOptions call.
        if ("AS0051".equalsIgnoreCase(questionType)) {
            ArrayList<AnswerOption> answers = new ArrayList<>();
            ArrayList<AnswerOption> words = new ArrayList<>();
            for (AnswerOption item : list) {
                if (item.answerOrder == null || item.answerOrder.isEmpty() || item.answerOrder.equalsIgnoreCase("-1")) {
                    answers.add(item);
                } else {
                    words.add(item);
                }
            }
            quickSortByPosition(words, 0, words.size() - 1);
            quickSortByPosition(answers, 0, answers.size() - 1);
            question.setOptions(answers, words);
        } else {
            // An empty list skips decoding and sorting, but setOptions is still called with it.
            if (list.size() > 0) {
                if ("AS018".equalsIgnoreCase(questionType)) {
                    for (AnswerOption item : list) {
                        String value = item.userEnteredText;
                        if (value != null) {
                            // Decodes five XML entities in fill-in-the-blank text. &amp; goes
                            // first, so "&amp;lt;" ends up as "<". These patterns hold no regex
                            // metacharacters, so replaceAll acts literally.
                            if (value.contains("&amp;"))
                                value = value.replaceAll("&amp;", "&");
                            if (value.contains("&lt;"))
                                value = value.replaceAll("&lt;", "<");
                            if (value.contains("&gt;"))
                                value = value.replaceAll("&gt;", ">");
                            if (value.contains("&quot;"))
                                value = value.replaceAll("&quot;", "\"");
                            if (value.contains("&apos;"))
                                value = value.replaceAll("&apos;", "'");
                        }
                        item.userEnteredText = value;
                    }
                }
                // Sorting needs at least two options; the sort works in place and returns the same
                // list.
                if (list.size() > 1) {
                    list = quickSortByPosition(list, 0, list.size() - 1);
                }
            }
            question.setOptions(list);
        }
    }

    /**
     * Setting names map onto differently named QuestionSettings fields, for example
     * enableTestTimer sets showSolution. Writes go through QuestionSettings.instance, and the
     * method returns whatever getInstance returned. Unknown names are ignored, and a later item
     * with the same name overwrites an earlier one.
     */
    public final QuestionSettings applySettings(List<ScheduleItem> settings) {
        var questionSettings = QuestionSettings.getInstance();
        for (var item : settings) {
            switch (item.name) {
                case "shouldAnswerAll":
                    QuestionSettings.instance.showHints = Boolean.parseBoolean(item.value);
                    break;
                case "enableFeedBack":
                    // the value is parsed but not applied
                    Boolean.parseBoolean(item.value);
                    break;
                case "enableQuestionTimer":
                    Boolean.parseBoolean(item.value);
                    break;
                case "enableTestTimer":
                    QuestionSettings.instance.showSolution = Boolean.parseBoolean(item.value);
                    break;
                case "allowQuestionSkipping":
                    QuestionSettings.instance.showProgress = Boolean.parseBoolean(item.value);
                    break;
                case "enableBookmarks":
                    QuestionSettings.instance.allowEdit = Boolean.parseBoolean(item.value);
                    break;
                case "displayCorrectAnswerAtEnd":
                    QuestionSettings.instance.timerEnabled = Boolean.parseBoolean(item.value);
                    break;
                case "displayMaxMarksForAll":
                    // Set to false whatever the item's value is; enableHints below works the same
                    // way.
                    QuestionSettings.instance.displayMaxMarksForAll = false;
                    break;
                case "displayCorrectAnswerForAll":
                    QuestionSettings.instance.displayCorrectAnswerForAll = Boolean.parseBoolean(item.value);
                    break;
                case "enableHints":
                    QuestionSettings.instance.enableHints = false;
                    break;
                case "canSeeAnsweredQuestion":
                    Boolean.parseBoolean(item.value);
            }
        }
        return questionSettings;
    }

    @Override
    public void update(Observable observable, Object data) {
        QuestionBase question = (QuestionBase) observable;
        Message message;
        if (data != null) {
            QuestionFlags flags = (QuestionFlags) data;
            if (flags.finished || flags.paused) {
                // Returning here means nothing is saved to preferences for this change.
                message = Message.obtain(handler, 12, flags);
                message.sendToTarget();
                return;
            }
        }
        if (question.questionType == QuestionType.SCRAMBLED_WORDS && data != null) {
            QuestionFlags flags = (QuestionFlags) data;
            message = Message.obtain(handler, 10, flags);
        } else if (question.questionType == QuestionType.MATCH_THE_FOLLOWING && data != null) {
            QuestionFlags flags = (QuestionFlags) data;
            message = Message.obtain(handler, 10, flags);
        } else {
            // The code 3 or 2 message carries only the question id, not the question object.
            if (question.answered) {
                message = Message.obtain(handler, 3, question.questionId);
            } else {
                message = Message.obtain(handler, 2, question.questionId);
            }
            message.sendToTarget();
            // Stored layout: the TestPlayerJson string holds an object keyed by question.hint, and
            // each value is an object keyed by questionId holding question.toJson(). For example,
            // hint "S1" and id "Q7" give {"S1":{"Q7":{...}}}.
            SharedPreferences prefs = context.getSharedPreferences("TestPlayerData", Context.MODE_PRIVATE);
            var editor = prefs.edit();
            JSONObject storedJson = null;
            try {
                var jsonString = prefs.getString("TestPlayerJson", "");
                JSONObject sectionJson = null;
                // With nothing stored yet, a new root and section object are created.
                if (jsonString.isEmpty()) {
                    sectionJson = new JSONObject();
                    sectionJson.put(question.questionId, question.toJson());
                    storedJson = new JSONObject();
                } else {
                    storedJson = new JSONObject(jsonString);

                    // optJSONObject returns null when the key is missing or is not an object, so
                    // the section then starts empty.
                    sectionJson = storedJson.optJSONObject(question.hint);
                    if (sectionJson == null)
                        sectionJson = new JSONObject();
                    sectionJson.put(question.questionId, question.toJson());
                }
                storedJson.put(question.hint, sectionJson);
                jsonString = storedJson.toString();
                editor.putString("TestPlayerJson", jsonString);
                // commit writes to storage synchronously before the next message is sent.
                editor.commit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Sent even when saving failed, because the catch above only prints the exception.
            message = Message.obtain(handler, 6, question);
        }
        message.sendToTarget();
    }

    /**
     * Codes are compared ignoring case. The numeric codes "40" and "50" map to WordScrambleView
     * and TapAndDragQuestion.
     */
    public QuestionBase createQuestionByType(String questionType) {
        if ("AS010".equalsIgnoreCase(questionType)) {
            return new MultipleResponseQuestion(context);
        } else if ("AS009".equalsIgnoreCase(questionType)) {
            return new MultipleChoiceQuestion(context);
        } else if ("AS021".equalsIgnoreCase(questionType)) {
            return new TrueFalseQuestion(context);
        } else if ("40".equalsIgnoreCase(questionType)) {
            return new WordScrambleView(context);
        } else if ("AS0051".equalsIgnoreCase(questionType)) {
            return new MatchTheFollowingQuestion(context);
        } else if ("AS018".equalsIgnoreCase(questionType)) {
            return new FillBlanksQuestion(context);
        } else if ("50".equalsIgnoreCase(questionType)) {
            return new TapAndDragQuestion(context);
        } else if ("AS008".equalsIgnoreCase(questionType)) {
            return new EssayQuestion(context);
        } else {
            return new UnsupportedQuestion(context);
        }
    }

    /**
     * The pipe is escaped because split takes a regex, in which a bare | means alternation. For
     * example "x||y" gives ["x","","y"], and trailing empty parts are dropped.
     */
    public List<String> splitPipeList(String pipeList) {
        var list = new ArrayList<String>();
        var split = pipeList.split("\\|");
        for (var k = 0; k < split.length; k++) {
            list.add(split[k]);
        }
        return list;
    }

    /**
     * Sorts in place by displayOrder, using the first element of the range as the pivot. Elements
     * equal to the pivot move to its left side, and the order is not stable. Trace with [3,1,2]:
     * low runs past right to 3 while high stays at 2, the loop ends, and swapping index 0 with
     * index 2 gives [2,1,3]. The call then recurses on [2,1], which becomes [1,2,3].
     */
    public final List<AnswerOption> quickSortByPosition(List<AnswerOption> list, int left, int right) {
        int index;
        if (left < right) {
            int pivotItem = list.get(left).displayOrder;
            int low = left + 1;
            int high = right;
            while (low <= high) {
                while (low <= right && pivotItem >= list.get(low).displayOrder)
                    low++;
                while (high > left && pivotItem < list.get(high).displayOrder)
                    high--;
                if (low < high)
                    Collections.swap(list, low, high);
            }
            // low - 1 is the last slot holding a value not greater than the pivot, so the pivot
            // ends there in its final position.
            Collections.swap(list, left, low - 1);
            index = low - 1;
            quickSortByPosition(list, left, index - 1);
            quickSortByPosition(list, index + 1, right);
        }
        return list;
    }

    /**
     * Uses the same partition scheme as quickSortByPosition, keyed on
     * Integer.parseInt(description). A non-numeric description throws NumberFormatException out of
     * the constructor.
     */
    public ArrayList<QuestionBase> quickSortByNumber(ArrayList<QuestionBase> list, int left, int right) {
        int index;
        if (left < right) {
            int pivotItem = Integer.parseInt(list.get(left).description);
            int low = left + 1;
            int high = right;
            while (low <= high) {
                while (low <= right && pivotItem >= Integer.parseInt(list.get(low).description))
                    low++;
                while (high > left && pivotItem < Integer.parseInt(list.get(high).description))
                    high--;
                if (low < high) {
                    Collections.swap(list, low, high);
                }
            }
            Collections.swap(list, left, low - 1);
            index = low - 1;
            quickSortByNumber(list, left, index - 1);
            quickSortByNumber(list, index + 1, right);
        }
        return list;
    }

}
