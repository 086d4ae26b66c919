/*
 * A mutable bean that carries one reminder between the database, the saved form draft and the
 * views. Every field keeps Java's default value, 0 or null, until its setter runs.
 */
package ixvivik.com.remindme.utils;

/**
 * One reminder as stored in reminds_table and in the form's draft. type is 0 sound, 1 vibration
 * or 4 none; typeOfTime is 0 minutes or 1 hours; check is 1 while the reminder is active.
 */
public class Remind {

    /**
     * The database row id, which the tests also use as the notification id and as the alarm's ID
     * extra.
     */
    private int id;
    private String title;
    private String text;
    private String color;
    private int type;
    private int check;
    /**
     * Kept as text, copied as typed from the form. It may be empty when type is 4, as the tests
     * store it.
     */
    private String timeToRepeat;
    /**
     * The tests store 1 here when the form's spinner is at position 1, and cards then show hours.
     */
    private int typeOfTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public String getTimeToRepeat() {
        return timeToRepeat;
    }

    public void setTimeToRepeat(String timeToRepeat) {
        this.timeToRepeat = timeToRepeat;
    }

    public int getTypeOfTime() {
        return typeOfTime;
    }

    public void setTypeOfTime(int typeOfTime) {
        this.typeOfTime = typeOfTime;
    }
}
