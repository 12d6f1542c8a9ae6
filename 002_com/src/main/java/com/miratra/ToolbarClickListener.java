/*
 * Forwards every click on the view it is attached to into the host browser activity's
 * handleToolbarClick.
 */
package com.miratra;

import android.view.View;

class ToolbarClickListener implements View.OnClickListener
{
final MyWebBrowserActivity activity; 
ToolbarClickListener(MyWebBrowserActivity activity)
{
	this.activity = activity;
}

public void onClick(View v)
{
	this.activity.handleToolbarClick();
}
}
