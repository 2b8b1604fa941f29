package com.eldero.qf.ui.model;

/**
 * 增幅模型
 */

public class Rapid_ProRule {
	/**
	 * Identifier copied from the Rapid_Pro record; it is the only String key here, and all other
	 * numeric fields default to 0 until set.
	 */
	private String _id;// Rapid_Pro表中获取
	
	
	/**
	 * Number of promotion levels the rule covers; only level 1 and level 2 have their own
	 * proportion and withdrawal fields below.
	 */
	private long generalize_level_count;// 推广级别数量
	/**
	 * Amount paid out for the RapidView segment, kept as a whole long so no fractional money is
	 * stored here.
	 */
	private long generalize_level_money;// RapidView段发放金额
	/**
	 * Share of the segment amount given to level 1; whether it is a fixed amount or a percentage
	 * depends on user_generalize_type.
	 */
	private long level_1_proportion;// 1级推广RapidView段发放金额占比
	/**
	 * Withdrawal flag stored as a number: 1 means withdrawable and 0 means not; any other value
	 * has no meaning in this model.
	 */
	private long level_1_reg;         // 1级推广是否可以提现	1 可以提现 	0 不可以提现
	/**
	 * Share of the segment amount given to level 2, read the same way as level_1_proportion.
	 */
	private long level_2_proportion;// 2级推广RapidView段发放金额占比
	/**
	 * Same 1/0 withdrawal convention as level_1_reg.
	 */
	private long level_2_reg;          // 2级推广是否可以提现	1 可以提现 	0 不可以提现
	/**
	 * Only filled in while the payout level is being chosen; it pairs with user_generalize_level
	 * as a number and its display name.
	 */
	private long user_generalize_id;//设置发放级别时使用：推广序号
	private String user_generalize_level;//设置发放级别时使用：序号对应汉字名称
	/**
	 * 1 selects fixed-amount allocation and 2 selects percentage allocation; the two proportion
	 * fields must be read in that mode.
	 */
	private long user_generalize_type;// 推广分配类型 1 Rapid金额方式   2Rapid百分比方式
	/**
	 * UI-only selection state with no counterpart in the stored rule; it starts false.
	 */
	private boolean selectedFlag;		//是否被选中


	/**
	 * @return the _id
	 */
	public String get_id() {
		return _id;
	}
	/**
	 * @param _id the _id to set
	 */
	public void set_id(String _id) {
		this._id = _id;
	}
	/**
	 * @return the generalize_level_count
	 */
	public long getGeneralize_level_count() {
		return generalize_level_count;
	}
	/**
	 * @param generalize_level_count the generalize_level_count to set
	 */
	public void setGeneralize_level_count(long generalize_level_count) {
		this.generalize_level_count = generalize_level_count;
	}
	/**
	 * @return the generalize_level_money
	 */
	public long getGeneralize_level_money() {
		return generalize_level_money;
	}
	/**
	 * @param generalize_level_money the generalize_level_money to set
	 */
	public void setGeneralize_level_money(long generalize_level_money) {
		this.generalize_level_money = generalize_level_money;
	}
	/**
	 * @return the level_1_proportion
	 */
	public long getLevel_1_proportion() {
		return level_1_proportion;
	}
	/**
	 * @param level_1_proportion the level_1_proportion to set
	 */
	public void setLevel_1_proportion(long level_1_proportion) {
		this.level_1_proportion = level_1_proportion;
	}
	/**
	 * @return the level_1_reg
	 */
	public long getLevel_1_reg() {
		return level_1_reg;
	}
	/**
	 * @param level_1_reg the level_1_reg to set
	 */
	public void setLevel_1_reg(long level_1_reg) {
		this.level_1_reg = level_1_reg;
	}
	/**
	 * @return the level_2_proportion
	 */
	public long getLevel_2_proportion() {
		return level_2_proportion;
	}
	/**
	 * @param level_2_proportion the level_2_proportion to set
	 */
	public void setLevel_2_proportion(long level_2_proportion) {
		this.level_2_proportion = level_2_proportion;
	}
	/**
	 * @return the level_2_reg
	 */
	public long getLevel_2_reg() {
		return level_2_reg;
	}
	/**
	 * @param level_2_reg the level_2_reg to set
	 */
	public void setLevel_2_reg(long level_2_reg) {
		this.level_2_reg = level_2_reg;
	}
	/**
	 * @return the user_generalize_id
	 */
	public long getUser_generalize_id() {
		return user_generalize_id;
	}
	/**
	 * @param user_generalize_id the user_generalize_id to set
	 */
	public void setUser_generalize_id(long user_generalize_id) {
		this.user_generalize_id = user_generalize_id;
	}
	/**
	 * @return the user_generalize_level
	 */
	public String getUser_generalize_level() {
		return user_generalize_level;
	}
	/**
	 * @param user_generalize_level the user_generalize_level to set
	 */
	public void setUser_generalize_level(String user_generalize_level) {
		this.user_generalize_level = user_generalize_level;
	}
	/**
	 * @return the user_generalize_type
	 */
	public long getUser_generalize_type() {
		return user_generalize_type;
	}
	/**
	 * @param user_generalize_type the user_generalize_type to set
	 */
	public void setUser_generalize_type(long user_generalize_type) {
		this.user_generalize_type = user_generalize_type;
	}
	/**
	 * @return the selectedFlag
	 */
	public boolean isSelectedFlag() {
		return selectedFlag;
	}
	/**
	 * @param selectedFlag the selectedFlag to set
	 */
	public void setSelectedFlag(boolean selectedFlag) {
		this.selectedFlag = selectedFlag;
	}

	
}
