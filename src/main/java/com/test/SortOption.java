package com.test;

/**
 * One row of a PupListAdapter list: the label shown and the code that is sent when it is picked.
 */
public class SortOption {
    private String name;
    private String code;

    public SortOption(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
