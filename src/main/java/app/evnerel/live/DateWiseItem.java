/*
 * Plain data for one date group: a title plus nested lists of live items.
 */
package app.evnerel.live;

import java.util.ArrayList;

public  class DateWiseItem {


	public String title;
	public ArrayList<ArrayList<LiveItem>> rows;


}
