package com.eldero.qf.ui.model;

import java.util.List;

/**
 * List wrapper for FriendModel entries; the list may be null.
 */
public class RUserGroupList extends BaseModel{

   private List<FriendModel> list;

    public List<FriendModel> getList() {
        return list;
    }

    public void setList(List<FriendModel> list) {
        this.list = list;
    }
}
