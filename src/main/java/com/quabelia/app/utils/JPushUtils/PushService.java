/*
 * Subclasses JCommonService with no changes, giving the app its own service class that inherits
 * all of the base behaviour.
 */
package com.quabelia.app.utils.JPushUtils;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService{
}
