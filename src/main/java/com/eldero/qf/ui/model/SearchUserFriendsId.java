// Missing own class of the app, written from its callers: type of SearchUserFriends.user_friends_id.
// No caller reads any member (SearchUserFriends itself is unused).
package com.eldero.qf.ui.model;

/**
 * Has no fields, so Gson drops every key of the object it is parsed from.
 */
public class SearchUserFriendsId
{
}
