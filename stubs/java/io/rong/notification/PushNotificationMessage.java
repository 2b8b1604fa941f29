// Stand-in for RongCloud IMLib 2.x io.rong.notification.PushNotificationMessage: the type the app's push
// listener receives (the stand-in has no offline push channel, so none is ever made).
package io.rong.notification;

public class PushNotificationMessage
{
}
