/*
 * Orders posts by ascending postLevel, then within one level by createdDate parsed with
 * PostUtil.dateFormat: levels up to 2 put newer posts first, deeper levels older first.
 */
package app.discussion.ui;

import app.synoto.Post;

import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;

public class PostOrderComparator implements Comparator<Post>
{

    @Override
    public int compare(Post o1, Post o2)
    {
        int res = 0;
        if(o1.postLevel < o2.postLevel){
            res = -1;
        }
        else if(o1.postLevel > o2.postLevel) {
            res = 1;
        }
        else if(o1.postLevel == o2.postLevel)
        {
            Date d1 = null;
            Date d2 = null;
            // Flips the date order for levels above 2; e.g. at level 1, o1 dated a day before o2
            // gives compareTo below zero, so the method returns 1 and o2 sorts first.
            int factor = (o1.postLevel > 2) ? -1 : 1;
            try {
                d1 = PostUtil.dateFormat.parse(o1.createdDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                d2 = PostUtil.dateFormat.parse(o2.createdDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (d1 == null &&  d2 == null )
                return 0;

            // An unparseable date sorts after a valid one at levels up to 2 and before it deeper.
            if (d1 == null &&  d2 != null ) {
                return 1*factor;
            }
            if (d1 != null &&  d2 == null ) {
                return -1*factor;
            }

            res = d1.compareTo(d2);
            if(res < 0)
                res = 1*factor;
            else if(res > 0)
                res = -1*factor;
        }
        return res;
    }

    @Override
    public java.util.Comparator<Post> reversed() {
        return null;
    }
}
