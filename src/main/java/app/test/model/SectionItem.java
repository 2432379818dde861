package app.test.model;

/**
 * A selectable row shown by SectionListAdapter. Its checkbox listener flips checked in place.
 */
public class SectionItem {
	  public String name;
	  public boolean checked;
	  public int count;
	  /** The section's id, which the player's section filter collects. */
	  public String id;

	  public SectionItem(String name, boolean status, int count) {
	    super();
	    this.name = name;
	    this.checked = status;
	    this.count = count;
	  }
	  
	  /**
	   * A copy kept by the player's filter state: the id, whether it is checked and the name.
	   */
	  public SectionItem(String id, boolean status, String name) {
	    super();
	    this.id = id;
	    this.checked = status;
	    this.name = name;
	  }

	  /**
	   * A section of a loaded test: its name, whether it is checked, its question count and its id.
	   */
	  public SectionItem(String name, boolean status, int count, boolean visible, int id) {
	    super();
	    this.name = name;
	    this.checked = status;
	    this.count = count;
	    this.id = String.valueOf(id);
	  }

	  public SectionItem(String name,int index,String item,boolean status,int count) {
		    super();
		    this.name = item;
		    this.checked = status;
		    this.count = count;
		  }
	}
