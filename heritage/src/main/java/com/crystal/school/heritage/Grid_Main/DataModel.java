/*
 * One tile of the home grid: its label (MainActivity.onItemClick goes by it), icon and colour.
 */
package com.crystal.school.heritage.Grid_Main;

public class DataModel {

    public String text;
    public int drawable;
    public String color;

    public DataModel(String text, int drawable, String color) {
        this.text = text;
        this.drawable = drawable;
        this.color = color;
    }
}
