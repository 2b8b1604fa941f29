/*
 * Holds a cemetery's fields as public strings with no accessors, plus a list of PersonDeadModel
 * entries; every field starts null until assigned directly.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class GraveBuildModel extends BaseModel {
	public String cemetery_id;// -对象id
	public String cemetery_number;// -编码
	/**
	 * 1-公墓 2-家族墓
	 */
	public String cemetery_type;// -墓地类型
	public String cemetery_template_id;// -墓型模板ID
	public String cemetery_name;// -墓地名称
	public String cemetery_look;// -墓地显示样式，用户判断使用的阿拉伯数字
	public String fb_cost;
	public String flag;
	public List<PersonDeadModel> dList;
}
