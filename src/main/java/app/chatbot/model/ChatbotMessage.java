package app.chatbot.model;

import app.dashboard.ui.CalendarEvent;

import java.util.ArrayList;

public class ChatbotMessage {
    public String body, title;
    public ArrayList<CalendarEvent> events = new ArrayList<>();

    /**
     * Keeps the passed list itself, replacing the empty default; a null list leaves events null.
     */
    public ChatbotMessage(String body, String title, ArrayList<CalendarEvent> events) {
        this.body = body;
        this.title = title;
        this.events = events;
    }

    public ChatbotMessage() {
    }
}
