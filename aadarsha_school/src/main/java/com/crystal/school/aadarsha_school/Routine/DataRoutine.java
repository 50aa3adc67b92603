/*
 * Plain holder of four public strings, routine_id, caption, url and type, all null until set.
 */
package com.crystal.school.aadarsha_school.Routine;

public class DataRoutine
{
    public String routine_id, caption, url, type;
}
