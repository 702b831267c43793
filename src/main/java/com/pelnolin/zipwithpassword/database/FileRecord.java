/*
 * Holds only the file name that the tab lists show, fixed at construction.
 */
package com.pelnolin.zipwithpassword.database;

/**
 * One archive file found on the device's storage.
 */
public class FileRecord {
    private String name;

    public FileRecord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
