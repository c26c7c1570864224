/*
 * Holds one three-line list row as plain strings; the screens that reuse it put fees, messages or
 * time table entries into the same three fields.
 */
package com.syvevel.schoolparentapp.Pojo;

/**
 * One homework row: its date, subject (title) and message.
 */
public class HomeWorkPojo {
    String date, title, message;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
