/*
 * Public-field event record: an int id and sort order, plus name, time and cemetery id strings.
 */
package com.eldero.qf.ui.model;

public class Model_WP_Forcus extends BaseModel{
	private static final long serialVersionUID = 1L;
	public int events_id;
	public String events_name;
	public String events_time;
	public String events_cemetery_id;
	public int events_sort;
}
