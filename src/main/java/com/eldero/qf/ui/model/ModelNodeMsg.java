/*
 * Flat public-field record of one lineage member: hall ids, name, image, sex, nation, birth and
 * death strings, city and province each as a code plus a name, and int flags. Unlike the tree node
 * classes, it has no child or spouse lists, only a spouse obid string. It also sets no defaults,
 * so unset strings are null and ints are 0.
 */
package com.eldero.qf.ui.model;

import java.io.Serializable;

public class ModelNodeMsg extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public String _id;
    public String ancestral_hall_obid;
    public int ancestral_hall_myid;
    public String genealogy_obid_mongo;
    public String genealogy_known_as;
    public String genealogy_name;
    public String genealogy_img;
    public String genealogy_word;
    public String genealogy_sex; // 性别
    public String genealogy_nation;
    public String genealogy_info;// 族人信息
    public int genealogy_city_code;
    public String genealogy_city;
    public int genealogy_province_code;
    public String genealogy_province;
    public String genealogy_birth;
    public String genealogy_death;
    public int genealogy_die;

    public int genealogy_celebrity;
    public int genealogy_seniority; // 辈分
    public String genealogy_parents;// 父辈族人
    public String genealogy_obid;
    public String mongo_id;

    public String Genealogy_spouse_obid_mongo;

}
