/*
 * Activity with no code of its own; it inherits everything from Cocos2dxActivity.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
}
