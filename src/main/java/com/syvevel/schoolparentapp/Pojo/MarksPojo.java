/*
 * Holds either an exam row or a marks row as plain strings, with getters and setters only; each
 * list reads only the pair of fields its adapter uses.
 */
package com.syvevel.schoolparentapp.Pojo;

/**
 * An exam row (ExamsFragment fills its id and name) or a marks row (MarksFragment fills subject and
 * marks).
 */
public class MarksPojo {
    /**
     * Fields a row doesn't use stay null; Attendance puts its date in subject and its status in
     * marks.
     */
    String examId, examName, marks, subject;

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getMarks() {
        return marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
