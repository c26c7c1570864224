/*
 * Holds every server endpoint as a full URL built by appending a script name to one base address,
 * so moving the server means changing only BASE_URL.
 */
package com.syvevel.schoolparentapp.Common;

/**
 * The school server's endpoints; every one takes a JSON POST.
 */
public class Appconstants {

    /**
     * Ends with a slash, because each endpoint name is appended directly without one.
     */
    public static final String BASE_URL = "http://parentportal.example/api_parent/";

    public static final String LOGIN = BASE_URL + "login.php";
    public static final String CHANGE_PASSWORD = BASE_URL + "change_password.php";
    public static final String FEEDBACK = BASE_URL + "feedback.php";
    public static final String HOME_WORK = BASE_URL + "homework.php";
    public static final String EXAM = BASE_URL + "exam.php";
    public static final String MARK = BASE_URL + "marks.php";
    public static final String ATTENDANCE = BASE_URL + "attendance.php";
    public static final String TIME_TABLE = BASE_URL + "timetable.php";
    public static final String MESSAGE = BASE_URL + "message.php";
    public static final String STUDENT_DETAIL = BASE_URL + "student_detail.php";
    public static final String FEES = BASE_URL + "fees.php";
}
