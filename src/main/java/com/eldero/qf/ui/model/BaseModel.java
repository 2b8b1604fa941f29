// Missing own class of the app, written from its callers: base of the reply models (Gson target).
// result 1 = success, otherwise msg is shown; okmsg = success text (Activity_Feedback).
package com.eldero.qf.ui.model;

/**
 * Serializable with a fixed serialVersionUID, so a reply and every subclass can travel whole in an
 * Intent or Bundle.
 */
public class BaseModel implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;

	public int result;
	public String msg;
	public String okmsg;
}
