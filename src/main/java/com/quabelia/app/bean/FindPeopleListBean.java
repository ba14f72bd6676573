/*
 * Serializable listing row with post, pay, contact and photo strings, plus job_nature, u_id and a
 * creation time.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class FindPeopleListBean implements Serializable {
    public int id;
    public String name = "";
    public String post = "";
    public String price = "";
    public String money = "";
    public String phone = "";
    public String address = "";
    public String self_evaluation = "";
    /**
     * Carries both photo and head_photo, while FindWorksListBean has only head_photo.
     */
    public String photo = "";
    public String job_details = "";
    public int job_nature;
    public long create_time;
    public int u_id;
    public String contacts = "";
    public String year = "";
    public String head_photo = "";


}
