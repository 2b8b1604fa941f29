/*
 * Wraps a list of WorshipBudda_WishingModel wishes on top of BaseModel. Unlike the other list
 * wrappers here, it declares no serialVersionUID, and the list stays null until setList runs.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class WorshipBudda_WishingModelList extends BaseModel {
    private List<WorshipBudda_WishingModel> list;

    public void setList(List<WorshipBudda_WishingModel> list) {
        this.list = list;
    }

    public List<WorshipBudda_WishingModel> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "WorshipBudda_WishingModelList{" +
                "list=" + list +
                '}';
    }
}
