package com.crystal.school.aadarsha_school.Grid_Main;

/*
*
* Data - One Tile of the Home Grid: its name, its icon and its colour
* */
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
