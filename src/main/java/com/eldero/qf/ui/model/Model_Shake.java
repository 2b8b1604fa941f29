/*
 * Holds an int user_fb and a message string as public fields.
 */
package com.eldero.qf.ui.model;

public class Model_Shake extends BaseModel{
	private static final long serialVersionUID = 1L;
	public int user_fb;
	public String fbmsg;
}
