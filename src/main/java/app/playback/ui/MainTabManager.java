/*
 * Builds one fragment per navigation tag up front and switches the main container between them,
 * hiding every fragment the FragmentManager holds and then adding or showing the chosen one. The
 * drawer is built by pairing a fixed tag array with a localized title string array by index. In
 * private mode a four-entry subset is used and the default tab is "LIVE" instead of "Home". The
 * current tag recorded by switchTo drives the tab queries and getCurrentFragment.
 */
package app.playback.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.base.BaseFragment;

import com.sysazo.tv.R;
import com.sysazo.tv.app.App;
import com.sysazo.tv.ui.adapter.DrawerAdapter;
import com.sysazo.tv.ui.fragment.CommonFragment;
import com.sysazo.tv.ui.fragment.HisFragment;
import com.sysazo.tv.ui.fragment.HomeFragment;
import com.sysazo.tv.ui.fragment.LiveFragment;
import com.sysazo.tv.ui.fragment.SettingFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MainTabManager {

  private static final String[] tags = {"Home", "LIVE", "Drama", "Movie",
      "Variety", "Animation", "Children", "History", "SETTINGS"};

  private static final String[] tags18 = {"LIVE", "Movie", "History", "SETTINGS"};

  /**
   * Static, but reloaded from resources by every constructor call. Each array must have at least
   * as many entries as its tag array, or building the drawer throws
   * ArrayIndexOutOfBoundsException.
   */
  private static String[] menuTitles;
  private static String[] menuTitles18;

  private String currentTag;

  private HashMap<String, Fragment> fragments;

  public MainTabManager() {
    fragments = new HashMap<>();
    menuTitles = App.getInstance().getResources().getStringArray(R.array.menu_title);
    menuTitles18 = App.getInstance().getResources().getStringArray(R.array.menu_18_title);
    initFragments();
  }

  private void initFragments() {
    fragments.put("Home", HomeFragment.newInstance("Home"));
    fragments.put("LIVE", LiveFragment.newInstance("LIVE"));
    fragments.put("Drama", CommonFragment.newInstance("Drama"));
    fragments.put("Movie", CommonFragment.newInstance("Movie"));
    fragments.put("Variety", CommonFragment.newInstance("Variety"));
    fragments.put("Animation", CommonFragment.newInstance("Animation"));
    fragments.put("Children", CommonFragment.newInstance("Children"));
    fragments.put("History", HisFragment.newInstance("History"));
    fragments.put("SETTINGS", SettingFragment.newInstance("SETTINGS"));
  }

  /**
   * Unknown tags are ignored. A fragment is added to R.id.fl_main under its tag only on first use;
   * after that it is shown again, which keeps its state.
   */
  public void switchTo(FragmentActivity context, String tag) {
    if (!fragments.containsKey(tag)) {
      return;
    }
    FragmentManager fm = context.getSupportFragmentManager();

    List<Fragment> allFragments = fm.getFragments();
    FragmentTransaction ft = fm.beginTransaction();
    // Hides every fragment the manager knows, not only the ones created here, so only the target
    // remains visible after commit.
    for (Fragment fragment : allFragments) {
      ft.hide(fragment);
    }
    Fragment fragment = fragments.get(tag);
    // Returning here abandons the transaction uncommitted, so the hides never take effect.
    if (fragment == null) {
      return;
    }
    if (!fragment.isAdded()) {
      ft.add(R.id.fl_main, fragment, tag);
    }
    ft.show(fragment).commit();
    currentTag = tag;
  }

  public String getDefaultTag(){
    // Private mode defaults to "LIVE" because tags18 has no "Home" entry.
    return App.isPrivateMode() ? "LIVE" : "Home";
  }

  public Fragment getCurrentFragment() {
    return fragments.get(currentTag);
  }

  public String getCurrentTag() {
    return currentTag;
  }

  public boolean isNotCurrent(String tag) {
    return !tag.equals(currentTag);
  }

  public boolean isHomeLiveOrSettings() {
    return "Home".equals(currentTag) || "LIVE".equals(currentTag) || "SETTINGS".equals(currentTag);
  }

  public boolean isLiveHistoryOrSettings(){
    return "LIVE".equals(currentTag) || "History".equals(currentTag) || "SETTINGS".equals(currentTag);
  }

  public boolean isHistory() {
    return "History".equals(currentTag);
  }

  public List<DrawerAdapter.DrawerItem> getDrawerItems() {
    return App.isPrivateMode() ? buildDrawerItems18() : buildDrawerItems();
  }

  /**
   * Example: tags[1] "LIVE" is paired with menuTitles[1], so the resource array's order must match
   * tags exactly.
   */
  public List<DrawerAdapter.DrawerItem> buildDrawerItems() {
    List<DrawerAdapter.DrawerItem> tagValueList = new ArrayList<>();
    for (int i = 0; i < tags.length; i++) {
      tagValueList.add(new DrawerAdapter.DrawerItem(tags[i], menuTitles[i]));
    }
    return tagValueList;
  }

  public List<DrawerAdapter.DrawerItem> buildDrawerItems18() {
    List<DrawerAdapter.DrawerItem> tagValueList = new ArrayList<>();
    for (int i = 0; i < tags18.length; i++) {
      tagValueList.add(new DrawerAdapter.DrawerItem(tags18[i], menuTitles18[i]));
    }
    return tagValueList;
  }

  public String[] getMenuTitles() {
    return menuTitles;
  }

  public String[] getMenuTitles18() {
    return menuTitles18;
  }

  /**
   * Each stored fragment is cast to BaseFragment. Only the LIVE, Movie and History fragments get
   * onViewReady; the other tabs are left alone.
   */
  public void refreshFragments(){
    Set<String> keys = fragments.keySet();
    for (String key : keys) {
      BaseFragment fragment = (BaseFragment)fragments.get(key);
      if (fragment != null){
        if (key.equals("LIVE") || key.equals("Movie") || key.equals("History")){
          fragment.onViewReady();
        }
      }
    }
  }

}
