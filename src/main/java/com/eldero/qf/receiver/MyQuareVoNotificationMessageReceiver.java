package com.eldero.qf.receiver;

public class MyQuareVoNotificationMessageReceiver {
}
