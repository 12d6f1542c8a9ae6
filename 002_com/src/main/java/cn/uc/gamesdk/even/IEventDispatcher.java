/*
 * Hands the data of one event to its handler.
 */
package cn.uc.gamesdk.even;

interface IEventDispatcher
{
    void dispatch(Object... data);
}
