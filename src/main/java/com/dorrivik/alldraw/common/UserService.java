/*
 * Subclasses JPush's JCommonService without adding or overriding any behaviour.
 */
package com.dorrivik.alldraw.common;

import cn.jpush.android.service.JCommonService;

public class UserService extends JCommonService {
}
