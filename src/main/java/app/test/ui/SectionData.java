package app.test.ui;

import app.test.model.SectionItem;

import java.util.ArrayList;

/**
 * Per-section state. items starts as an empty list and all flags start false.
 */
public class SectionData{
	public ArrayList<SectionItem> items=null;
	public boolean isComplete = false;
	public boolean isPaused = false;
	public boolean isSubmitted = false;
	public boolean isLocked = false;
	// The question filter as last applied: by section, answered, unanswered, bookmarked.
	public boolean sectionFiltered = false;
	public boolean answered = false;
	public boolean unanswered = false;
	public boolean bookmarked = false;


	public SectionData(){
		items = new ArrayList<>();
	}
}
