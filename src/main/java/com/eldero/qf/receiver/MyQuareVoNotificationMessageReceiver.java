/*
 * Adds nothing to TestQuareVoMessageReceiver; all behaviour comes from that base class.
 */
package com.eldero.qf.receiver;

import com.quarevo.test.TestQuareVoMessageReceiver;

public class MyQuareVoNotificationMessageReceiver extends TestQuareVoMessageReceiver {
}
