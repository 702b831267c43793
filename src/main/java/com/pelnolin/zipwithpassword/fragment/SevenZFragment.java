/*
 * A ZipFragment subtype for the 7Z tab; the no-argument constructor lets the system recreate it
 * from the kept arguments.
 */
package com.pelnolin.zipwithpassword.fragment;

import com.pelnolin.zipwithpassword.database.FileRecord;

import java.util.ArrayList;

/**
 * Lists the names of the .7z files it was made with, as ZipFragment does.
 */
public class SevenZFragment extends ZipFragment {

    public SevenZFragment() {
    }

    public SevenZFragment(ArrayList<FileRecord> files) {
        super(files);
    }
}
