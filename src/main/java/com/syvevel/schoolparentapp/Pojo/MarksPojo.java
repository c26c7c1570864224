package com.syvevel.schoolparentapp.Pojo;

/**
 * An exam row (ExamsFragment fills exams and id) or a marks row (MarksFragment fills subject and
 * marks).
 */
public class MarksPojo {
    String exams, id, marks, subject;

    public String getExams() {
        return exams;
    }

    public void setExams(String exams) {
        this.exams = exams;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
