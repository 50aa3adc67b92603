package com.crystal.raazu.children_environment_school.Grid_Main;

// One tile of the home grid: its caption, icon and background colour.
public class DataModel {

    public String text;
    public int drawable;
    public String color;

    public DataModel(String t, int d, String c) {
        text = t;
        drawable = d;
        color = c;
    }
}
