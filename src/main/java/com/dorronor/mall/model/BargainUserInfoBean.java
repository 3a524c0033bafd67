/*
 * Holds one helper's nickname and photo as plain text for display; there is no logic, only a
 * getter and a setter per field.
 */
package com.dorronor.mall.model;

/**
 * A user who helped cut a bargain.
 */
public class BargainUserInfoBean {

    private String nickname;
    private String photo;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
