/*
 * Shows the names it was given as a plain one-line-per-item list. The file-list constructor copies
 * only the names into a string list in the argument bundle, and onCreateView reads them back from
 * there, never from a field.
 */
package com.pelnolin.zipwithpassword.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.pelnolin.zipwithpassword.database.FileRecord;

import java.util.ArrayList;

/**
 * Lists the names of the files it was made with: the .zip files on the zip tab. The names are kept
 * in the arguments, so a fragment that the system recreates through the no-argument constructor
 * still has them.
 */
public class ZipFragment extends Fragment {
    /**
     * Bundle key shared by the constructor, which writes the names, and onCreateView, which reads
     * them.
     */
    private static final String NAMES = "names";

    public ZipFragment() {
    }

    public ZipFragment(ArrayList<FileRecord> files) {
        ArrayList<String> names = new ArrayList<>();
        for (FileRecord file : files) {
            names.add(file.getName());
        }
        Bundle arguments = new Bundle();
        arguments.putStringArrayList(NAMES, names);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws when no arguments were set, as for a new ZipFragment() made
        // without files and not restored.
        ArrayList<String> names = requireArguments().getStringArrayList(NAMES);
        // The list is built in code, so no layout is inflated and container is not used.
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        return listView;
    }
}
