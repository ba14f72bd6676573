/*
 * Holds a user's profile, token, location, merchant and shop fields, with plain setters and
 * getters over public fields; only userCity is private. The class is Java-serializable.
 * writeObject and readObject replace default handling of jurisdiction, the one JSONObject field:
 * its JSON text is written after the default fields and parsed back on read, so the two methods
 * must keep the same order. toString prints every field, including the role list and the
 * jurisdiction JSON, in a brace-wrapped key=value form.
 */
package com.quabelia.app.bean;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserData implements Serializable {
    public String phone = "";
    public int pwd;
    public String token = "";
    public int type;
    public String userid =  "";
    public String username = "";
    public String photo = "";
    public int sex;
    public String latitude = "";
    public String longitude = "";
    public int post_nature; // 1企业,2商户普通用户
    public int merchant_level; //0身份终审
    // 1实名认证；2LV1；3:LV2；4:LV3；5:LV4;6:LV5；7:LV6；8:LV7；9:LV8；
    // 10:LV9；11:LV10；12:LV11；13:LV12；14;LV13;15:LV14
    public String invitation_code;
    public String free_invitation_code;
    public long expiration_time;
    public int is_auth; // 是否实名认证：0未认证1已认证
    /**
     * Role entries; this list goes through default serialization, so the list object itself must
     * be serializable when the user is written.
     */
    public List<UserInsteadBean> roleinfo;
    /**
     * JSONObject is not Serializable, so writeObject keeps this field out of default serialization
     * and carries it as JSON text instead.
     */
    public JSONObject jurisdiction; // 新框架权限
    public int shop_id; // 店铺id
    public int activation_state; // 是否在商圈上架 1为是，0为否
    public int shop_type; // 商圈类型
    /**
     * Private, unlike the other fields; it starts empty rather than null.
     */
    private String userCity = "";


    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPwd(int pwd) {
        this.pwd = pwd;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPost_nature(int post_nature) {
        this.post_nature = post_nature;
    }

    public void setMerchant_level(int merchant_level) {
        this.merchant_level = merchant_level;
    }

    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
    }

    public void setFree_invitation_code(String free_invitation_code) {
        this.free_invitation_code = free_invitation_code;
    }

    public void setExpiration_time(long expiration_time) {
        this.expiration_time = expiration_time;
    }

    public void setIs_auth(int is_auth) {
        this.is_auth = is_auth;
    }

    public void setRoleinfo(List<UserInsteadBean> roleinfo) {
        this.roleinfo = roleinfo;
    }

    /**
     * Stores the caller's JSONObject reference as given, so later changes to that object show up
     * here and in what writeObject sends.
     */
    public void setJurisdiction(JSONObject jurisdiction) {
        this.jurisdiction = jurisdiction;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public void setActivation_state(int activation_state) {
        this.activation_state = activation_state;
    }

    public void setShop_type(int shop_type) {
        this.shop_type = shop_type;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public String getPhone() {
        return phone;
    }

    public int getPwd() {
        return pwd;
    }

    public String getToken() {
        return token;
    }

    public int getType() {
        return type;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getPhoto() {
        return photo;
    }

    public int getSex() {
        return sex;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getPost_nature() {
        return post_nature;
    }

    public int getMerchant_level() {
        return merchant_level;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public String getFree_invitation_code() {
        return free_invitation_code;
    }

    public long getExpiration_time() {
        return expiration_time;
    }

    public int getIs_auth() {
        return is_auth;
    }

    public List<UserInsteadBean> getRoleinfo() {
        return roleinfo;
    }

    public JSONObject getJurisdiction() {
        return jurisdiction;
    }

    public int getShop_id() {
        return shop_id;
    }

    public int getActivation_state() {
        return activation_state;
    }

    public int getShop_type() {
        return shop_type;
    }

    public String getUserCity() {
        return userCity;
    }

    /**
     * Clears jurisdiction around defaultWriteObject so the default pass writes null instead of
     * failing on a JSONObject; the finally block puts the value back even if writing throws. The
     * JSON text, or null, then follows the default fields as one extra object; for example an
     * object {"a":1} is written as the string {"a":1}.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        JSONObject value = jurisdiction;
        jurisdiction = null;
        try {
            out.defaultWriteObject();
        } finally {
            jurisdiction = value;
        }
        out.writeObject(value == null ? null : value.toString());
    }

    /**
     * Reads the default fields first, then the extra object that writeObject appended, in the same
     * order. A null string leaves jurisdiction null. Text that is not valid JSON becomes an
     * InvalidObjectException, because readObject may only throw IOException or
     * ClassNotFoundException.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        try {
            String text = (String) in.readObject();
            // A null reference stays null rather than becoming an empty JSONObject.
            jurisdiction = text == null ? null : new JSONObject(text);
        } catch (OptionalDataException e) {
            // older data carries no jurisdiction text
        } catch (JSONException e) {
            throw new InvalidObjectException(e.getMessage());
        }
    }

    /**
     * Concatenates every field; null strings print as null, and roleinfo prints through the list's
     * own toString, which uses UserInsteadBean.toString for each entry.
     */
    @Override
    public String toString() {
        return "{" +
                "phone='" + phone + '\'' +
                ", pwd=" + pwd +
                ", token='" + token + '\'' +
                ", type=" + type +
                ", userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", photo='" + photo + '\'' +
                ", sex=" + sex +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", post_nature=" + post_nature +
                ", merchant_level=" + merchant_level +
                ", invitation_code='" + invitation_code + '\'' +
                ", free_invitation_code='" + free_invitation_code + '\'' +
                ", expiration_time=" + expiration_time +
                ", is_auth=" + is_auth +
                ", roleinfo=" + roleinfo +
                ", jurisdiction=" + jurisdiction +
                ", shop_id=" + shop_id +
                ", activation_state=" + activation_state +
                ", shop_type=" + shop_type +
                ", userCity='" + userCity + '\'' +
                '}';
    }
}
