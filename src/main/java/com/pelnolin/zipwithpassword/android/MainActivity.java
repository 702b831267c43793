/*
 * Builds the main screen: scans shared storage for zip, 7z and rar files into three lists for the
 * tab pager, then sets up the interstitial ad, the native-ad dialog and the subscription prompt.
 * The steps in onCreate run in order on the UI thread, so the whole storage scan finishes before
 * onCreate returns. Closing the interstitial opens ExitActivity.
 */
package com.pelnolin.zipwithpassword.android;

import android.os.Bundle;
import android.os.Environment;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelnolin.zipwithpassword.adapter.MainPagerAdapter;
import com.pelnolin.zipwithpassword.android.ads.DialogNative;
import com.pelnolin.zipwithpassword.android.ads.InterstitialAdmob;
import com.pelnolin.zipwithpassword.database.FileRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends FragmentActivity {
    public InterstitialAdmob interstitialAdmob;
    RecyclerView rvListCreate;
    public DialogNative dialogNative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_main);
        initializeViewPager();
        initializeInterstitialAdAdmob();
        initializeDialog();
        showDialog();
        hideDialog();
        SubHelper.getInstance().openSub();
    }

    /**
     * The zip, 7z and rar tabs, each listing those archives found on the shared storage.
     */
    public void initializeViewPager() {
        ArrayList<FileRecord> zipFiles = new ArrayList<>();
        ArrayList<FileRecord> sevenZFiles = new ArrayList<>();
        ArrayList<FileRecord> rarFiles = new ArrayList<>();
        // The walk covers the whole external storage tree synchronously, so its cost grows with
        // the number of files and folders.
        findArchives(Environment.getExternalStorageDirectory(), zipFiles, sevenZFiles, rarFiles);
        ViewPager viewPager = findViewById(R.id.id_vp_main);
        // 3 matches the three positions MainPagerAdapter builds fragments for.
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), 3, this, zipFiles, sevenZFiles, rarFiles));
    }

    /**
     * Depth-first walk: folders recurse, and files go into the list matching their extension; any
     * other file is ignored.
     */
    private void findArchives(File folder, ArrayList<FileRecord> zipFiles, ArrayList<FileRecord> sevenZFiles,
                              ArrayList<FileRecord> rarFiles) {
        File[] files = folder.listFiles();
        // listFiles returns null for an unreadable folder, so that folder is skipped instead of
        // stopping the scan.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Locale.ROOT keeps lowercasing independent of the device language, so "FILE.ZIP"
            // matches ".zip".
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                findArchives(file, zipFiles, sevenZFiles, rarFiles);
            } else if (name.endsWith(".zip")) {
                // Only the bare name is kept, not the path, so two archives with the same name in
                // different folders give two records with equal names.
                zipFiles.add(new FileRecord(file.getName()));
            } else if (name.endsWith(".7z")) {
                sevenZFiles.add(new FileRecord(file.getName()));
            } else if (name.endsWith(".rar")) {
                rarFiles.add(new FileRecord(file.getName()));
            }
        }
    }

    public void initializeInterstitialAdAdmob() {
        // ExitActivity is the screen opened once the interstitial is closed.
        interstitialAdmob = new InterstitialAdmob(this, ExitActivity.class);
    }

    public void showInterstitialAdAdmob() {
        interstitialAdmob.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void initializeDialog() {
        dialogNative = new DialogNative(this);

    }

    public void showDialog() {
        dialogNative.show();
    }

    public void hideDialog() {
        dialogNative.dismiss();

    }

    public void openSub() {
        Utils.openSub(this);
    }

}
