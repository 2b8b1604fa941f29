/*
 * Holds one wish made to a statue: the statue's id, name, type and image, the wishing user, the
 * wish text, an offered price with its pay type, a hoped-for time and a wish type. Each of the two
 * time values has a paired String field for display. The class never converts between the raw and
 * display forms, so whoever fills it must set both fields of each pair. It has only getters and
 * setters and does not implement Serializable.
 */
package com.eldero.qf.ui.model;

/**
 * 祈愿 模型
 * 
 */
public class WorshipBudda_WishingModel {

    /**
     * The only id kept as a String; the statue and user ids are ints.
     */
    private String id;
    //佛像ID
    private int fo_id;
    //佛像名字
    private String fo_name;
    //佛像类型
    private int fo_type;
    //用户ID
    private int user_id;
    //祈愿添加的时间
    private int wish_add_time;

    /**
     * Set independently of wish_add_time, so changing the raw value does not update this text, and
     * changing the text does not update the raw value.
     */
    private String wish_add_time_show;

    //祈愿信息
    private String wish_info;
    //愿意支付的金钱
    private int wish_come_true_price;
    //支付类型
    private int wish_come_true_type;
    //期望实现的时间
    private long wish_come_true_time;

    /**
     * Like wish_add_time_show, this is never derived from wish_come_true_time, so the two can
     * disagree unless both are set together.
     */
    private String wish_come_true_time_show;

    //用户名字
    private String user_name;
    //类型
    private int wish_type;

    /**
     * Declared after the other fields and left out of toString.
     */
    private String fo_img;

    public String getFo_img() {
        return fo_img;
    }

    public void setFo_img(String fo_img) {
        this.fo_img = fo_img;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getFo_id() {
        return fo_id;
    }

    public void setFo_id(int fo_id) {
        this.fo_id = fo_id;
    }

    public String getFo_name() {
        return fo_name;
    }

    public void setFo_name(String fo_name) {
        this.fo_name = fo_name;
    }

    public int getFo_type() {
        return fo_type;
    }

    public void setFo_type(int fo_type) {
        this.fo_type = fo_type;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * wish_add_time is an int while wish_come_true_time is a long. An int tops out at 2147483647,
     * so a value such as 1500000000000 fits only the long field.
     */
    public int getWish_add_time() {
        return wish_add_time;
    }

    public void setWish_add_time(int wish_add_time) {
        this.wish_add_time = wish_add_time;
    }

    public String getWish_info() {
        return wish_info;
    }

    public void setWish_info(String wish_info) {
        this.wish_info = wish_info;
    }

    public int getWish_come_true_price() {
        return wish_come_true_price;
    }

    public void setWish_come_true_price(int wish_come_true_price) {
        this.wish_come_true_price = wish_come_true_price;
    }

    public int getWish_come_true_type() {
        return wish_come_true_type;
    }

    public void setWish_come_true_type(int wish_come_true_type) {
        this.wish_come_true_type = wish_come_true_type;
    }

    public long getWish_come_true_time() {
        return wish_come_true_time;
    }

    public void setWish_come_true_time(long wish_come_true_time) {
        this.wish_come_true_time = wish_come_true_time;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getWish_type() {
        return wish_type;
    }

    public void setWish_type(int wish_type) {
        this.wish_type = wish_type;
    }

    public String getWish_come_true_time_show() {
        return wish_come_true_time_show;
    }

    public void setWish_come_true_time_show(String wish_come_true_time_show) {
        this.wish_come_true_time_show = wish_come_true_time_show;
    }

    public String getWish_add_time_show() {
        return wish_add_time_show;
    }

    public void setWish_add_time_show(String wish_add_time_show) {
        this.wish_add_time_show = wish_add_time_show;
    }
    
    @Override
    public String toString() {
        // Wraps String fields in single quotes, so a null shows as 'null'. fo_img is the one field
        // not printed.
        return "WorshipBudda_WishingModel{" +
                "id='" + id + '\'' +
                ", fo_id=" + fo_id +
                ", fo_name='" + fo_name + '\'' +
                ", fo_type=" + fo_type +
                ", user_id=" + user_id +
                ", wish_add_time=" + wish_add_time +
                ", wish_info='" + wish_info + '\'' +
                ", wish_come_true_price=" + wish_come_true_price +
                ", wish_come_true_type=" + wish_come_true_type +
                ", wish_come_true_time=" + wish_come_true_time +
                ", user_name='" + user_name + '\'' +
                ", wish_type=" + wish_type +
                ", wish_come_true_time_show='" + wish_come_true_time_show + '\'' +
                ", wish_add_time_show='" + wish_add_time_show +
                '\'' +
                '}';
    }
}
