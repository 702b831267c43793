/*
 * A ZipFragment subtype for the RAR tab; the no-argument constructor lets the system recreate it
 * from the kept arguments.
 */
package com.pelnolin.zipwithpassword.fragment;

import com.pelnolin.zipwithpassword.database.FileRecord;

import java.util.ArrayList;

/**
 * Lists the names of the .rar files it was made with, as ZipFragment does.
 */
public class RarFragment extends ZipFragment {

    public RarFragment() {
    }

    public RarFragment(ArrayList<FileRecord> files) {
        super(files);
    }
}
