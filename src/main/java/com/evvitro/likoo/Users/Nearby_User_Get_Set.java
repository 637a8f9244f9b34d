/*
 * One card's user as read from userNearByMe: id, name and picture URL, set by Users_F. It is
 * Serializable, so Java serialization can write it, for example into a Bundle.
 */
package com.evvitro.likoo.Users;

import java.io.Serializable;

public class Nearby_User_Get_Set implements Serializable {

    String fb_id, name, image;

    public String getFb_id() {
        return fb_id;
    }

    public void setFb_id(String fb_id) {
        this.fb_id = fb_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
