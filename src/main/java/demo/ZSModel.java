/*
 * Holds configuration strings parsed from XML. Every field starts null and is set only through its
 * setter. MainActivity copies version, gameid, platform, channel, area and adid into InitBeanmayi
 * and also uses adid for reward ads. cpid, kpid and adtype have accessors but MainActivity does
 * not read them.
 */
package demo;

/**
 * 游戏配置（assets 中的 XML），由 XMLHelper 逐项填入
 */
public class ZSModel {
    private String version;
    private String gameid;
    private String platform;
    private String cpid;
    private String kpid;
    private String area;
    private String channel;
    private String adid;
    private String adtype;

    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getGameid() { return gameid; }
    public void setGameid(String gameid) { this.gameid = gameid; }
    public String getPlatform() { return platform; }
    public void setPlatform(String platform) { this.platform = platform; }
    public String getCpid() { return cpid; }
    public void setCpid(String cpid) { this.cpid = cpid; }
    public String getKpid() { return kpid; }
    public void setKpid(String kpid) { this.kpid = kpid; }
    public String getArea() { return area; }
    public void setArea(String area) { this.area = area; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public String getAdid() { return adid; }
    public void setAdid(String adid) { this.adid = adid; }
    public String getAdtype() { return adtype; }
    public void setAdtype(String adtype) { this.adtype = adtype; }
}
