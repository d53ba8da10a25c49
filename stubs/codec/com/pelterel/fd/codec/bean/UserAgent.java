/*
 * Stand-in for the maker's TLV codec library (not served by any registry): the device facts sent
 * with every request. See README.md, "Stand-ins".
 */
package com.pelterel.fd.codec.bean;

public class UserAgent {

    private String androidSystemVer;
    private String apkVer;
    private Integer apkverInt;
    private String cpu;
    private String hsman;
    private String hstype;
    private String imei;
    private String imsi;
    private String networkType;
    private String packegeName;
    private String provider;
    private String channelCode;
    private Long ramSize;
    private Long romSize;
    private String screenSize;
    private Integer dpi;
    private String mac;

    public void setAndroidSystemVer(String androidSystemVer) {
        this.androidSystemVer = androidSystemVer;
    }

    public void setApkVer(String apkVer) {
        this.apkVer = apkVer;
    }

    public void setApkverInt(int apkverInt) {
        this.apkverInt = apkverInt;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public void setHsman(String hsman) {
        this.hsman = hsman;
    }

    public void setHstype(String hstype) {
        this.hstype = hstype;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setPackegeName(String packegeName) {
        this.packegeName = packegeName;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setRamSize(long ramSize) {
        this.ramSize = ramSize;
    }

    public void setRomSize(long romSize) {
        this.romSize = romSize;
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
