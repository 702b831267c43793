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
 * Lists the names of the files it was made with: the .zip files on the zip tab.
 */
public class ZipFragment extends Fragment {
    private ArrayList<FileRecord> files;

    public ZipFragment(ArrayList<FileRecord> files) {
        this.files = files;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<String> names = new ArrayList<>();
        for (FileRecord file : files) {
            names.add(file.getName());
        }
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        return listView;
    }
}
