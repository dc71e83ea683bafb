/*
 * Models one teacher message in the notification list: who sent it, the text, any attached images,
 * when it was sent and which student it concerns. Gson fills every field straight from keys of the
 * same names, and the class does no conversion or checking of its own. The keys mix lowercase and
 * camelCase styles (teacherid versus teacherImage), and each must match the server exactly, or the
 * field silently stays null.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationMessageList {

    /**
     * The teacher id arrives as a string and is never treated as a number.
     */
    @SerializedName("teacherid")
    @Expose
    private String teacherid;
    @SerializedName("teachername")
    @Expose
    private String teachername;
    /**
     * The key uses a capital I, unlike teacherid and teachername beside it.
     */
    @SerializedName("teacherImage")
    @Expose
    private String teacherImage;
    @SerializedName("teachermessage")
    @Expose
    private String teachermessage;
    /**
     * Defaults to null, so a message without images may give null instead of an empty list.
     */
    @SerializedName("messageimage")
    @Expose
    private List<NotificationMessageimage> messageimage = null;
    /**
     * Kept as the server's raw text. Any parsing or formatting of the time is left to the caller.
     */
    @SerializedName("messageTime")
    @Expose
    private String messageTime;
    /**
     * Names the student the message concerns. It is the only field here that is not about the
     * teacher or the message itself.
     */
    @SerializedName("studentname")
    @Expose
    private String studentname;

    /**
     * @return The messageimage
     */
    public List<NotificationMessageimage> getMessageimage() {
        return messageimage;
    }

    /**
     * @param messageimage
     * The messageimage
     */
    public void setMessageimage(List<NotificationMessageimage> messageimage) {
        this.messageimage = messageimage;
    }

    /**
     * @return The teacherid
     */
    public String getTeacherid() {
        return teacherid;
    }

    /**
     * @param teacherid
     * The teacherid
     */
    public void setTeacherid(String teacherid) {
        this.teacherid = teacherid;
    }

    /**
     * @return The teachername
     */
    public String getTeachername() {
        return teachername;
    }

    /**
     * @param teachername
     * The teachername
     */
    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    /**
     * @return The teacherImage
     */
    public String getTeacherImage() {
        return teacherImage;
    }

    /**
     * @param teacherImage
     * The teacherImage
     */
    public void setTeacherImage(String teacherImage) {
        this.teacherImage = teacherImage;
    }

    /**
     * @return The teachermessage
     */
    public String getTeachermessage() {
        return teachermessage;
    }

    /**
     * @param teachermessage
     * The teachermessage
     */
    public void setTeachermessage(String teachermessage) {
        this.teachermessage = teachermessage;
    }

    /**
     * Plain accessor for the raw messageTime string. It returns null when the reply had no
     * messageTime key.
     */
    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    /**
     * Returns the student name just as received, or null if the key was absent.
     */
    public String getStudentname() {
        return studentname;
    }

    public void setStudentname(String studentname) {
        this.studentname = studentname;
    }
}
