/*
 * Holds one chat exchange: body is the user's text, title the bot's reply, and events the programs
 * listed under that reply.
 */
package app.chatbot.model;

import app.dashboard.ui.ProgramModel;

import java.util.ArrayList;

public class ChatbotMessage {
    public String body, title;
    public ArrayList<ProgramModel> events = new ArrayList<>();

    public ChatbotMessage(String body, String title, ArrayList<ProgramModel> events) {
        this.body = body;
        this.title = title;
        this.events = events;
    }

    public ChatbotMessage() {
    }
}
