/*
 * Supplies a ViewPager with one fragment per archive type, each built from that type's list of
 * file records, and gives each tab a title from string resources. Fragments are created on the
 * first getItem call for their position and then reused from fields, so each position keeps one
 * fragment for the adapter's life. The page count comes from the caller unchanged.
 */
package com.pelnolin.zipwithpassword.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelnolin.zipwithpassword.R;
import com.pelnolin.zipwithpassword.database.FileRecord;
import com.pelnolin.zipwithpassword.fragment.RarFragment;
import com.pelnolin.zipwithpassword.fragment.SevenZFragment;
import com.pelnolin.zipwithpassword.fragment.ZipFragment;

import java.util.ArrayList;

/**
 * Serves three fixed tabs in order: zip at 0, 7z at 1, rar at 2. The positions here and in
 * getPageTitle must stay aligned.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private int pageCount;
    private Context context;
    private ArrayList<FileRecord> zipFiles;
    private ArrayList<FileRecord> rarFiles;
    private ArrayList<FileRecord> sevenZFiles;
    /**
     * Cached fragments, null until getItem first asks for their position.
     */
    private ZipFragment zipFragment;
    private SevenZFragment sevenZFragment;
    private RarFragment rarFragment;

    public MainPagerAdapter(FragmentManager fm,
                            int pageCount, Context context, ArrayList<FileRecord> zipFiles, ArrayList<FileRecord> sevenZFiles, ArrayList<FileRecord> rarFiles) {
        super(fm);
        this.pageCount = pageCount;
        this.context = context;
        this.zipFiles = zipFiles;
        this.sevenZFiles = sevenZFiles;
        this.rarFiles = rarFiles;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // Built once per position; later calls for the same page return this same fragment
                // with the list it was first given.
                if (zipFragment == null) {
                    zipFragment = new ZipFragment(zipFiles);
                }
                return zipFragment;
            case 1:
                if (sevenZFragment == null) {
                    sevenZFragment = new SevenZFragment(sevenZFiles);
                }
                return sevenZFragment;
            case 2:
                if (rarFragment == null) {
                    rarFragment = new RarFragment(rarFiles);
                }
                return rarFragment;
            // Any position outside 0 to 2 gets no fragment.
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are looked up at call time, so they follow the current locale's resources.
        switch (position) {
            case 0:
                return context.getString(R.string.zip);
            case 1:
                return context.getString(R.string.seven_zip);
            case 2:
                return context.getString(R.string.rar);
            default:
                return null;
        }
    }

    /**
     * Taken straight from the constructor. A value above 3 asks for positions that getItem returns
     * null for.
     */
    @Override
    public int getCount() {
        return pageCount;
    }
}
