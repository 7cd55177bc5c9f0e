/*
 * Declares a JPush service by extending JCommonService without adding or overriding anything.
 */
package com.evnorix.xianyunyueqi.receiver;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {

}
