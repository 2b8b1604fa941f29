package com.eldero.qf.ui.model;

import java.util.List;

/**
 * List wrapper for RUserGroup entries; the list may be null.
 */
public class RUserGroupList extends BaseModel{

   private List<RUserGroup> list;

    public List<RUserGroup> getList() {
        return list;
    }

    public void setList(List<RUserGroup> list) {
        this.list = list;
    }
}
