/*
 * Base event record whose keyed fields serialize as lt, ct, ev_ct and ev_ac. lt is fixed to ev and
 * ct defaults to ctGeneral, while ev_ct and ev_ac stay null unless passed to the constructor or
 * set later.
 */
package cn.uc.gamesdk.log.params;

import cn.uc.gamesdk.network.params.Params;

public class WaParams extends Params {

    @Key("lt")
    public String lt = "ev";
    @Key("ct")
    public String ct = "ctGeneral";
    @Key("ev_ct")
    public String evCt;
    @Key("ev_ac")
    public String evAc;

    public WaParams() {
        super();
    }

    public WaParams(String evCt, String evAc) {
        super();
        this.evCt = evCt;
        this.evAc = evAc;
    }

    public void setEvCt(String evCt) {
        this.evCt = evCt;
    }

    public void setEvAc(String evAc)
    {
        this.evAc = evAc;
    }

    public void setCt(String ct)
    {
        this.ct = ct;
    }

}
