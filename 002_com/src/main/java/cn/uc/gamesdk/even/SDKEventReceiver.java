/*
 * Receiver of the SDK's events: subclasses declare @Subscribe methods.
 */
package cn.uc.gamesdk.even;

public abstract class SDKEventReceiver extends BaseReceiver
{
}
