/*
 * Runs the chat screen. sendQuestion posts the typed text to the chatbot service and locks the
 * send button. handleIntent turns the reply broadcast into a ChatbotMessage that holds the
 * question, the answer text and any events parsed by parseEvents, then appends it to messages and
 * shows it through the adapter. The state shared between sending and answering is pendingQuestion
 * and sendEnabled, so only one question is in flight at a time. The receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.excel.mlearn.excelearn.chatbot.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.chatbot.adapter.ChatbotAdapter;
import app.chatbot.adapter.ChatbotTextWatcher;
import app.chatbot.model.ChatbotMessage;
import app.common.util.AppUtils;
import app.config.AppConstants;
import app.dashboard.ui.ProgramModel;
import app.features.UserSessionManager;
import app.session.net.RequestType;

import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.saksham.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The chatbot: the user types a question (find my classes, events, tests, surveys) and the
 * server's chatbot service answers with a reply text and, when it found classes, the matching
 * calendar events, which the list shows as cards the user can open.
 * Request "ChatbotQuery": userID, organizationID, query. Reply: statusCode ("S001"), reply, and
 * events (calendar events with the same keys as the dashboard's day events, surveys as well).
 */
public class ChatbotActivity extends SAIBActivity {

    public Context context;
    public RecyclerView chatList;
    public EditText messageEditText;
    public ImageView sendImageView;
    public ImageView backImageView;
    public ChatbotAdapter adapter;
    /**
     * Shared with the adapter, which shows it. Items are only appended, each followed by
     * notifyItemInserted for its index.
     */
    public ArrayList<ChatbotMessage> messages = new ArrayList<>();
    /**
     * False while a question waits for its answer; the text watcher then leaves the send button
     * alone.
     */
    public boolean sendEnabled = true;
    /**
     * Set from the class name in onCreate, so this screen's receiver takes only the replies sent
     * for its own requests.
     */
    public String receiverAction;
    public WeakIntentReceiver receiver;
    /** The question waiting for its answer. */
    public String pendingQuestion = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatbot);
        context = this;
        chatList = findViewById(R.id.chatbotRecyclerView);
        messageEditText = findViewById(R.id.chatbotMessageEditText);
        sendImageView = findViewById(R.id.chatbotSendImageView);
        backImageView = findViewById(R.id.chatbotBackImageView);

        receiverAction = getClass().getName() + "excel.mlearn.demo";
        receiver = new WeakIntentReceiver(this);
        // From Android 13 on, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. Older
        // versions register without the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, new IntentFilter(receiverAction), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter(receiverAction));
        }

        // The first row is the greeting, with an empty question and no events.
        messages.add(new ChatbotMessage("", getString(R.string.chatbot_greeting), new ArrayList<ProgramModel>()));
        adapter = new ChatbotAdapter(messages, this, getResources().getDimensionPixelSize(R.dimen.chatbot_event_card_height));
        chatList.setLayoutManager(new LinearLayoutManager(this));
        chatList.setAdapter(adapter);

        messageEditText.addTextChangedListener(new ChatbotTextWatcher(this));
        // The field starts empty, so the button starts disabled until the text watcher sees input.
        updateSendButton(this, false);
        sendImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendQuestion();
            }
        });
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Enables the send button only when there is something to send.
     */
    public static void updateSendButton(ChatbotActivity activity, boolean enabled) {
        activity.sendImageView.setEnabled(enabled);
        // Dims the disabled button to 40% opacity so its state is visible.
        activity.sendImageView.setAlpha(enabled ? 1f : 0.4f);
    }

    /**
     * Sends the typed question to the chatbot service; the send button stays off until the answer
     * comes back.
     */
    public void sendQuestion() {
        String question = messageEditText.getText().toString().trim();
        // A blank question after trim, or one sent while an answer is still awaited, is ignored.
        if (question.isEmpty() || !sendEnabled) {
            return;
        }
        // Without a network, only the dialog is shown, and the typed text stays in the field.
        if (!AppUtils.isNetworkConnected(this)) {
            AppUtils.showNoNetworkDialog(this);
            return;
        }
        try {
            UserSessionManager session = UserSessionManager.getInstance(this);
            JSONObject body = new JSONObject();
            body.put("userID", session.getUserId());
            // The organisation id is looked up under the "CORPORATE-PRODUCT" key.
            body.put("organizationID", session.getOrganizationId("CORPORATE-PRODUCT"));
            body.put("query", question);
            // The state is locked before the text is cleared and the request sent, so the text
            // change from setText finds sendEnabled false and leaves the button disabled.
            pendingQuestion = question;
            sendEnabled = false;
            updateSendButton(this, false);
            messageEditText.setText("");
            new SessionAwareRequest(this, receiverAction, "ChatbotQuery", new JSONObject())
                    .send(RequestType.JSON_OBJECT, 1, AppConstants.chatbotUrl, body);
        } catch (Exception e) {
            // If building or sending the request throws, sending is allowed again, but
            // pendingQuestion keeps the text and the button stays dimmed until the text changes.
            e.printStackTrace();
            sendEnabled = true;
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        // Broadcasts without extras are dropped, and so are broadcasts for any request other than
        // ChatbotQuery.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        String type = intent.getExtras().getString("parcelType", "");
        if (!type.equals("ChatbotQuery")) {
            return;
        }
        String resp = intent.getExtras().getString(type, "");
        String reply;
        ArrayList<ProgramModel> events = new ArrayList<>();
        // A "networkError" payload becomes the no-network text, and the message is still appended
        // with its question.
        if (resp.equals("networkError")) {
            reply = getString(R.string.no_network);
        } else {
            try {
                JSONObject response = new JSONObject(resp);
                // Only S001 takes the reply and events. Another status, or JSON that does not
                // parse, shows the no-answer text with no events.
                if (response.optString("statusCode").equals("S001")) {
                    reply = response.optString("reply");
                    JSONArray eventArray = response.optJSONArray("events");
                    if (eventArray != null) {
                        events = parseEvents(eventArray);
                    }
                } else {
                    reply = getString(R.string.chatbot_no_answer);
                }
            } catch (Exception e) {
                e.printStackTrace();
                reply = getString(R.string.chatbot_no_answer);
            }
        }
        // Every answer, including error texts, is appended with the stored question, then the list
        // scrolls to it.
        messages.add(new ChatbotMessage(pendingQuestion, reply, events));
        adapter.notifyItemInserted(messages.size() - 1);
        chatList.scrollToPosition(messages.size() - 1);
        pendingQuestion = "";
        sendEnabled = true;
        // Sending is unlocked, and the button is enabled only if the user typed more while
        // waiting.
        updateSendButton(this, messageEditText.getText().length() > 0);
    }

    /**
     * The events of an answer have the keys of the dashboard's day events; kept are the sequences the
     * event cards offer: programs (8), courses (2), classroom trainings (4), tests (3) and surveys (9).
     */
    public ArrayList<ProgramModel> parseEvents(JSONArray eventArray) {
        // An empty array gives an empty list, and the message then shows no event cards.
        ArrayList<ProgramModel> eventList = new ArrayList<>();
        for (int i = 0; i < eventArray.length(); i++) {
            JSONObject eventObject = eventArray.optJSONObject(i);
            ProgramModel event = new ProgramModel();
            event.rating = eventObject.optDouble("averageRating");
            event.id = eventObject.optInt("containerEnrollmentRefID");
            event.duration = eventObject.optInt("containerID");
            event.title = eventObject.optString("endDate");
            event.level = eventObject.optInt("enrollmentID");
            event.position = eventObject.optInt("entityAssetID");
            event.progress = eventObject.optInt("entityID");
            event.description = eventObject.optString("entityName");
            event.sequence = eventObject.optInt("entityType");
            event.totalItems = eventObject.optInt("scheduleDetailID");
            event.startDate = eventObject.optString("startDate");
            event.status = eventObject.optInt("totalUserGivenRating");
            event.count = eventObject.optInt("userID");
            event.endDate = eventObject.optString("testStatus");
            event.category = eventObject.optString("trainingAddress");
            event.provider = eventObject.optString("trainingLocation");
            event.imageUrl = eventObject.optString("entityDescription");
            event.free = eventObject.optBoolean("IsEnabledStarRating");
            event.order = eventObject.optInt("trainingEventID");
            // Events with any other entityType are dropped. For example, an array whose only entry
            // has entityType 5 gives an empty list.
            if (event.sequence == 8 || event.sequence == 2 || event.sequence == 4 || event.sequence == 3 || event.sequence == 9) {
                eventList.add(event);
            }
        }
        return eventList;
    }

    @Override
    public void onDestroy() {
        // Unregistering happens before super.onDestroy. Any exception it throws is logged and
        // ignored so that destruction still completes.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
