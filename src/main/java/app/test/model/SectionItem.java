package app.test.model;

/**
 * A selectable row shown by SectionListAdapter. Its checkbox listener flips checked in place.
 */
public class SectionItem {
	  public String name;
	  public boolean checked;
	  public int count;

	  public SectionItem(String name, boolean status, int count) {
	    super();
	    this.name = name;
	    this.checked = status;
	    this.count = count;
	  }
	  
	  public SectionItem(String name,int index,String item,boolean status,int count) {
		    super();
		    this.name = item;
		    this.checked = status;
		    this.count = count;
		  }
	}
