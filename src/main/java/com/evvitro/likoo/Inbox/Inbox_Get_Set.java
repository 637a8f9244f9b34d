/*
 * One inbox row as filled from a getInbox element: the other user's id, name, picture URL and
 * status text. Inbox_F creates it and puts it in the list it hands to Inbox_Adapter_UserList.
 */
package com.evvitro.likoo.Inbox;

public class Inbox_Get_Set {

    /**
     * All four fields start null, and Inbox_F.Get_Inbox sets every one of them.
     */
    String id, name, picture, status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
