/*
 * Plain record of four public strings, named like the ROUTINE table's text columns.
 */
package com.crystal.school.heritage.Routine;

public class DataRoutine
{
    public String routine_id, caption, url, type;
}
