/*
 * Exposes a single public UserModel field, user, with no accessors.
 */
package com.eldero.qf.ui.model;

/**登陆
 */
public class LoginModel extends BaseModel {
	public UserModel user;
}
