/*
 * Holds a friend-link id and an add time, with no accessors declared.
 */
package com.eldero.qf.ui.model;

public class SearchUserFriends {
	
	private	SearchUserFriendsId	user_friends_id;
	private	long user_friends_add_time;

}
