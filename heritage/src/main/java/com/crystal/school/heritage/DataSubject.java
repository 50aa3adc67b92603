/*
 * One subject of a class, as the teacher-details answers list it and StaffSubjectAdapter keeps it.
 */
package com.crystal.school.heritage;

public class DataSubject {

    public String class_id,sub_id,sub_name;
}
