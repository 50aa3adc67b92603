/*
 * Plain holder for one routine: its server id, caption, file path and type.
 */
package com.crystal.raazu.children_environment_school.Routine;

public class DataRoutine
{
    public String routine_id, caption, url, type;
}
