package com.eldero.qf.ui.model;

/**
 * Each date and sex field has a _mongo twin; both are kept as strings and are set independently.
 */
public class PersonDeadModel extends BaseModel {
	public String cemetery_id;//公墓ID
	/**
	 * The only numeric id here; cemetery_id above is a String.
	 */
	public int deceased_id;//逝者自动编号
	public String deceased_name;//逝者名字
	public String deceased_sex;//逝者性别
	public String deceased_sex_mongo;//逝者性别
	public String deceased_hobbies;//逝者爱好
	public String deceased_die_time;//逝者死亡日期
	public String deceased_die_time_mongo;//逝者死亡日期
	public String deceased_birthday;//逝者出生日期
	public String deceased_birthday_mongo;//逝者出生日期
	public String deceased_faith;//逝者信仰
	public String deceased_nation;//逝者名族
	public String deceased_country;//逝者国家
	public String deceased_province;//逝者省份
	public String deceased_city;//逝者城市
	/**
	 * Holds the relationship's ID as text, not a display name.
	 */
	public String deceased_relationship;//逝者与扫墓人的关系（ID）
	
}
