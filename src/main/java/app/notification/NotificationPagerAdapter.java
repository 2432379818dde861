/*
 * Pager adapter that builds one NotificationFragment per category in its constructor and then
 * serves those same instances. Each fragment gets the whole category list, its own index and the
 * shared TypeListener as host. getCount follows the categories list, while getItem reads the
 * fragment list built once at construction.
 */
package app.notification;

import android.os.Bundle;

import app.notification.listener.TypeListener;
import app.notification.model.NotificationCategory;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.excel.mlearn.excelearn.notification.NotificationFragment;

import java.util.ArrayList;

public class NotificationPagerAdapter extends FragmentStatePagerAdapter {
 public ArrayList<NotificationCategory> categories;
 public TypeListener callback;
 /**
  * Filled only in the constructor, in the same order as categories.
  */
 public ArrayList<NotificationFragment> fragments = new ArrayList();


public NotificationPagerAdapter(FragmentManager fragmentManager, ArrayList<NotificationCategory> categories, TypeListener callback) {
  super(fragmentManager);
  this.categories = categories;
  this.callback = callback;
  fragments.clear();
  for(int i=0; i<this.categories.size(); i++){
   NotificationFragment myFragment = new NotificationFragment();
   Bundle args = new Bundle();
   // Every fragment gets the full list; the "position" argument tells it which category is its
   // own.
   args.putParcelableArrayList("notificationCategoriesList", this.categories);
   args.putInt("position",i);
   // host is set directly on the fragment rather than passed in the arguments Bundle.
   myFragment.host = this.callback;
   myFragment.setArguments(args);
   fragments.add(myFragment);
  }


 }

 @Override
 public int getItemPosition(Object object) {
  // -1 equals PagerAdapter.POSITION_UNCHANGED, so notifyDataSetChanged keeps the pages already
  // created where they are.
  return -1;
 }

 @Override
 public int getCount() {
  return categories.size();
 }

 @Override
 public Fragment getItem(int position) {

  NotificationFragment fragment = getFragment(position);
  return fragment;
 }

 /**
  * The key must be below the number of categories present at construction, since later changes to
  * categories do not add fragments.
  */
 public NotificationFragment getFragment(int key) {
  NotificationFragment myFragment = null;
  if(fragments != null){
   myFragment = fragments.get(key);
  }
 return myFragment;
 }
}
