/*
 * Holds one person's genealogy entry as a plain bean: names, place codes and names, life details,
 * and String and int identifiers for a hall, a user and a cemetery. Each getter and setter touches
 * only its own field, so nothing is validated or derived here, and callers must keep related
 * fields consistent themselves.
 */
package com.eldero.qf.ui.model;

/**
 * No toString is defined, so printing an instance, on its own or inside
 * AncestralHalGenealogy2List, gives Object's class name and hash code rather than field values.
 */
public class AncestralHalGenealogy2 {

	/**
	 * _id and ancestral_hall_obid have no initializer, so their getters return null on a new
	 * instance, while every other String getter returns an empty string until it is set.
	 */
	private String _id;
	private String ancestral_hall_obid;
	private String genealogy_name = "";
	private String genealogy_word=""; //字
	private String genealogy_known_as=""; //号
	/**
	 * Province and city each exist twice, as an int code here and a text name below. The setters
	 * are independent, so changing a code leaves the matching name stale unless that is set too.
	 * Both codes default to 0.
	 */
	private int genealogy_province_code=0; //省
	private int genealogy_city_code=0; //市
	
	private String genealogy_province=""; //省
	private String genealogy_city=""; //市
	/**
	 * Starts at 1, not 0, so an object built without calling setGenealogy_die already reports 1.
	 * Code that treats 0 as the unset value will not see an unset state here.
	 */
	private int genealogy_die =1; //生或者死
	private String genealogy_sex=""; //性别
	private String genealogy_nation=""; //民族
	/**
	 * Like genealogy_die, this flag defaults to 1. Nothing limits either one to 0 and 1, because
	 * the setters store any int.
	 */
	private int genealogy_celebrity =1; 
	
	private String genealogy_parents=""; //父母
	private String genealogy_info=""; //信息
	/**
	 * Birth and death are free-form strings, not dates, so no format and no order between them is
	 * checked.
	 */
	private String genealogy_birth =""; //生
	private String genealogy_death =""; //死亡
	private String genealogy_img=""; //头像
	private int genealogy_seniority = 0;
	/**
	 * The hall, user and cemetery are each held by a String id and an int id
	 * (ancestral_hall_obid/ancestral_hall_myid, user_obid/user_myid, cemetery_obid/cemetery_myid).
	 * Nothing ties each pair together, so updating one leaves the other as it was.
	 */
	private int ancestral_hall_myid =0;
	private String user_account =""; //用户账号
	private int user_myid =0;
	private String user_obid ="";
	private String cemetery_obid ="";
	private int cemetery_myid =0;
	private String cemetery_number ="";
	private String tablet_name ="";
	private String tablet_style ="";
	
	/**
	 * Both binding states default to 0 and accept any int. They are independent of user_account
	 * and cemetery_number, which keep their values whatever a state is set to.
	 */
	private int be_account_state = 0; //绑定的状态
	private int be_cemetery_state = 0; //墓地绑定的状态
	
	public int getBe_account_state() {
		return be_account_state;
	}
	public void setBe_account_state(int be_account_state) {
		this.be_account_state = be_account_state;
	}
	public int getBe_cemetery_state() {
		return be_cemetery_state;
	}
	public void setBe_cemetery_state(int be_cemetery_state) {
		this.be_cemetery_state = be_cemetery_state;
	}
	
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public String getAncestral_hall_obid() {
		return ancestral_hall_obid;
	}
	public void setAncestral_hall_obid(String ancestral_hall_obid) {
		this.ancestral_hall_obid = ancestral_hall_obid;
	}
	public String getGenealogy_name() {
		return genealogy_name;
	}
	public void setGenealogy_name(String genealogy_name) {
		this.genealogy_name = genealogy_name;
	}
	public String getGenealogy_word() {
		return genealogy_word;
	}
	public void setGenealogy_word(String genealogy_word) {
		this.genealogy_word = genealogy_word;
	}
	public String getGenealogy_known_as() {
		return genealogy_known_as;
	}
	public void setGenealogy_known_as(String genealogy_known_as) {
		this.genealogy_known_as = genealogy_known_as;
	}
	public int getGenealogy_province_code() {
		return genealogy_province_code;
	}
	public void setGenealogy_province_code(int genealogy_province_code) {
		this.genealogy_province_code = genealogy_province_code;
	}
	public int getGenealogy_city_code() {
		return genealogy_city_code;
	}
	public void setGenealogy_city_code(int genealogy_city_code) {
		this.genealogy_city_code = genealogy_city_code;
	}
	public String getGenealogy_province() {
		return genealogy_province;
	}
	public void setGenealogy_province(String genealogy_province) {
		this.genealogy_province = genealogy_province;
	}
	public String getGenealogy_city() {
		return genealogy_city;
	}
	public void setGenealogy_city(String genealogy_city) {
		this.genealogy_city = genealogy_city;
	}
	public int getGenealogy_die() {
		return genealogy_die;
	}
	public void setGenealogy_die(int genealogy_die) {
		this.genealogy_die = genealogy_die;
	}
	public String getGenealogy_sex() {
		return genealogy_sex;
	}
	public void setGenealogy_sex(String genealogy_sex) {
		this.genealogy_sex = genealogy_sex;
	}
	public String getGenealogy_nation() {
		return genealogy_nation;
	}
	public void setGenealogy_nation(String genealogy_nation) {
		this.genealogy_nation = genealogy_nation;
	}
	public int getGenealogy_celebrity() {
		return genealogy_celebrity;
	}
	public void setGenealogy_celebrity(int genealogy_celebrity) {
		this.genealogy_celebrity = genealogy_celebrity;
	}
	public String getGenealogy_parents() {
		return genealogy_parents;
	}
	public void setGenealogy_parents(String genealogy_parents) {
		this.genealogy_parents = genealogy_parents;
	}
	public String getGenealogy_info() {
		return genealogy_info;
	}
	public void setGenealogy_info(String genealogy_info) {
		this.genealogy_info = genealogy_info;
	}
	public String getGenealogy_birth() {
		return genealogy_birth;
	}
	public void setGenealogy_birth(String genealogy_birth) {
		this.genealogy_birth = genealogy_birth;
	}
	public String getGenealogy_death() {
		return genealogy_death;
	}
	public void setGenealogy_death(String genealogy_death) {
		this.genealogy_death = genealogy_death;
	}
	public String getGenealogy_img() {
		return genealogy_img;
	}
	public void setGenealogy_img(String genealogy_img) {
		this.genealogy_img = genealogy_img;
	}
	public int getGenealogy_seniority() {
		return genealogy_seniority;
	}
	public void setGenealogy_seniority(int genealogy_seniority) {
		this.genealogy_seniority = genealogy_seniority;
	}
	public int getAncestral_hall_myid() {
		return ancestral_hall_myid;
	}
	public void setAncestral_hall_myid(int ancestral_hall_myid) {
		this.ancestral_hall_myid = ancestral_hall_myid;
	}
	public String getUser_account() {
		return user_account;
	}
	public void setUser_account(String user_account) {
		this.user_account = user_account;
	}
	public int getUser_myid() {
		return user_myid;
	}
	public void setUser_myid(int user_myid) {
		this.user_myid = user_myid;
	}
	public String getUser_obid() {
		return user_obid;
	}
	public void setUser_obid(String user_obid) {
		this.user_obid = user_obid;
	}
	public String getCemetery_obid() {
		return cemetery_obid;
	}
	public void setCemetery_obid(String cemetery_obid) {
		this.cemetery_obid = cemetery_obid;
	}
	public int getCemetery_myid() {
		return cemetery_myid;
	}
	public void setCemetery_myid(int cemetery_myid) {
		this.cemetery_myid = cemetery_myid;
	}
	public String getCemetery_number() {
		return cemetery_number;
	}
	public void setCemetery_number(String cemetery_number) {
		this.cemetery_number = cemetery_number;
	}
	public String getTablet_name() {
		return tablet_name;
	}
	public void setTablet_name(String tablet_name) {
		this.tablet_name = tablet_name;
	}
	public String getTablet_style() {
		return tablet_style;
	}
	public void setTablet_style(String tablet_style) {
		this.tablet_style = tablet_style;
	}
	
}
