/*
 * Adds a long losttime field to the ev_ct and ev_ac fields of WaParams; the no-argument form
 * leaves all three unset until the setters run.
 */
package cn.uc.gamesdk.log.params;

public class LostTimeParams extends WaParams {

    @Key("losttime")
    long lostTime;

    public LostTimeParams() {
    }

    public LostTimeParams(String ev_ct, String ev_ac, long losttime) {
        super(ev_ct, ev_ac);
        this.lostTime = losttime;
    }

    public void setLostTime(long lostTime) {
        this.lostTime = lostTime;
    }
}
