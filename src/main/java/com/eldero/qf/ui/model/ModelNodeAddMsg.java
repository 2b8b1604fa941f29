/*
 * Public-field holder of three string ids and one int seniority, with no accessors; unset strings
 * are null and the int is 0.
 */
package com.eldero.qf.ui.model;

import java.io.Serializable;

public class ModelNodeAddMsg extends BaseModel implements Serializable {
private static final long serialVersionUID = 1L;
    /**新配偶信息**/
    public String genealogy_obid_child;
    /**新配偶辈分**/
    public int genealogy_seniority_child;
    /** 谱系ID**/
    public String ancestral_hall_genealogy_id_mongo;
    /**当前节点(配偶)**/
    public String genealogy_obid;
}
