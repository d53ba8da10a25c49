/*
 * Wraps one WebGameAd; getWebGameAd returns null until setWebGameAd is called.
 */
package com.pelterel.account.net.beans;

public class SdkAdvInfo {

    private WebGameAd webGameAd;

    public WebGameAd getWebGameAd() {
        return webGameAd;
    }

    public void setWebGameAd(WebGameAd webGameAd) {
        this.webGameAd = webGameAd;
    }
}
