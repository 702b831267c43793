/*
 * Robolectric tests of the main screen's three tabs and the pager adapter behind them. One test
 * places archive and other files in the emulated external storage, then checks that each tab lists
 * exactly the file of its own type, again after the activity is recreated. The other test builds
 * an adapter directly and checks its pages and titles past the last tab.
 */
package com.pelnolin.zipwithpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelnolin.zipwithpassword.adapter.MainPagerAdapter;
import com.pelnolin.zipwithpassword.android.MainActivity;
import com.pelnolin.zipwithpassword.android.flash_activity.FlashActivity;
import com.pelnolin.zipwithpassword.database.FileRecord;
import com.pelnolin.zipwithpassword.fragment.RarFragment;
import com.pelnolin.zipwithpassword.fragment.SevenZFragment;
import com.pelnolin.zipwithpassword.fragment.ZipFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void launch() {
        Robolectric.buildActivity(FlashActivity.class).setup();
    }

    @Test
    public void tabsListOnlyTheirOwnKind() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // mkdirs also creates Download, so both nested files can be made.
        new File(storage, "Download/old").mkdirs();
        // a.zip sits at the root and b.7z and c.RAR sit in subfolders; d.txt and "zip", which has
        // no extension, must appear on no tab. c.RAR also shows that the suffix match ignores
        // case.
        for (String name : new String[]{"a.zip", "Download/b.7z", "Download/old/c.RAR", "d.txt", "zip"}) {
            new File(storage, name).createNewFile();
        }
        // The files must exist before setup, because the tab lists checked below must already
        // contain them.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTabs(main.get());
        // As on rotation: the system recreates the tabs' fragments itself.
        assertTabs(main.recreate().get());
    }

    private void assertTabs(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.id_vp_main);
        String[][] tabs = {{"ZIP", "a.zip"}, {"7Z", "b.7z"}, {"RAR", "c.RAR"}};
        for (int i = 0; i < tabs.length; i++) {
            pager.setCurrentItem(i);
            // Idling lets the pager create and attach the page's fragment before its view is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tabs[i][0], pager.getAdapter().getPageTitle(i));
            ListView list = null;
            // The pager shows only its current tab's fragment as having a menu.
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment.isMenuVisible()) {
                    list = (ListView) fragment.getView();
                }
            }
            // Each tab lists one entry; for example the 7Z tab shows b.7z and neither a.zip nor
            // d.txt.
            assertEquals(1, list.getCount());
            assertEquals(tabs[i][1], list.getItemAtPosition(0));
        }
    }

    @Test
    public void adapterServesThreeTabsThenNull() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArrayList<FileRecord> none = new ArrayList<>();
        // A count of 4 is passed though only three tabs exist, to probe the adapter past its last
        // tab; all three file lists are the same empty list.
        MainPagerAdapter adapter = new MainPagerAdapter(main.getSupportFragmentManager(), 4, main, none, none, none);
        assertEquals(4, adapter.getCount());
        assertEquals(ZipFragment.class, adapter.getItem(0).getClass());
        assertEquals(SevenZFragment.class, adapter.getItem(1).getClass());
        assertEquals(RarFragment.class, adapter.getItem(2).getClass());
        // A second call returns the same RAR fragment instance, not a new one.
        assertSame(adapter.getItem(2), adapter.getItem(2));
        // Past the three tabs both the fragment and the title are null.
        assertNull(adapter.getItem(3));
        assertNull(adapter.getPageTitle(3));
    }
}
